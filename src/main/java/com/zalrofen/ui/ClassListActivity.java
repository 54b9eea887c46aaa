/*
 * Shows classes in a three-column grid and opens a follow-up screen for the tapped class, chosen
 * by the "extra_activity_from" string carried by the launching intent. onCreate reads that string,
 * builds the grid and loads data once. The teacher-side values call loadTeacherClasses, and every
 * other value calls loadClasses. Both loaders post a JSON body holding the stored DB connection
 * and selectedCategory, and on a "Success" status they rebuild the shared categories and classes
 * lists that feed the adapter. The floating button opens CategoryPickerDialog with those
 * categories, and a choice stores selectedCategory and reloads through the same teacher/other
 * branch.
 */
package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.Fragment.NewNoticeFragment;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.ClassListAdapter;
import com.zalrofen.dialog.CategoryPickerDialog;
import com.zalrofen.model.CategoryModel;
import com.zalrofen.model.ClassInfo;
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

public class ClassListActivity extends BaseActivity {
    private ClassListAdapter classAdapter;
    /**
     * Created in onCreate before the first load, because both loaders call show() on it without a
     * null check.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced with a new list on every successful load and handed to the adapter; never appended
     * to.
     */
    private ArrayList<ClassInfo> classes;
    /**
     * Stays null until a load succeeds or the floating button is pressed. After a successful load
     * it always starts with the "All" entry whose id is -1.
     */
    private ArrayList<CategoryModel> categories;
    /**
     * Sent as CategoryId in both request bodies. The default -1 matches the "All" entry, so the
     * first load and an "All" pick both send -1.
     */
    private int selectedCategory = -1;
    /**
     * Read from the launching intent in onCreate. Every launch is expected to carry it, because
     * onCreate and each item click call equalsIgnoreCase on it with no null check.
     */
    String activityFrom;
    /**
     * Builds the adapter with a click listener that routes by activityFrom, then attaches a
     * vertical three-column grid. onCreate calls this before any load, because the load callbacks
     * use classAdapter.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        classAdapter = new ClassListAdapter(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ClassInfo classInfo, int position) {
                // Each branch fills a fresh bundle with at least the class id and a label, then
                // starts one screen. The comparisons ignore case, and the first match wins.
                Bundle bundle = new Bundle();
                Intent i;
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    // The label is the name, a dash and the section when the section is non-empty.
                    // For example, name "8" with section "B" gives "8-B", and an empty or null
                    // section gives just "8".
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    // TestAdmin and teacherPerformance both open ParentPerformanceActivity and
                    // differ only in the origin tag passed on.
                    bundle.putString("extra_activity_from", "TestAdmin");
                    startActivity((i=new Intent(ClassListActivity.this, ParentPerformanceActivity.class)).putExtras(bundle));
                }
                else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    startActivity((i=new Intent(ClassListActivity.this, ParentPerformanceActivity.class)).putExtras(bundle));
                }
                else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    // Only the teacher branch opens FragmentHolderActivity. It names
                    // NewNoticeFragment.TAG as the fragment to host and adds a true DATE flag and
                    // the teacher class id.
                    bundle.putBoolean("ZalroFen.intent.extra.DATE",true);
                    bundle.putString("ZalroFen.intent.extra.frag_tag", NewNoticeFragment.TAG);
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", classInfo.getTeacherClassId());
                    startActivity((i=new Intent(ClassListActivity.this, FragmentHolderActivity.class)).putExtras(bundle));
                }
                else if(activityFrom.equalsIgnoreCase("fromAdminForDownload")){
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    startActivity((i=new Intent(ClassListActivity.this, DownloadsActivity.class)).putExtras(bundle));
                }
                else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    // The diary and teacherDownload branches pass the bare name without the
                    // section suffix.
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", classInfo.getName());
                    bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", classInfo.getTeacherClassId());
                    startActivity((i=new Intent(ClassListActivity.this, DiaryActivity.class)).putExtras(bundle));

                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", classInfo.getName());
                    startActivity((i=new Intent(ClassListActivity.this, DownloadsActivity.class)).putExtras(bundle));
                }
                else if(activityFrom.equalsIgnoreCase("Study Videos")){
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    // Study Videos and AdminVideos both pass "Videos", and Study Links and
                    // AdminLinks both pass "Links". VideoSubjectActivity therefore gets the same
                    // tag from a teacher or an admin origin.
                    bundle.putString("extra_activity_from", "Videos");
                    startActivity((i=new Intent(ClassListActivity.this, VideoSubjectActivity.class)).putExtras(bundle));

                } else if(activityFrom.equalsIgnoreCase("Study Links")){
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    bundle.putString("extra_activity_from", "Links");
                    startActivity((i=new Intent(ClassListActivity.this, VideoSubjectActivity.class)).putExtras(bundle));
                }
                else if(activityFrom.equalsIgnoreCase("AdminLinks")){
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    bundle.putString("extra_activity_from", "Links");
                    startActivity((i=new Intent(ClassListActivity.this, VideoSubjectActivity.class)).putExtras(bundle));
                }
                else if(activityFrom.equalsIgnoreCase("AdminVideos")){
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    bundle.putString("extra_activity_from", "Videos");
                    startActivity((i=new Intent(ClassListActivity.this, VideoSubjectActivity.class)).putExtras(bundle));

                }
                else if(activityFrom.equalsIgnoreCase("Online Schedule")){
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    // Online Schedule also opens VideoSubjectActivity and passes its own origin
                    // string unchanged.
                    bundle.putString("extra_activity_from", "Online Schedule");
                    startActivity((i=new Intent(ClassListActivity.this, VideoSubjectActivity.class)).putExtras(bundle));

                }
                else{
                    // Any origin not matched above, including unknown values, opens
                    // AllTeacherTimeTableActivity with only the class id and label.
                    bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classInfo.getId());
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", !TextUtils.isEmpty(classInfo.getSection()) ? classInfo.getName() + "-" + classInfo.getSection() : classInfo.getName());
                    startActivity((i=new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class)).putExtras(bundle));
                }
            }
        });

        //Layout manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // The three spans fill each row left to right, and rows scroll vertically.
        mRecyclerView.setLayoutManager(gridLayoutManager);

        //Setting the adapter
        mRecyclerView.setAdapter(classAdapter);
    }

    /**
     * These views are filled by ClassListActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Only the floating button is wired to this handler. The switch keeps the id check.
     */
    @OnClick(R.id.fab)
    public void OnClick(View p0) {
        switch (p0.getId()) {
            case R.id.fab:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Before any successful load the picker gets an empty list instead of null.
                if (categories == null) {
                    categories = new ArrayList<>();
                }

                // Passing the current selectedCategory lets the picker show the active choice. The
                // fragment manager hosts the dialog with an empty tag.
                new CategoryPickerDialog(ClassListActivity.this, categories, selectedCategory,"Student", new CategoryPickerDialog.OnCategorySelectedListener() {
                    @Override
                    public void onCategorySelected(int categoryId) {
                        // Stored before the reload because both loaders read selectedCategory into
                        // the request's CategoryId.
                        selectedCategory = categoryId;
                        // Clears the adapter's selection so it does not carry over to the list
                        // loaded for the new category.
                        classAdapter.resetSelection();
                        // Teacher screens list the teacher's own classes, the others list all classes
                        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload")||activityFrom.equalsIgnoreCase("teacherDiary")||activityFrom.equalsIgnoreCase("teacherPerformance")||activityFrom.equalsIgnoreCase("Study Videos")||activityFrom.equalsIgnoreCase("Study Links")||activityFrom.equalsIgnoreCase("Online Schedule")) {
                            loadTeacherClasses();
                        } else {
                            loadClasses();
                        }
                    }
                }).show(fragmentManager, "");
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_class_list;
    }

