/*
 * Checks three password fields locally, then posts the old and new password with the stored DbCon
 * value and the session token. A loading dialog covers the request and is dismissed on every
 * outcome. A readable reply always shows the server's Message, and the screen closes only when
 * Status reads Success.
 */
package com.zalrofen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;
import core.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password: the server checks the old one and stores the new one.
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edtOldPwd)
    EditText mEdtOldPwd;
    @BindView(R.id.edtNewPwd)
    EditText mEdtNewPwd;
    @BindView(R.id.edtConfirmPwd)
    EditText mEdtConfirmPwd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields from views already present, so it must follow
        // super.onCreate and come before any use of those fields.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "Please wait...");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above,
        // so this order matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Change Password");
    }

    @OnClick(R.id.btnChangePwd)
    void onClick(View view) {
        String oldPwd = mEdtOldPwd.getText().toString();
        String newPwd = mEdtNewPwd.getText().toString();
        if (oldPwd.isEmpty() || newPwd.isEmpty() || mEdtConfirmPwd.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please fill all the fields.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a new password "abc" with confirmation "abd" passes the emptiness check but
        // stops here. The comparison is exact and case-sensitive.
        if (!newPwd.equals(mEdtConfirmPwd.getText().toString())) {
            Toast.makeText(this, "New password and confirm password do not match.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject input = new JsonObject();
        input.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        input.addProperty("OldPassword", oldPwd);
        input.addProperty("NewPassword", newPwd);
        // The dialog is shown just before enqueueing. Retrofit calls exactly one of the two
        // callbacks and both dismiss it, so it cannot outlive the request.
        loadingDialog.show();
        ApiClient.getInstance(this).getApiService().changePassword(AppUtils.getAuthToken(this), input).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismiss(ChangePasswordActivity.this);
                // A 2xx reply with a body shows the server's Message whatever its Status. Any
                // other HTTP status shows the reason phrase from response.message().
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(ChangePasswordActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    // Status is compared ignoring case, so "success" also closes the screen. Any
                    // other status leaves the fields as typed for another try.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        finish();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // This runs on network or conversion errors, not on HTTP error codes, which go to
                // onResponse instead.
                loadingDialog.dismiss(ChangePasswordActivity.this);
                Toast.makeText(ChangePasswordActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
