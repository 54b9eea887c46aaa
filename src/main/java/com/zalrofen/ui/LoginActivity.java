/*
 * Entry screen that either forwards to the dashboard or signs the user in. onCreate first stores
 * the default host URL if none is set, then goes straight to the dashboard when a session flag is
 * stored. Otherwise signIn checks the fields and the network and posts the credentials through
 * ApiClient. On a Success status, storeSession copies the reply into PreferenceStore and
 * LocalSettings before openDashboard runs.
 */
package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.db.LocalSettings;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;
import core.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: signs in against the server at PreferenceStore's host URL and stores the session,
 * or goes straight to the dashboard when a session is stored.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Reply keys that storeSession copies as strings into LocalSettings. Each one must be present
     * in a successful reply.
     */
    private static final String[] SETTINGS = {"IsEasyFee", "SessionName", "SessionStart", "SessionEnd"};

    private EditText edtUserName;
    private EditText edtPassword;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the session check, so the host URL is set whichever way the screen leaves.
        if (PreferenceStore.getHostUrl(this).isEmpty()) {
            PreferenceStore.setHostUrl(this, getString(R.string.host_url));
        }
        if (PreferenceStore.isLogin(this)) {
            openDashboard();
            // Returning skips the view lookups, so on this path the fields stay null and signIn is
            // never wired up.
            return;
        }
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        loadingDialog = new LoadingDialog(this, "Please wait...");
        findViewById(R.id.btnLogin).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        String userName = edtUserName.getText().toString().trim();
        // The password is used as typed, without trimming, so spaces around it count. The user
        // name is trimmed.
        String password = edtPassword.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter user name and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject input = new JsonObject();
        input.addProperty("UserName", userName);
        input.addProperty("Password", password);
        // Shown before the call is queued and dismissed first in both callbacks, so every outcome
        // closes it.
        loadingDialog.show();
        ApiClient.getInstance(this).getApiService().login(input).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismiss(LoginActivity.this);
                JsonObject body = response.body();
                // An HTTP error or an empty body shows Retrofit's status message. Only a
                // successful reply with a body is read further.
                if (!response.isSuccessful() || body == null) {
                    Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (body.get("Status").getAsString().equalsIgnoreCase("Success")) {
                    // Reached when Status equals Success, ignoring case. Any other value shows the
                    // server's Message.
                    storeSession(body);
                    openDashboard();
                } else {
                    Toast.makeText(LoginActivity.this, body.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismiss(LoginActivity.this);
                Toast.makeText(LoginActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void storeSession(JsonObject body) {
        // Values are read with JsonObject.get, which returns null for a missing key. A reply
        // lacking any key read here throws before the login flag is set.
        PreferenceStore.setToken(this, body.get("Token").getAsString());
        PreferenceStore.setUserTypeId(this, body.get("UserTypeId").getAsInt());
        PreferenceStore.setId(this, body.get("Id").getAsString());
        PreferenceStore.setUserId(this, body.get("UserId").getAsString());
        PreferenceStore.setUserName(this, body.get("Name").getAsString());
        PreferenceStore.setDbConnection(this, body.get("DbCon").getAsString());
        PreferenceStore.setLoggedEntity(this, body.get("Entity").getAsString());
        PreferenceStore.setLoggedEntityId(this, body.get("EntityId").getAsString());
        // StudentId and ClassId are stored together, and only when the reply has StudentId.
        // DashboardActivity reads them for type 2 users.
        if (body.has("StudentId")) {
            PreferenceStore.setStudentId(this, body.get("StudentId").getAsString());
            PreferenceStore.setClassId(this, body.get("ClassId").getAsString());
        }
        PreferenceStore.setSchoolId(this, body.get("SchoolId").getAsString());
        PreferenceStore.setSchoolKey(this, body.get("SchoolKey").getAsString());
        PreferenceStore.setCod(this, body.get("IsCod").getAsBoolean());
        PreferenceStore.setLeave(this, body.get("IsLeave").getAsBoolean());
        LocalSettings settings = new LocalSettings();
        for (String key : SETTINGS) {
            settings.put(this, key, body.get(key).getAsString());
        }
        // Set last, so the stored session counts only once every field above has been written.
        PreferenceStore.setLogin(this, true);
    }

    private void openDashboard() {
        // Finishing this screen means Back from the dashboard does not return to the login form.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