    /**
     * Requests every class (or the caller's own, see below) for selectedCategory and fills the
     * grid from the "Classes" array of the reply.
     */
    protected void loadClasses() {
        // When offline, it shows a toast and returns before the dialog is shown, so the grid keeps
        // its current items.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PreferenceStore.getDbConnection(this));

            // Only user type 3 with isCod set sends the stored id. Every other case sends -1 as
            // Id.
            if (PreferenceStore.getUserTypeId(this) == 3) {
                if (PreferenceStore.isCod(this)) {
                    jsonObject.addProperty("Id", PreferenceStore.getId(this));
                } else {
                    jsonObject.addProperty("Id", -1);
                }
            } else {
                jsonObject.addProperty("Id", -1);
            }

            jsonObject.addProperty("CategoryId", selectedCategory);

            // Each path in the callback below dismisses this dialog, whether it succeeds, returns
            // a status error, returns a null body, gets an HTTP error or fails.
            loadingDialog.show();
            ApiClient.getInstance(this).getApiService().getClasses(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The status check ignores case. The reply must contain a "Status"
                            // field, or get() returns null and getAsString throws.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray jsonArray = response.body().getAsJsonArray("Classes");
                                JsonArray jsonArray1 = response.body().getAsJsonArray("Categories");

                                // Rebuilt on each success, with "All" (-1) placed first so the
                                // picker can always reset the filter. If the server sends two
                                // categories, the list holds three.
                                categories = new ArrayList<>();
                                categories.add(new CategoryModel(-1, "All"));
                                if (jsonArray1.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Lenient parsing with a boolean adapter lets ClassInfo and
                                    // CategoryModel boolean fields read whatever form
                                    // BooleanTypeAdapter accepts.
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    for (int i = 0; i < jsonArray1.size(); i++) {
                                        CategoryModel categoryModel = gson.fromJson(jsonArray1.get(i).getAsJsonObject(), CategoryModel.class);
                                        categories.add(categoryModel);
                                    }
                                }
                                classes = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        ClassInfo classInfo = gson.fromJson(jsonArray.get(i).getAsJsonObject(), ClassInfo.class);
                                        classes.add(classInfo);
                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                    // Hands the new list to the adapter, and notifyDataSetChanged
                                    // redraws the whole grid.
                                    classAdapter.updateItems(classes);
                                    classAdapter.notifyDataSetChanged();

                                } else {
                                    // An empty "Classes" array shows the empty-state text.
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                    // The grid drops the classes of the category shown before.
                                    classAdapter.updateItems(classes);
                                    classAdapter.notifyDataSetChanged();
                                }

                                // Returns so the error toasts below run only for the non-success
                                // paths.
                                if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                                return;
                            }

