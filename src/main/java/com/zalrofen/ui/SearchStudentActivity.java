/*
 * Lets the user search students by name against a remote service and act on each result. A search
 * starts from the keyboard's search action or from a name passed in at launch. searchStudents
 * checks the text and the network, posts a JSON request built from stored preferences, and fills
 * the adapter with Student objects parsed from the reply. Row taps are routed by view id, and for
 * the menu button by position, either to other screens or to a phone call. A call needs the call
 * permission, which is requested with code 4; selectedStudent carries the tapped student into the
 * permission callback.
 */
package com.zalrofen.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.Fragment.PreviousHomeworkFragment;
import com.zalrofen.Fragment.PreviousWarningCardFragment;
import com.zalrofen.R;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.SearchStudentAdapter;
import com.zalrofen.db.LocalSettings;
import com.zalrofen.model.Student;
import com.zalrofen.network.ApiClient;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PermissionUtils;
import com.zalrofen.utils.PreferenceStore;

import core.net.NetworkUtils;
import core.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStudentActivity extends BaseActivity {


    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imageView)
    ImageView imgCross;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate before any search can run; the callbacks still check it for null before
     * dismissing.
     */
    private LoadingDialog progressDialog;
    /**
     * Built in setupRecyclerView; searchStudents clears it before each request and fills it on
     * success.
     */
    private SearchStudentAdapter adapter;
    /**
     * Overwritten on every row tap and read later by the permission callback, so a granted
     * permission dials the most recently tapped student.
     */
    private Student selectedStudent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_student;
    }

    @SuppressLint("MissingPermission")
    public void callStudent(Student student) {
        // ACTION_CALL places the call directly rather than opening the dialer, so the call
        // permission must already be held; case 6 of the row menu checks it before calling this.
        Intent intent = new Intent(Intent.ACTION_CALL);

        // Colons are removed and the ends trimmed, then only the part before the first comma is
        // kept. For example, "98765:43210,11111" becomes "9876543210,11111" and then "9876543210".
        // Because trimming happens before the split, a space left before the comma stays in the
        // number.
        String number = student.getContactNumber().replace(":", "").trim();

        if (number.contains(","))
            number = number.split(",")[0];

        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the one used when the default row click opens the profile screen; a
        // RESULT_OK return reruns the current search so the list is reloaded.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                searchStudents();
            }
        }
    }

    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view) {
        // Only the clear icon has an action. Emptying the text also fires afterTextChanged, which
        // hides the icon again.
        switch (view.getId()) {
            case R.id.imageView:
                edtSearch.setText("");
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            // getSupportActionBar is non-null here because setSupportActionBar was just called
            // with the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, this);


        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchStudents();
                }
                return true;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the clear icon visible only while the box holds at least one character.
                if (s.length() > 0)
                    imgCross.setVisibility(View.VISIBLE);
                else
                    imgCross.setVisibility(View.GONE);
            }
        });
        // The adapter has to exist before the launch-time search below, because searchStudents
        // calls adapter.clear().
        setupRecyclerView();
        if (getIntent().getExtras() != null) {
            // When the launching intent carries a name, the box is prefilled and the search runs
            // at once, with no keyboard action needed.
            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.name")) {
                edtSearch.setText(getIntent().getExtras().getString("ZalroFen.intent.extra.name"));
                searchStudents();
            }
        }
        // Replaces the editor action listener set above
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for any other action lets the editor's default handling of that
                // key go ahead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStudents();
                    return true;
                }
                return false;
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 is the one onRequestPermissionsResult checks for before dialling.
        requestPermissions(PermissionUtils.CALL_PERMISSION, 4);

    }

    private void searchStudents() {

        // The keyboard is hidden before validation, so it closes even when the search is rejected.
        hideKeyboard();

        // TextUtils.isEmpty only tests for zero length, so text made only of spaces still goes to
        // the server.
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // From here every path through the callback closes the dialog, either with dismiss() on an
        // "OK" status or with dismiss(activity) otherwise.
        progressDialog.show();

        // Old results are cleared before the request, so a failed or empty search leaves the list
        // empty.
        adapter.clear();

        final JsonObject params = new JsonObject();
        params.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        params.addProperty("IsCord", PreferenceStore.isCod(this));
        params.addProperty("Searchstring", edtSearch.getText().toString());
        // Users of type 3 send their own stored id parsed as an int; every other type sends -1.
        // Integer.parseInt throws NumberFormatException if the stored id is not numeric.
        params.addProperty("TeacherId", PreferenceStore.getUserTypeId(this) == 3 ? Integer.parseInt(PreferenceStore.getId(this)) : -1);


        ApiClient.getInstance(this).getApiService().searchStudent(AppUtils.getAuthToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The Status value is compared without regard to case, so "ok" and
                                // "success" match as well.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                    // An "OK" status only closes the dialog
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    return;
                                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    // A JSON null under "Students" only shows the toast; the
                                    // no-record layout is made visible only in the empty-array
                                    // branch below.
                                    if (!response.body().get("Students").isJsonNull()) {
                                        JsonArray jsonArray = response.body().getAsJsonArray("Students");
                                        ArrayList<Student> students = new ArrayList<>();
                                        if (jsonArray.size() > 0) {
                                            // A lenient Gson with a custom adapter for primitive
                                            // booleans is built once per response and reused for
                                            // every array element.
                                            final GsonBuilder gsonBuilder = new GsonBuilder();
                                            gsonBuilder.setLenient();
                                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                            final Gson gson = gsonBuilder.create();
                                            for (int j = 0; j < jsonArray.size(); j++) {
                                                Student model = gson.fromJson(jsonArray.get(j).getAsJsonObject(), Student.class);
                                                students.add(model);
                                            }
                                            // The adapter gets a fresh list on each search, and
                                            // notifyDataSetChanged redraws every row.
                                            adapter.setItems(students);
                                            adapter.notifyDataSetChanged();
                                            mLayoutNoRecord.setVisibility(View.GONE);
                                        } else {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(SearchStudentActivity.this, "No record found.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Any status other than "OK" or "Success" shows the HTTP
                                    // reason phrase from the response, not anything taken from the
                                    // body.
                                    Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                            if (progressDialog != null)
                                progressDialog.dismiss(SearchStudentActivity.this);
                        } else {
                            // A non-2xx response closes the dialog and shows the HTTP reason
                            // phrase.
                            if (progressDialog != null)
                                progressDialog.dismiss(SearchStudentActivity.this);

                            Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network errors and conversion failures land here; the dialog is closed
                        // and a generic not-responding message is shown.
                        if (progressDialog != null)
                            progressDialog.dismiss(SearchStudentActivity.this);
                        Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                    }
                });
    }


    private void setupRecyclerView() {
        // Fixed size is declared because item changes do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Student student, int position) {

                // Stored before the switch so the permission flow can reach this student after the
                // request returns.
                selectedStudent = student;

                Bundle bundle = null;
                Intent intent = null;

                // The id of the tapped child view picks the action. Branches that set intent are
                // launched after the switch, while the call and profile branches act directly.
                switch (view.getId()) {
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("ZalroFen.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("ZalroFen.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.txt_contactNumber:
                        if (PermissionUtils.hasPermission(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSION)) {
                            // This branch passes the raw contact number to AppUtils.dialNumber,
                            // whereas case 6 below goes through callStudent, which strips colons
                            // and extra numbers.
                            AppUtils.dialNumber(SearchStudentActivity.this, selectedStudent.getContactNumber());
                        } else {

                            if (!PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSION)) {
                                requestCallPermission();
                            } else {
                                // When a rationale is due, an indefinite snackbar waits for OK
                                // before the permission is requested.
                                Snackbar.make(mRecyclerView,
                                        R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        })
                                        .show();
                            }
                        }

                        break;
                    case R.id.btn_dot:
                        // Position 1 to 6 chooses the target here; any other value sets nothing,
                        // so nothing is launched.
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);
                                bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", student.getClassId());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("ZalroFen.intent.extra.ID", student.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("ZalroFen.intent.extra.name", student.getName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle.putString("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The warning card screen gets the student id as a String, unlike
                                // the int used by the other branches.
                                bundle.putString("ZalroFen.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("ZalroFen.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putString("ZalroFen.intent.extra.CALL_FROM", "StudentLeaves");
                                break;
                            case 5:
                                bundle = new Bundle();

                                // The locally stored "IsEasyFee" flag chooses between the two fee
                                // screens; both get the same admission code extra.
                                boolean isFeeEasy = new LocalSettings().getBoolean(SearchStudentActivity.this, "IsEasyFee");
                                if (isFeeEasy) {
                                    intent = new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class);
                                } else {
                                    intent = new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                }
                                bundle.putString("ZalroFen.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;
                            case 6:
                                // With the permission already held, the call starts at once
                                // through callStudent.
                                if (PermissionUtils.hasPermission(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSION)) {
                                    callStudent(selectedStudent);
                                } else {

                                    if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this, PermissionUtils.CALL_PERMISSION)) {
                                        Snackbar.make(mRecyclerView,
                                                R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestCallPermission();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestCallPermission();
                                    }
                                }
                                break;

                        }
                        break;

                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("ZalroFen.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("ZalroFen.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;

                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("ZalroFen.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // The notice list is keyed by the parent id, passed as a String.
                        bundle.putString("ZalroFen.intent.extra.PARENT_ID", String.valueOf(student.getParentId()));
                        bundle.putString("ZalroFen.intent.extra.name", student.getName());
                        break;
                    default:
                        // Any other view id opens the profile for result with code 200, which
                        // onActivityResult uses to refresh the search.
                        startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class)
                                .putExtra("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId())
                                .putExtra("ZalroFen.intent.extra.diary_item", student), 200);
                }

                // Call, permission and profile branches leave intent null, so nothing more is
                // launched for them.
                if (intent != null) {
                    startActivity(bundle != null ? intent.putExtras(bundle) : intent);
                }
            }
        });

        // Rows are laid out in a vertical, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            Snackbar snack;
            // On a grant, the number is dialled when the confirmation snackbar appears, using the
            // raw number of selectedStudent through AppUtils.dialNumber.
            if (PermissionUtils.isGranted(grantResults)) {

                snack = Snackbar.make(mRecyclerView, "Permission granted.", Snackbar.LENGTH_SHORT);

                snack.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar transientBottomBar) {
                        super.onShown(transientBottomBar);
                        AppUtils.dialNumber(SearchStudentActivity.this, selectedStudent.getContactNumber());
                    }
                });
            } else {
                // On a denial, only a long snackbar is shown; its dismissal callback does nothing
                // beyond the default.
                snack = Snackbar.make(mRecyclerView, "Permissions not granted. ", Snackbar.LENGTH_LONG);

                snack.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);

                    }
                });
            }
            snack.show();
        } else {
            // Any request code other than 4 goes to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
