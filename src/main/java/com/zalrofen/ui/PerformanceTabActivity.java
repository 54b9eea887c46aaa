/*
 * Shows a subject's test results in two tabs, a list and a chart, hosted in a ViewPager. onCreate
 * reads ids and the start data from the intent and adds the two tabs. It then fetches either class
 * results or one student's tests, depending on the source screen, using the Term or the regular
 * endpoint according to listType. A successful response stores the JSON array as text in
 * classResults and installs a new TabPagerAdapter, whose fragments get that text and the ids as
 * arguments; without network the adapter is installed at once with the intent's data, and an OK
 * result from the add-test screen reloads.
 */
package com.zalrofen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.zalrofen.Fragment.CopyOfTestDetailFragment;
import com.zalrofen.Fragment.TestSubjectDetailFragment;
import com.zalrofen.R;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends core.ui.base.BaseActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private String studentId;
    private String subjectId;
    private String subjectName;
    /**
     * Defaults to an empty string so the equalsIgnoreCase checks in onCreate, onActivityResult and
     * onCreateOptionsMenu work when the intent has no such extra.
     */
    private String sourceActivity = "";
    private String className;
    private String classId;
    private LoadingDialog loadingDialog;
    /**
     * JSON array text handed to both fragments; onCreate replaces it with the intent extra, which
     * is null when absent, and each successful fetch replaces it with the server's array.
     */
    private String classResults = "";
    /**
     * "Term", in any case, selects the term endpoints in both load methods; any other value
     * selects the regular ones.
     */
    private String listType = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_tab;
    }

    /**
     * Sends DbCon, SubjectId, ClassId, Entity and EntityId with the auth token to the class
     * results endpoint. The dialog is shown before the call and dismissed in both callbacks, so
     * every outcome closes it.
     */
    private void loadClassResults() {
        loadingDialog.show();
        JsonObject mParam = new JsonObject();

        mParam.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        mParam.addProperty("SubjectId", subjectId);
        mParam.addProperty("ClassId", classId);
        mParam.addProperty("Entity", PreferenceStore.getLoggedEntity(this));
        mParam.addProperty("EntityId", PreferenceStore.getLoggedEntityId(this));

        Call<JsonObject> call = null;

        if (listType.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getApiService().getTermClassResults(AppUtils.getAuthToken(this),mParam);
        } else {
            call = ApiClient.getInstance(this).getApiService().getClassResults(AppUtils.getAuthToken(this),mParam);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Status is read only after the body is known to be non-null; a non-Success status
                // shows the server's Message instead.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null ClassResults leaves both classResults and the current
                        // adapter as they were, so the pager keeps its previous pages or stays
                        // empty.
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            classResults = response.body().getAsJsonArray("ClassResults").toString();

                            // A new adapter is set instead of refreshing the old one, because
                            // getItem copies classResults into the fragment arguments only when a
                            // fragment is created. tabCount is 2 here, from the tabs added in
                            // onCreate.
                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when no response arrives, such as on a network error, and shows a generic
                // not-responding message.
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }

    /**
     * Follows the same request flow as loadClassResults, but sends StudentId instead of ClassId
     * and reads the ListOfAllTest array.
     */
    private void loadAllTests() {
        loadingDialog.show();
        JsonObject mParam = new JsonObject();

        mParam.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        mParam.addProperty("SubjectId", subjectId);
        // User types 1 and 3 send the studentId from the intent, and any other type sends the
        // student id stored in preferences. For example, type 2 uses PreferenceStore.getStudentId.
        mParam.addProperty("StudentId", (PreferenceStore.getUserTypeId(this) != 1
                && PreferenceStore.getUserTypeId(this) != 3) ? PreferenceStore.getStudentId(this) : studentId);
        mParam.addProperty("Entity", PreferenceStore.getLoggedEntity(this));
        mParam.addProperty("EntityId", PreferenceStore.getLoggedEntityId(this));

        Call<JsonObject> call = null;

        if (listType.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(this).getApiService().getTermAllTests(AppUtils.getAuthToken(this),mParam);
        } else {
            call = ApiClient.getInstance(this).getApiService().getAllTests(AppUtils.getAuthToken(this),mParam);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            classResults = response.body().getAsJsonArray("ListOfAllTest").toString();

                            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PerformanceTabActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(PerformanceTabActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(PerformanceTabActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result triggers a reload, and the request code is not checked. The reload
        // loads what onCreate loaded for the screen that opened this one.
        if (resultCode == Activity.RESULT_OK) {
            // The first tab is selected before reloading so the list page is in view when the new
            // adapter arrives; selecting it also moves the pager through the tab listener set in
            // onCreate.
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.select();
            // Offline, nothing is reloaded and no message is shown, so the pager keeps the old
            // data. The else belongs to the inner if and picks the same endpoint family as
            // onCreate.
            if (NetworkUtils.isNetworkAvailable(this))
                if (sourceActivity.equalsIgnoreCase("TestAdmin") || sourceActivity.equalsIgnoreCase("teacherPerformance"))
                    loadClassResults();
                else
                    loadAllTests();
        }
    }

    /**
     * Bound to the back image by the generated binding; the switch has a single case, so any other
     * id does nothing.
     */
    @OnClick(R.id.imgBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any field use below, since viewPager, mChart and tabLayout stay
        // null until then.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Created before either load method runs, because both call show on it immediately.
        loadingDialog = new LoadingDialog(this,"Please wait...");
        mChart.setVisibility(View.GONE);

        // Without extras all ids stay null and the title is blank; sourceActivity and listType
        // keep their empty defaults, so loadAllTests runs with null ids.
        if (getIntent().getExtras() != null) {
            if (hasToolbar())
                getSupportActionBar().setTitle(getIntent().getExtras().getString("ZalroFen.intent.extra.SUBJECT"));

            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                sourceActivity = getIntent().getExtras().getString("extra_activity_from");
            }
            studentId = getIntent().getExtras().getString("ZalroFen.intent.extra.STUDENT_ID");
            subjectId = getIntent().getExtras().getString("ZalroFen.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("ZalroFen.intent.extra.SUBJECT");
            classResults = getIntent().getExtras().getString(AppUtils.EXTRA_CLASS_RESULTS);
            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TYPE")) {
                listType = getIntent().getExtras().getString("ZalroFen.intent.extra.TYPE");
            }
        } else {
            if (hasToolbar())
                getSupportActionBar().setTitle("");
        }

        // Tab order must match getItem, where position 0 gives TestSubjectDetailFragment and
        // position 1 gives CopyOfTestDetailFragment. Both tabs are added before any adapter is
        // built, since its page count comes from getTabCount.
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE LIST"));
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE CHART"));

        // Sources named TestAdmin or teacherPerformance, in any case, get the whole class's
        // results; every other source gets one student's tests.
        if (sourceActivity.equalsIgnoreCase("TestAdmin") || sourceActivity.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadClassResults();
            } else {
                // Offline, the pages are built at once from the classResults supplied by the
                // intent.
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadAllTests();
            } else {

                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);

                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }


        // Together with the tab listener below, this keeps pager and tabs in step: swiping updates
        // the selected tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * When opened from ParentPerformance, the menu stays empty. Otherwise user types 1 and 3 get
     * one always-visible item with id 1, which onOptionsItemSelected turns into the add-test
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (!TextUtils.isEmpty(sourceActivity) && sourceActivity.equalsIgnoreCase("ParentPerformance")) {
            return true;
        }

        if (PreferenceStore.getUserTypeId(this) == 1 || PreferenceStore.getUserTypeId(this) == 3) {
            menu.add(0, 1, 1, R.string.app_name).setIcon(R.drawable.plus).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if a request is still running when the activity is destroyed.
        if (loadingDialog != null)
            loadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                Intent intent = new Intent(this, AddTestActivity.class);
                intent.putExtra("ZalroFen.intent.extra.CLASS_ID", classId);
                intent.putExtra("ZalroFen.intent.extra.SUBID", subjectId);
                intent.putExtra("ZalroFen.intent.extra.SUBJECT", subjectName);
                intent.putExtra("ZalroFen.intent.extra.CLASS_NAME", className);
                // Request code 101 is not checked on return; any OK result reloads the list.
                startActivityForResult(intent, 101);
                return true;
            }
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Declared as an inner class, not a static one, so getItem reads the activity's current
     * classResults and ids each time a page is created.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Returning null means the pager saves no page state, so pages restored later are created
         * again through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Positions 0 and 1 get the two fragment types, and any other position returns null. Both
         * fragments receive the same arguments: the results text, the class and subject ids and
         * names, and the source screen.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment fragmnet = null;
            switch (position) {
                case 0:
                    fragmnet = new TestSubjectDetailFragment();
                    break;
                case 1:
                    fragmnet = new CopyOfTestDetailFragment();
                    break;
            }
            if (fragmnet != null) {
                bundle.putString(AppUtils.EXTRA_CLASS_RESULTS, classResults);
                bundle.putString("ZalroFen.intent.extra.CLASS_ID", classId);
                bundle.putString("ZalroFen.intent.extra.SUBID", subjectId);
                bundle.putString("ZalroFen.intent.extra.SUBJECT", subjectName);
                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", className);
                bundle.putString("extra_activity_from", sourceActivity);
                fragmnet.setArguments(bundle);
            }
            return fragmnet;
        }
    }
}