                            // The call succeeded but Status was not "Success", so the server's
                            // "Message" text is shown and the grid is left unchanged.
                            if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A successful HTTP code with no body shows the HTTP reason phrase.
                        if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Non-2xx replies also show only the HTTP reason phrase.
                    if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network errors and parse failures inside Retrofit end here with a generic
                    // "not responding" toast.
                    if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the body is built or the call is enqueued are caught
            // here. The callbacks run later, outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as loadClasses, with three differences: it always sends the stored id
     * as TeacherId, calls getTeacherClasses, and reads the classes from the "TimeTableData" array.
     */
    protected void loadTeacherClasses() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PreferenceStore.getDbConnection(this));
            // Unlike loadClasses, no user-type check is made here, so the stored id is always
            // sent.
            jsonObject.addProperty("TeacherId", PreferenceStore.getId(this));
            jsonObject.addProperty("CategoryId", selectedCategory);

            loadingDialog.show();

            ApiClient.getInstance(this).getApiService().getTeacherClasses(AppUtils.getAuthToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // The grid items come from "TimeTableData" in this reply, not from
                                // "Classes".
                                JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");
                                JsonArray jsonArray1 = response.body().getAsJsonArray("Categories");

                                categories = new ArrayList<>();
                                categories.add(new CategoryModel(-1, "All"));
                                // The Categories array may be absent from this reply. When it is
                                // null, the picker offers only "All".
                                if (jsonArray1 != null) {
                                    if (jsonArray1.size() > 0) {
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();

                                        for (int i = 0; i < jsonArray1.size(); i++) {
                                            CategoryModel categoryModel = gson.fromJson(jsonArray1.get(i).getAsJsonObject(), CategoryModel.class);
                                            categories.add(categoryModel);
                                        }
                                    }
                                }
                                classes = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        ClassInfo classInfo = gson.fromJson(jsonArray.get(i).getAsJsonObject(), ClassInfo.class);

                                        classes.add(classInfo);
                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                    classAdapter.updateItems(classes);
                                    classAdapter.notifyDataSetChanged();

                                } else {
                                    // An empty TimeTableData array shows the empty-state text, as
                                    // in loadClasses.
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                    // The grid drops the classes of the category shown before.
                                    classAdapter.updateItems(classes);
                                    classAdapter.notifyDataSetChanged();
                                }

                                if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                                return;
                            }

                            if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                            // A non-success status shows the server's "Message" and leaves the
                            // grid as it was.
                            Toast.makeText(ClassListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (loadingDialog != null) loadingDialog.dismiss(ClassListActivity.this);
                    // Any transport failure shows the same generic toast as loadClasses.
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields before the toolbar and grid below use them.
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            // Shows the up arrow, which onOptionsItemSelected handles by finishing the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        if (getIntent().getExtras() != null) {
            // A launch with no extras leaves activityFrom null.
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }
        // The category filter button is shown for every origin.
        fab.setVisibility(View.VISIBLE);

        getSupportActionBar().setTitle(AppUtils.translate("Classes"));
        mLayout.setVisibility(View.VISIBLE);
        setupRecyclerView();

        // Must exist before the load below, since the loaders call show() on it directly.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // This list of teacher-side origins must match the one in the picker callback. Otherwise a
        // category change would call a different endpoint than the first load did.
        if (activityFrom.equalsIgnoreCase("teacher") || activityFrom.equalsIgnoreCase("teacherDownload")||activityFrom.equalsIgnoreCase("teacherDiary")||activityFrom.equalsIgnoreCase("teacherPerformance")||activityFrom.equalsIgnoreCase("Study Videos")||activityFrom.equalsIgnoreCase("Study Links")||activityFrom.equalsIgnoreCase("Online Schedule")) {
            loadTeacherClasses();
        } else {
            loadClasses();
        }
    }

    /**
     * Returns true without inflating anything, so this screen adds no menu items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) loadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // An item with id 1 also closes the screen, like the up arrow.
            case 1:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
