/*
 * Shows which teachers are free on a chosen weekday. onCreate binds views, preselects today in the
 * day spinner, wires the adapter and loads the list. After that, each spinner change to a
 * different day calls loadFreeTeachers again. loadFreeTeachers posts the database connection and
 * the day id, keeping the Call in teachersCall so that a newer request or onDestroy can cancel it.
 * A successful reply has its FreeTeachersInfo entries parsed into FreeTeacher items, and the
 * screen switches between the list and the no-record layout.
 */
package com.zalrofen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.FreeTeacherAdapter;
import com.zalrofen.model.FreeTeacher;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;
import core.ui.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FreeTeachersActivity extends BaseActivity {

    @BindView(R.id.spinDays)
    Spinner mSpnDays;
    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * 1-based day id sent to the server, so index 2 in Days_array becomes 3. It stays 0 when
     * today's name matches no entry.
     */
    private int selectedDay = 0;
    private LoadingDialog loadingDialog;
    private FreeTeacherAdapter teacherAdapter;
    private Call<JsonObject> teachersCall;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * Full weekday name, such as "Monday", fixed to English regardless of device locale. onCreate
     * compares it case-insensitively with the Days_array entries.
     */
    public String getTodayName() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    /**
     * When offline, only a toast is shown: no request is made and the current list stays.
     */
    public void loadFreeTeachers(int dayId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // The previous day's teachers are cleared before the request, so they never show under the
        // new day.
        teacherAdapter.clear();
        teacherAdapter.notifyDataSetChanged();
        JsonObject input = new JsonObject();
        input.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        input.addProperty("Id", dayId);

        // Only the last day asked for is answered: an earlier day's request still running is cancelled.
        if (teachersCall != null) teachersCall.cancel();
        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getFreeTeachers(AppUtils.getAuthToken(this), input);
        teachersCall = call;
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A failed HTTP status or an empty body produces a toast with the response
                // message. A reply whose Status is not "Success" changes no visibility and leaves
                // the list cleared. The dialog is dismissed on every path through onResponse.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonArray jsonArray = response.body().get("FreeTeachersInfo").getAsJsonArray();
                        // An empty array shows the no-record layout instead of the list.
                        if (jsonArray != null && jsonArray.size() > 0) {

                            ArrayList<FreeTeacher> freeTeachers = new ArrayList<>();
                            // Lenient Gson with a custom adapter for boolean fields, built once
                            // per reply and used for every entry.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson mGson = builder.create();

                            for (int i = 0; i < jsonArray.size(); i++) {
                                FreeTeacher freeTeacher = mGson.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(), FreeTeacher.class);
                                freeTeachers.add(freeTeacher);
                            }

                            teacherAdapter.setItems(freeTeachers);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss(FreeTeachersActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A cancelled call, whether superseded or cancelled in onDestroy, returns without
                // a toast or a dismissal.
                if (call.isCanceled()) return;
                Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(FreeTeachersActivity.this);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }

        mRecyclerTeachers.setHasFixedSize(true);

        // Preselect today's day; day ids are the 1-based spinner positions.
        String[] array_days = getResources().getStringArray(R.array.Days_array);
        // If no entry matches, the spinner keeps its default selection and selectedDay stays 0.
        for (int i = 0; i < array_days.length; i++) {
            if (array_days[i].equalsIgnoreCase(getTodayName())) {
                mSpnDays.setSelection(i);
                selectedDay = i + 1;
                break;
            }
        }


        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // If the spinner reports its current selection, the guard prevents a second load
                // of the same day. For example, today at index 2 gives selectedDay 3, and position
                // 2 maps back to 3, so nothing reloads. With selectedDay 0, position 0 maps to 1
                // and a load for day 1 follows.
                if (selectedDay != position + 1) {
                    selectedDay = position + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Item clicks are accepted but do nothing.
        teacherAdapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, FreeTeacher freeTeacher) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(layoutManager);
        mRecyclerTeachers.setAdapter(teacherAdapter);
        // Must come after loadingDialog and teacherAdapter are created, since loadFreeTeachers
        // uses both straight away.
        loadFreeTeachers(selectedDay);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running has no screen left to answer.
        if (teachersCall != null) teachersCall.cancel();
        if (loadingDialog!=null){
            loadingDialog.dismiss(this);
        }
    }

}
