/*
 * Shows a class's students in a scrollable list and lets the user filter them by name, re-sort
 * them, and open per-student screens from each row. The list is either fetched from the server for
 * classId or handed in through the arguments under the diary_item key. The students field holds
 * the full list while the adapter holds only what is on screen, so search and sort both rebuild
 * the adapter from students. Calling a student is split across calls: the click stores
 * selectedStudent and requests permission with code 4, and onRequestPermissionsResult places the
 * call after a grant. context is set in onAttach and cleared in onDetach, and the network
 * callbacks return early once it is null.
 */
package com.zalrofen.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.adapter.AllStudentAdapterNew;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.dialog.SortStudentDialog;
import com.zalrofen.model.OptionItem;
import com.zalrofen.model.Student;
import com.zalrofen.network.ApiClient;
import com.zalrofen.db.LocalSettings;
import com.zalrofen.ui.AdminEasyFeeDetailsActivity;
import com.zalrofen.ui.FeeDetailsActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.GalleryActivity;
import com.zalrofen.ui.LeaveApplicationsActivity;
import com.zalrofen.ui.OutpassActivity;
import com.zalrofen.ui.PerformanceActivity;
import com.zalrofen.ui.ProfileActivityNew;
import com.zalrofen.ui.widget.OptionsDialog;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PermissionUtils;
import com.zalrofen.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import core.net.NetworkUtils;
import core.ui.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentListFragment extends BaseFragment
{

    /**
     * Class whose students are fetched and sent as ClassId; read from the arguments in
     * onCreateView and left at 0 when there are none.
     */
    private int classId;
    private Context context;
    private LoadingDialog progressDialog;
    /**
     * Set to false when the list arrives through the arguments; the info action is then hidden and
     * roll-number sorting is done locally instead of by a reload.
     */
    private boolean showOptionsMenu = true;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    private AllStudentAdapterNew adapter;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerTime;
    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Full unfiltered list that search filters from and sort reorders. It is null until a load
     * succeeds or the arguments supply it.
     */
    private ArrayList<Student> students;
    /**
     * Kept because the permission callback receives no student, so it needs this to know whom to
     * call.
     */
    private Student selectedStudent;
    /**
     * Sent to the server as SortBy on every load, so a sort chosen in the dialog also applies to
     * later reloads.
     */
    private String sortBy = "RollNo";
    /**
     * Current choice passed to the sort dialog: 1 for roll number, 2 for name.
     */
    private int sortMode = 1;

    public StudentListFragment ()
    {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the info action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code the default row click uses to open the profile screen, so
        // returning from it with RESULT_OK refetches the list to show any changes.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK)
        {
            loadStudents();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for toasts, intents, dialogs and the request; onDetach sets it back to null.
        this.context = context;
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The info action appears only for user type 1 and only for a fetched list. When a list is
        // handed in, invalidateOptionsMenu rebuilds the menu after showOptionsMenu turns false, so
        // the action is dropped.
        if (PreferenceStore.getUserTypeId (context) == 1 && showOptionsMenu)
        {
            // Id 1 is what onOptionsItemSelected checks. The title is empty, so only the icon
            // shows.
            menu.add(0, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Item 1 is the info action added in onCreateOptionsMenu
        if (item.getItemId() == 1)
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ArrayList<OptionItem> items = new ArrayList<> ();
            items.add(new OptionItem(R.drawable.attendance, "Attendance","#FA8072"));
            items.add(new OptionItem(R.drawable.notice, "Notice","#97afc3"));
            OptionsDialog dialog = new OptionsDialog(context, items);
            dialog.show(fm, "");
        }
        // The super result is returned even after item 1 is handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout also holds a time list and a date, which are hidden here, while the search
        // box and sort button are shown.
        View v = inflater.inflate (R.layout.activity_all_teacher_timetable, container, false);
        bindViews(v);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());
        if (getArguments() != null)
        {
            // getInt yields 0 when the key is absent.
            classId = getArguments().getInt("ZalroFen.intent.extra.CLASS_ID");
        }
        mRecyclerView.setHasFixedSize(true);
        // One listener serves every clickable view in a row. The view id picks the action, and for
        // the overflow button the position picks the entry. Most branches only fill intent and
        // bundle, and the shared code after the switch starts them; branches that start their own
        // screen, dial, or return leave intent null.
        adapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, Student student, int position)
            {
                // Stored before any branch runs so that a call allowed later through the
                // permission callback reaches this student.
                selectedStudent = student;
                Intent intent = null;
                Bundle bundle = null;
                switch (view.getId())
                {
                    case R.id.btn_dot:
                        // position is the entry chosen from the item's overflow menu
                        switch (position)
                        {
                            case 1:
                                bundle = new Bundle ();
                                intent = new Intent(context, PerformanceActivity.class);
                                bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classId);
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("ZalroFen.intent.extra.ID", student.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("ZalroFen.intent.extra.name", student.getName());
                                break;
                            case 3:
                                // The student id goes in as a String here and in case 7, while
                                // cases 1 and 4 and the row buttons pass it as an int.
                                intent = new Intent(context, FragmentHolderActivity.class);
                                bundle = new Bundle ();
                                bundle.putString("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                bundle.putString("ZalroFen.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("ZalroFen.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                // The leave screen opens only when the leave feature flag is on.
                                // Otherwise a toast is shown and the method returns, so nothing
                                // starts.
                                if (PreferenceStore.isLeave(getContext()))
                                {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                                    bundle.putString("ZalroFen.intent.extra.CALL_FROM", "StudentLeaves");
                                } else
                                {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 5:
                                bundle = new Bundle ();
                                LocalSettings settings = new LocalSettings();
                                // The IsEasyFee setting picks which of two fee screens opens; both
                                // receive only the student's admission code.
                                boolean isEasyFee = settings.getBoolean(context, "IsEasyFee");
                                if (isEasyFee)
                                    intent = new Intent(context, AdminEasyFeeDetailsActivity.class);
                                else
                                    intent = new Intent(context, FeeDetailsActivity.class);
                                bundle.putString("ZalroFen.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;
                            case 6:
                                // Without call permission, either a rationale snackbar whose OK
                                // button asks for it, or a direct request, is shown, and the call
                                // itself then happens in onRequestPermissionsResult. With
                                // permission already held, the number is dialed at once.
                                if (!PermissionUtils.hasPermission(getActivity(), PermissionUtils.CALL_PERMISSION)) {
                                    if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSION)) {
                                        Snackbar.make(mTxtEmpty,
                                                R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestCallPermission ();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestCallPermission ();
                                    }
                                } else {
                                    AppUtils.dialNumber(getActivity(), selectedStudent.getContactNumber());
                                }
                                break;
                            case 7:
                                // This entry starts its screen itself, so intent stays null and
                                // the shared start code below does nothing.
                                startActivity(new Intent(getActivity(), OutpassActivity.class)
                                        .putExtra("ZalroFen.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()))
                                        .putExtra("ZalroFen.intent.extra.CALL_FROM", "Student"));
                                break;
                        }
                    break;
                    // The row's own buttons carry a student and a name to screens shown inside the
                    // fragment holder, chosen by the frag_tag extra.
                    case R.id.btn_attandance:
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("ZalroFen.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("ZalroFen.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_homework:
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("ZalroFen.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("ZalroFen.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("ZalroFen.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // The notice screen is keyed by the parent's id rather than the student's.
                        bundle.putString("ZalroFen.intent.extra.PARENT_ID", student.getParentId());
                        bundle.putString("ZalroFen.intent.extra.name", student.getName());
                        break;
                    case R.id.imgPhone:
                        // Same permission flow as overflow entry 6.
                        if (!PermissionUtils.hasPermission(getActivity(), PermissionUtils.CALL_PERMISSION)) {
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSION)) {
                                Snackbar.make(mTxtEmpty,
                                        R.string.permission_email_rationale,
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission ();
                                            }
                                        })
                                        .show();
                            } else {
                                requestCallPermission ();
                            }
                        } else {
                            AppUtils.dialNumber(getActivity(), selectedStudent.getContactNumber());
                        }
                        break;
                    default:
                        // Any other view, such as the row itself, opens the profile for a result
                        // with code 200, passing the whole Student object along with its id, so
                        // onActivityResult can reload after edits.
                        startActivityForResult(new Intent(getActivity(), ProfileActivityNew.class)
                                .putExtra("ZalroFen.intent.extra.STUDENT_ID", student.getStudentId())
                                .putExtra("ZalroFen.intent.extra.CLASS_ID", classId)
                                .putExtra("ZalroFen.intent.extra.diary_item", student), 200);
                        break;
                }

                // intent is null when a branch acted on its own, returned early, or when the
                // overflow position matched none of 1 to 7.
                if (intent != null)
                {
                    if (bundle != null)
                        intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter (adapter);

        // One loading dialog is reused by every load and dismissed in both network callbacks and
        // in onDestroyView.
        progressDialog = new LoadingDialog(context, "Please wait...");

        // A list handed in through the arguments is shown as is, with no request made.
        if (getArguments() != null && getArguments().containsKey("ZalroFen.intent.extra.diary_item"))
        {
            showOptionsMenu = false;
            students = getArguments ().getParcelableArrayList ("ZalroFen.intent.extra.diary_item");
            // An empty handed-in list shows the empty text instead.
            if (students.size() > 0)
            {
                adapter.addAll(students);
                adapter.notifyDataSetChanged();
            }
            else
            {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }

            getActivity().invalidateOptionsMenu();
        }
        else
        {
            loadStudents();
        }

        // Pressing the keyboard's search key keeps the students whose name contains the typed
        // text, ignoring case. For example, "an" keeps "Anita" and "Rohan" but drops "Ravi".
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
            {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_SEARCH)
                {
                    ArrayList<Student> filteredList = new ArrayList<Student> ();
                    // With no students loaded the adapter is left alone, but the key press still
                    // counts as handled.
                    if (students != null && students.size() > 0)
                    {
                        for (int i = 0; i < students.size(); i++)
                        {
                            if (students.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase()))
                                filteredList.add(students.get(i));
                        }

                        adapter.clear();
                        if (filteredList.size() > 0)
                        {
                            adapter.addAll(filteredList);
                            mTxtEmpty.setVisibility(View.GONE);
                        }
                        else
                            mTxtEmpty.setVisibility(View.VISIBLE);
                    }

                    // Only the search action is consumed; other editor actions fall through to the
                    // default handling.
                    handled = true;
                }
                return handled;
            }
        });

        // The list is also filtered on every change to the text, with the same match rule as the
        // search key.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {
                if (s.length() > 0)
                {
                    ArrayList<Student> filteredList = new ArrayList<Student> ();
                    if (students != null && students.size() > 0)
                    {
                        for (int a = 0; a < students.size(); a++)
                        {
                            if (students.get(a).getName().toLowerCase().contains(s.toString().toLowerCase()))
                                filteredList.add(students.get(a));
                        }

                        adapter.clear();
                        if (filteredList.size() > 0)
                        {
                            adapter.addAll(filteredList);
                            mTxtEmpty.setVisibility(View.GONE);
                        }
                        else
                            mTxtEmpty.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Clearing the box puts the whole students list back and shows the empty text
                    // only if that list is empty.
                    adapter.clear();
                    adapter.addAll(students);
                    mTxtEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Must equal the code used in requestCallPermission, or the grant is passed to super and
        // the call never happens.
        int RC_HANDLE_CALL_PERM = 4;
        if (requestCode == RC_HANDLE_CALL_PERM) {
            // On a grant the call starts once the snackbar is shown, using the student stored when
            // the row was clicked.
            if (PermissionUtils.isGranted(grantResults)) {
                Snackbar.make(mTxtEmpty, "Permission granted." , Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);
                                callStudent(selectedStudent);
                            }
                        }).show();
            } else {
                // A denial shows only a message; no call is attempted.
                Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                    }
                }).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestCallPermission()
    {
        int RC_HANDLE_CALL_PERM = 4;
        // The answer arrives in onRequestPermissionsResult under code 4.
        requestPermissions(PermissionUtils.CALL_PERMISSION, RC_HANDLE_CALL_PERM);
    }

    /**
     * The number is cleaned before dialing: colons are removed, and if commas remain only the text
     * before the first one is used. For example, "12:34,56" becomes "1234,56" and then "1234",
     * dialed as "tel:1234".
     */
    public void callStudent (Student student)
    {
        Intent callIntent = new Intent (Intent.ACTION_CALL);
        String phoneNum = student.getContactNumber().replace(":", "").trim();
        callIntent.setData(Uri.parse("tel:" + (phoneNum.contains(",") ? phoneNum.split(",")[0] : phoneNum)));
        // ACTION_CALL places the call directly rather than opening the dialer, and it is reached
        // only from the permission-granted path.
        startActivity(callIntent);
    }

    private void showSortDialog ()
    {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The dialog receives sortMode so it can mark the current choice.
        SortStudentDialog sortStudentDialog = new SortStudentDialog(sortMode, new SortStudentDialog.OnSortListener() {
            @Override
            public void onSortSelected(String sortBy)
            {
                switch (sortBy)
                {
                    // Roll-number order is not sorted locally. The list is re-fetched with SortBy
                    // "RollNo"; a list handed in through the arguments is sorted here instead.
                    case "RollNo":
                        sortMode = 1;
                        // The new sortBy is saved first, so the reload below and any later reload
                        // ask the server for this order.
                        StudentListFragment.this.sortBy = sortBy;
                        if (!showOptionsMenu)
                        {
                            // Roll numbers are digits, so a shorter one comes first ("2" before "10").
                            Collections.sort(students, new Comparator<Student>() {
                                @Override
                                public int compare(Student student, Student student2)
                                {
                                    // Rolls of equal length are compared as text, so "12" sorts
                                    // before "19".
                                    String roll = String.valueOf(student.getRollNo()), roll2 = String.valueOf(student2.getRollNo());
                                    return roll.length() != roll2.length() ? roll.length() - roll2.length() : roll.compareTo(roll2);
                                }
                            });
                            adapter.clear();
                            adapter.addAll(students);
                            break;
                        }
                        // A fetched list is reordered by reloading it from the server rather than
                        // by sorting it here.
                        loadStudents();
                        break;

                    // Name order is always sorted locally, ignoring case, in both list modes, and
                    // only when a list exists.
                    case "Name":
                        StudentListFragment.this.sortBy = sortBy;
                        sortMode = 2;
                        if (students != null)
                        {
                            Collections.sort(students, new Comparator<Student>() {
                                @Override
                                public int compare(Student student, Student student2)
                                {
                                    return student.getName().toLowerCase().compareTo(student2.getName().toLowerCase());
                                }
                            });
                            adapter.clear();
                            adapter.addAll(students);
                        }
                        break;
                }
            }
        });
        sortStudentDialog.show(fragmentManager, "");
    }

    private void loadStudents ()
    {
        // Without a network only a toast is shown; no request is made and the current list stays.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            Toast.makeText (context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        else
		{
			// Shown before the request is enqueued and dismissed in both callbacks.
			progressDialog.show();
			try
			{
                JsonObject jsonParams = new JsonObject();
                // The request body carries the database connection, class, sort order and a
                // SubjectId fixed at -1.
                jsonParams.addProperty("DbCon", PreferenceStore.getDbConnection(context));
                jsonParams.addProperty("ClassId", classId);
                jsonParams.addProperty("SortBy", sortBy);
                jsonParams.addProperty("SubjectId", -1);
				// The auth token goes with the call along with the JSON body.
				Call<JsonObject> call = ApiClient.getInstance (context).getApiService().getStudentList(AppUtils.getAuthToken(getActivity()), jsonParams);
				// enqueue runs the request in the background, and Retrofit on Android delivers its
				// callbacks on the main thread, so they can update views.
				call.enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The screen was left before the answer came: nothing is left to show it.
                        if (context == null) return;
                        if (response.isSuccessful() && response.body() != null)
                        {
                            // Status is compared ignoring case; any other status shows the
                            // server's Message as a toast.
                            String reply = response.body().get("Status").getAsString();
                            if (reply.equalsIgnoreCase("Success"))
                            {
                                // A null Students value leaves both students and the adapter
                                // unchanged.
                                if (!response.body().get("Students").isJsonNull())
                                {
                                    JsonArray array = response.body().getAsJsonArray("Students");
                                    // Parsing is lenient, and a custom adapter reads boolean
                                    // fields, so values the default boolean parsing would reject
                                    // can still load.
                                    Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                    // students is replaced as a whole, so later search and sort
                                    // work on the new data.
                                    students = new ArrayList<Student>();
                                    if (array.size() > 0)
                                    {
                                        for (int i = 0; i < array.size(); i++)
                                        {
                                            Student student = gson.fromJson(array.get(i).getAsJsonObject(), Student.class);
                                            // Every loaded student is marked selected.
                                            student.setSelected(true);
                                            students.add(student);
                                        }

                                        adapter.clear();
                                        adapter.addAll(students);
                                        adapter.notifyDataSetChanged();
                                        mTxtEmpty.setVisibility(View.GONE);
                                    }
                                    else {
                                        // An empty array clears the list and shows the empty text.
                                        adapter.clear();
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            else
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();

						// Reached on every path once the context check passes, so the dialog
						// closes whether the load succeeded or not.
						if (progressDialog != null)
							progressDialog.dismiss(context);
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null) return;
						// A network failure or an unreadable response shows a generic
						// not-responding message.
						Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
						if (progressDialog != null)
							progressDialog.dismiss(context);
					}
				});
			}
			catch (Exception e)
			{
				// Errors thrown while building or enqueuing the request are only printed.
				e.printStackTrace();
			}
		}
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dismissed here so the loading dialog does not stay on screen after the fragment's view
        // is gone.
        if (progressDialog != null)
            progressDialog.dismiss(context);
    }

    /**
     * The sort button is the only view routed here.
     */
    @OnClick({R.id.fab})
    public void OnClick (View view)
    {
        switch (view.getId())
        {
            case R.id.fab:
                showSortDialog();
                break;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so that network callbacks arriving after the fragment is detached return without
        // touching the UI.
        context = null;
    }
}
