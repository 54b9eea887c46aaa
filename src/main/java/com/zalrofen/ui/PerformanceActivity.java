/*
 * Loads every test result of one student and lists them. onCreate binds the views, puts the
 * CLASS_NAME extra in the header, starts on the empty view and, when a network is available, calls
 * loadTests. loadTests posts the student and the logged-in entity to getAllTests. The callback
 * turns each ListOfAllTest element into a TestResult, hands the list to the adapter, and switches
 * between the list and the empty view. Tapping a row opens PerformanceTabActivity for that student
 * and subject.
 */
package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.adapter.TestResultAdapter;
import com.zalrofen.model.TestResult;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;
import core.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A student's tests in every subject (getAllTests with SubjectId -1). The header bar shows the
 * student's name (the CLASS_NAME extra); until the tests are loaded, and when there are none, the
 * empty view shows. A row opens that student's tests of the row's subject.
 */
public class PerformanceActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind from these ids. They are null until bind runs.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    /**
     * Created in onCreate. Both callbacks and onDestroy dismiss it.
     */
    private LoadingDialog loadingDialog;
    private TestResultAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any bound field is touched below.
        ButterKnife.bind(this);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Performance");
        ((TextView) findViewById(R.id.txt_header)).setText(getIntent().getStringExtra("ZalroFen.intent.extra.CLASS_NAME"));
        // Starting on the empty view means a failed or skipped load leaves the no-record text
        // showing rather than a blank list.
        mRecyclerView.setVisibility(View.GONE);
        mTxtEmpty.setText(R.string.no_record);
        mLayoutNoRecord.setVisibility(View.VISIBLE);
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // The row callback forwards several values: this screen's extra_activity_from, and the
        // student id converted to a String (0 when the extra is absent). It also passes the tapped
        // result's subject id and name.
        adapter = new TestResultAdapter((item, result) -> startActivity(new Intent(this, PerformanceTabActivity.class)
                .putExtra("extra_activity_from", getIntent().getStringExtra("extra_activity_from"))
                .putExtra("ZalroFen.intent.extra.STUDENT_ID", String.valueOf(getIntent().getIntExtra("ZalroFen.intent.extra.STUDENT_ID", 0)))
                .putExtra("ZalroFen.intent.extra.SUBID", result.getSubjectId())
                .putExtra("ZalroFen.intent.extra.SUBJECT", result.getSubjectName())));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Without a network only a toast shows, and the empty view set above stays.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadTests();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadTests() {
        loadingDialog.show();
        // Request body. The stored database connection and logged entity identify the caller, and
        // StudentId names the student, sent as 0 when the extra is missing.
        JsonObject mParam = new JsonObject();
        mParam.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        mParam.addProperty("SubjectId", -1);
        mParam.addProperty("StudentId", getIntent().getIntExtra("ZalroFen.intent.extra.STUDENT_ID", 0));
        mParam.addProperty("Entity", PreferenceStore.getLoggedEntity(this));
        mParam.addProperty("EntityId", PreferenceStore.getLoggedEntityId(this));

        // The auth token goes as a separate argument from the JSON body. Retrofit on Android
        // delivers these callbacks on the main thread, so they may touch views.
        ApiClient.getInstance(this).getApiService().getAllTests(AppUtils.getAuthToken(this), mParam).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonArray tests = response.body().getAsJsonArray("ListOfAllTest");
                        ArrayList<TestResult> results = new ArrayList<>();
                        // Each element is converted through Gson, and an empty array gives an
                        // empty list. With 3 results the list shows and the empty view hides; with
                        // 0 it is the reverse.
                        for (int i = 0; i < tests.size(); i++) {
                            results.add(new Gson().fromJson(tests.get(i), TestResult.class));
                        }
                        adapter.setItems(results);
                        mRecyclerView.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
                        mLayoutNoRecord.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // When Status is not Success, the server's Message is shown and the views
                        // stay as they were.
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Dismissed after every outcome of onResponse, including the toast branches.
                loadingDialog.dismiss(PerformanceActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss(PerformanceActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Covers the screen closing while the request is still pending. The callback dismisses
        // again when it arrives.
        loadingDialog.dismiss(this);
        super.onDestroy();
    }
}
