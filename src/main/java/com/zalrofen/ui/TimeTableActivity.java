/*
 * Shows one teacher's timetable as a seven-day strip plus the rows for the chosen day, and starts
 * other screens from each row. onCreate binds the views, builds the row adapter, reads the teacher
 * id from the intent and, when a network is available, fetches the whole timetable once; the
 * response fills timetableEntries and calls loadWeekDays for today. loadWeekDays lays out the week
 * around a date and calls filterEntriesByDay, which keeps only entries whose day name matches that
 * date's weekday, so later date picks and day taps re-filter the cached list without a new
 * request. The shown date text and the isTodaySelected flag, recomputed on each pick or tap, are
 * the state the launch code reads when filling extras. User type 1, read from PreferenceStore,
 * fetches the intent's teacher instead of the signed-in id and gets different extras.
 */
package com.zalrofen.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrofen.R;
import com.zalrofen.adapter.AdapterHorizontalList;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.adapter.TimetableAdapter;
import com.zalrofen.dialog.TeacherTimetableDialog;
import com.zalrofen.model.OptionItem;
import com.zalrofen.model.TimetableEntry;
import com.zalrofen.model.WeekDay;
import com.zalrofen.network.ApiClient;
import com.zalrofen.ui.widget.OptionsDialog;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.ui.base.BaseActivity;
import core.net.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its fields are shared by the click, picker and network callbacks, which all run on the main
 * thread and read or rewrite the shown date, the flag and the cached entries.
 */
public class TimeTableActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_time)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;
    @BindView(R.id.txt_date)
    TextView mTxtDate;
    /**
     * Read from the TEACHER_ID int extra in onCreate; Bundle.getInt yields 0 when the key is
     * absent, and it stays 0 when there are no extras at all.
     */
    int teacherId;
    /**
     * Text of the start day in the same "MMM dd, yyyy" form as mTxtDate, so the two can be
     * compared as strings.
     */
    String todayText;
    private TimetableAdapter timetableAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Sent as the DATE extra; after a pick or tap it is true when the shown date is today or
     * earlier, and the attendance button can also force it true for user type 1.
     */
    boolean isTodaySelected=false;
    /**
     * Keeps the last date chosen in the picker so the next picker opens on it; it starts at the
     * current moment.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Every fetched entry for all weekdays; filtering copies matching ones into the adapter and
     * never shrinks this list. It stays null until a successful response carries a non-null
     * TimeTableData array.
     */
    private ArrayList<TimetableEntry> timetableEntries;
    /**
     * Midnight of the start day, obtained by formatting the current date and parsing it back, so
     * it compares equal to any other date parsed from the same pattern for that day.
     */
    Date today = null;
    /**
     * Set once in onCreate; the fetch response always lays out the week around this date, not
     * around a date picked while the request was in flight.
     */
    private Date selectedDate;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_timetable;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @BindView field is touched; until then the view fields are null.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            // getSupportActionBar is only non-null after setSupportActionBar, so the up arrow is
            // set inside this check.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);

        // The day strip scrolls sideways; its adapter is attached later by loadWeekDays, once
        // entries exist.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Tapping the date text opens the picker, the only way to jump to another week.
        mTxtDate.setOnClickListener(view -> showDatePicker());

        // Each action starts its screen with the extras its case builds; img_menu opens the menu dialog.
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View v, TimetableEntry entry, int position) {
                // One bundle per click; cases that break out of the switch fall through to the
                // shared DATE flag and startActivity at the end.
                Bundle bundle = new Bundle();
                Intent intent;
                // The clicked view's id picks the action, so a new button in the row layout does
                // nothing until it gets a case here.
                switch (v.getId()) {
                    case R.id.btn_homework:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        // Here TEACHER_ID is a String, while the warning-card launches below send
                        // it as an int; the receiving screen must read the type it was given.
                        bundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));

                        break;

                    case R.id.btn_attendance:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        // SELECTED_DATE is the shown text in "MMM dd, yyyy" form, not a parsed
                        // date.
                        bundle.putString("ZalroFen.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("ZalroFen.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // This writes the shared field, not just the extra, so for user type 1 the
                        // flag stays true for later actions until a date pick or day tap
                        // recomputes it.
                        if(PreferenceStore.getUserTypeId(TimeTableActivity.this) == 1){
                            isTodaySelected=true;
                        }
                        bundle.putBoolean("ZalroFen.intent.extra.DATE", isTodaySelected);
                        // For this screen extra_activity_from is a boolean: false for user type 1
                        // and true for others; other launches put a String under the same key.
                        if(PreferenceStore.getUserTypeId(TimeTableActivity.this) == 1){
                            bundle.putBoolean("extra_activity_from",false);
                        }
                        else {
                            bundle.putBoolean("extra_activity_from",true);
                        }
                        bundle.putString("ZalroFen.intent.extra.CALL_FROM","Dashboard");
                        break;
                    case R.id.btn_notice:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("ZalroFen.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("ZalroFen.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        break;
                    case R.id.btn_syllabus:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("ZalroFen.intent.extra.SUBJECT", entry.getSubjectId());
                        // The title joins class and subject with a dash, e.g. class "7A" and
                        // subject "Maths" give "7A-Maths".
                        bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        break;
                    // For this view the position argument carries an action number rather than a
                    // row index: 1 and 2 break out to the shared ending, while 3, 5, 6 and 7 start
                    // their screen themselves and return.
                    case R.id.img_dot:
                        switch (position) {
                            case 1:
                                intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putInt("ZalroFen.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());

                                // Breaks out of both switches, so the DATE flag is added at the
                                // end before starting.
                                break;

                            case 2:
                                intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("ZalroFen.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("ZalroFen.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putString("ZalroFen.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                // AllClass is the entry's own flag, passed under the key AppUtils
                                // defines.
                                bundle.putBoolean(AppUtils.AllClass, entry.isAllClass());
                                // A Bundle keeps one value per key, so the screen receives
                                // "AdminTeacherNotice" here.
                                bundle.putString("extra_activity_from", "AdminTeacher");
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");

                                break;
                            case 3:
                                intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putInt("ZalroFen.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                // Starting here and returning skips the shared ending, so this
                                // launch carries no DATE flag.
                                startActivity(intent.putExtras(bundle));
                                return;
                            case 5:

                                // Card type "W" is sent with TEACHER_ID as an int and no class or
                                // subject; case 7 differs only in sending "A".
                                Intent i = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                i.putExtra("ZalroFen.intent.extra.card_type", "W");
                                i.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                                startActivity(i);
                                return;
                            case 6:
                                intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                // A fresh bundle keeps the outer one out of this launch; CLASS_ID
                                // and SUBID go as Strings here, unlike the int CLASS_ID of other
                                // screens.
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("ZalroFen.intent.extra.SUBJECT", entry.getSubjectName());
                                bundle1.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle1.putString("ZalroFen.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                bundle1.putString("ZalroFen.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle1.putString("extra_activity_from", "teacherPerformance");
                                startActivity(intent.putExtras(bundle1));
                                return;
                            case 7:
                                Intent intent12 = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                intent12.putExtra("ZalroFen.intent.extra.card_type", "A");
                                intent12.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                                startActivity(intent12);
                                return;
                            // Any other number, including 4, starts nothing.
                            default:
                                return;
                        }
                        break;


                    case R.id.img_menu:
                        // The menu icon hands the entry to the action dialog instead of starting a
                        // screen directly.
                        showActionDialog(entry);
                        return;
                    default:
                        return;
                }
                // Re-puts the flag for every case that broke out; for attendance this writes the
                // same value it already stored.
                bundle.putBoolean("ZalroFen.intent.extra.DATE", isTodaySelected);
                startActivity(intent.putExtras(bundle));
            }
        });


        // Without extras teacherId stays 0 and the title is left as the toolbar had it.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("ZalroFen.intent.extra.TEACHER_ID");

            // The title gets " - " plus the name extra when present, otherwise plain "Time Table".
            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.name"))
                getSupportActionBar().setTitle("Time Table - " + getIntent().getExtras().getString("ZalroFen.intent.extra.name"));
            else
                getSupportActionBar().setTitle("Time Table");
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(timetableAdapter);
        // The screen always opens on today; a previous selection is not restored.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText =  DateUtils.getCurrentDate("MMM dd, yyyy");
        // Built from the formatted string so it carries no time of day and matches later parsed
        // picks exactly.
        today =  DateUtils.parseDate("MMM dd, yyyy",DateUtils.getCurrentDate("MMM dd, yyyy"));
        isTodaySelected = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
        // At start the shown date is today, so the flag comes out true; this second assignment is
        // the one that counts.
        isTodaySelected = today.equals(DateUtils.parseDate("MMM dd, yyyy",DateUtils.getCurrentDate("MMM dd, yyyy")));
        // Parsed from the shown text, so selectedDate is today at midnight.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());
        loadingDialog = new LoadingDialog(this, "Please wait...");

        // Without a network only a toast appears, no request is sent and the loading dialog is
        // never shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Shown before the request so that the callbacks' dismiss closes it.
            loadingDialog.show();
            fetchTimetable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds no items itself; returning true lets the menu show whatever the base class added.
        super.onCreateOptionsMenu(menu);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up closes the screen; the method still returns the base class's result below.
            case android.R.id.home:
                finish();
                break;
            // An item with id 1 opens the options dialog with two fixed choices, each with an
            // icon, label and colour string.
            case 1:


                FragmentManager fm = getSupportFragmentManager();
                ArrayList<OptionItem> items = new ArrayList<>();
                items.add(new OptionItem(R.drawable.attendance, "Attendance", "#FA8072"));

                items.add(new OptionItem(R.drawable.homework, "Work","#aa6eab"));

                OptionsDialog dialog = new OptionsDialog(this, items);


                dialog.show(fm, "");


                break;


        }
        // Every branch, including home, ends with the base class's result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the loading dialog if the screen goes away before a response or failure has
        // dismissed it.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this);
        }
    }

    /**
     * Like the row's own buttons, the menu dialog starts another screen. The entry's
     * role goes to the dialog, and an action type outside 1 to 8 leaves intent null, so nothing
     * starts.
     */
    private void showActionDialog(final TimetableEntry entry) {
        FragmentManager fm = getSupportFragmentManager();
        int role = entry.getRole();
        TeacherTimetableDialog dialog = new TeacherTimetableDialog(this, role, new TeacherTimetableDialog.OnActionSelectedListener() {
            @Override
            public void onActionSelected(int type) {

                // Starts null so a type with no case leaves nothing to launch.
                Intent intent = null;
                Bundle b = new Bundle();

                switch (type) {

                    // Same extras as the homework button, with the flag put directly.
                    case 2:
                        intent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        b.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        b.putBoolean("ZalroFen.intent.extra.DATE", isTodaySelected);
                        break;

                    case 1:
                        intent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        b.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putString("ZalroFen.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("ZalroFen.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // For user type 1 attendance is open on any date; the shared flag stays as it
                        // was for the homework, syllabus and notice actions.
                        b.putBoolean("ZalroFen.intent.extra.DATE", isTodaySelected || PreferenceStore.getUserTypeId(TimeTableActivity.this) == 1);
                        if(PreferenceStore.getUserTypeId(TimeTableActivity.this) == 1){
                            b.putBoolean("extra_activity_from",false);
                        }
                        else {
                            b.putBoolean("extra_activity_from",true);
                        }
                        b.putString("ZalroFen.intent.extra.CALL_FROM","Dashboard");
                        break;

                    case 5:

                        // The diary launch carries no DATE flag.
                        intent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        b.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putInt("ZalroFen.intent.extra.SUBJECT", entry.getSubjectId());
                        b.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        break;

                    case 4:
                        intent = new Intent(TimeTableActivity.this, SyllabusCoveredNextScreen.class);
                        b.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        b.putInt("ZalroFen.intent.extra.SUBJECT", entry.getSubjectId());
                        // Uses the same "class-subject" title as the syllabus button.
                        b.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName() + "-" + entry.getSubjectName());
                        b.putBoolean("ZalroFen.intent.extra.DATE", isTodaySelected);
                        break;

                    case 3:
                        intent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        b.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        b.putInt("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        b.putString("ZalroFen.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        b.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());
                        b.putString("ZalroFen.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        b.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        b.putString("ZalroFen.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        b.putBoolean(AppUtils.AllClass, entry.isAllClass());
                        // Only the second value survives, as in the row's notice action.
                        b.putString("extra_activity_from", "AdminTeacher");
                        b.putString("extra_activity_from", "AdminTeacherNotice");
                        b.putBoolean("ZalroFen.intent.extra.DATE", isTodaySelected);


                        break;
                    case 6:
                        // Extras go on the intent itself; b stays empty, so putExtras(b) below
                        // adds nothing for cards.
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("ZalroFen.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("ZalroFen.intent.extra.card_type", "W");
                        // is_admin is true only for user type 1; card type "W" here, "A" in case
                        // 7.
                        intent.putExtra("ZalroFen.intent.extra.is_admin", (PreferenceStore.getUserTypeId(TimeTableActivity.this) == 1));
                        break;
                    case 7:
                        intent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", teacherId);
                        intent.putExtra("ZalroFen.intent.extra.SUBID", entry.getSubjectId());
                        intent.putExtra("ZalroFen.intent.extra.CLASS_ID", entry.getClassId());
                        intent.putExtra("ZalroFen.intent.extra.card_type", "A");
                        intent.putExtra("ZalroFen.intent.extra.is_admin", (PreferenceStore.getUserTypeId(TimeTableActivity.this) == 1));

                        break;
                    // Performance gets CLASS_ID and SUBID as Strings and no DATE flag.
                    case 8:
                        intent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                        b.putString("ZalroFen.intent.extra.SUBJECT", entry.getSubjectName());
                        b.putString("ZalroFen.intent.extra.CLASS_NAME", entry.getClassName());

                        b.putString("ZalroFen.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        b.putString("ZalroFen.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        b.putString("extra_activity_from", "teacherPerformance");
                        break;
                }
                if (intent != null) {
                    startActivity(intent.putExtras(b));
                }
            }
        });
        dialog.show(fm, "");
    }

    private void showDatePicker() {
        // Any earlier picker with the same tag is removed first so only one can be shown.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack lets Back close the picker as a step of its own.
        ft.addToBackStack(null);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                // The chosen day is copied into the shared calendar so the next picker opens on
                // it, even when the session check below rejects it.
                TimeTableActivity.this.calendar.set(Calendar.YEAR, year);
                TimeTableActivity.this.calendar.set(Calendar.MONTH, month);
                TimeTableActivity.this.calendar.set(Calendar.DAY_OF_MONTH, day);

                // Formatting and parsing back drops the time of day, giving a midnight Date
                // comparable with today.
                String dateStr = DateUtils.formatDate("MMM dd, yyyy", TimeTableActivity.this.calendar.getTimeInMillis());
                Date date = DateUtils.parseDate("MMM dd, yyyy", dateStr);
                // Dates outside the session AppUtils reports keep the old shown date and show a
                // toast instead.
                if (AppUtils.isInSession(date, TimeTableActivity.this)) {

                    mTxtDate.setText(dateStr);
                    isTodaySelected = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                    // The second assignment decides: with today on the 10th, picking the 12th
                    // gives false and picking the 8th or the 10th gives true.
                    isTodaySelected = today.equals(DateUtils.parseDate("MMM dd, yyyy",mTxtDate.getText().toString())) ||
                            today.after(DateUtils.parseDate("MMM dd, yyyy",mTxtDate.getText().toString()));
                    // Rebuilds the week strip around the picked date and re-filters the cached
                    // entries; no new request is made.
                    loadWeekDays(TimeTableActivity.this, date);

                } else {
                    Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Showing through the transaction commits it; styling is applied after the dialog exists.
        datePickerDialog.show(ft, "date_dialog");
        AppUtils.styleDatePicker(this, datePickerDialog);
    }

    private void fetchTimetable() {
        // The body carries the connection value from PreferenceStore and a TeacherId.
        JsonObject parentObject = new JsonObject();
        parentObject.addProperty("DbCon", PreferenceStore.getDbConnection(this));
        // User type 1 views the teacher passed in the intent, others their own timetable
        if (PreferenceStore.getUserTypeId(this) == 1) {
            parentObject.addProperty("TeacherId", teacherId);
        } else {
            parentObject.addProperty("TeacherId", PreferenceStore.getId(this));
        }

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they may touch views directly.
        ApiClient.getInstance(this).getApiService().getTimeTable(AppUtils.getAuthToken(this), parentObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx code or empty body goes to the toast with the HTTP message.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().get("Status").getAsString();
                    if (status.equalsIgnoreCase("Success")) {

                        // A JSON null TimeTableData leaves the list and the empty text as they
                        // were, showing nothing new.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray timetableArray = response.body().getAsJsonArray("TimeTableData");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lenient parsing plus the custom adapter for primitive boolean fields
                            // let loosely typed values in the server JSON map onto TimetableEntry.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            // Replaces any earlier list, so entries from a previous fetch never
                            // mix in.
                            timetableEntries = new ArrayList<>();
                            if (timetableArray.size() > 0) {

                                for (int i = 0; i < timetableArray.size(); i++) {
                                    TimetableEntry timetableEntry = gson.fromJson(timetableArray.get(i).getAsJsonObject(), TimetableEntry.class);
                                    timetableEntries.add(timetableEntry);
                                }
                                // Lays out the week around selectedDate, which filters to today's
                                // weekday.
                                loadWeekDays(TimeTableActivity.this, selectedDate);
                            } else {
                                // An empty array only reveals the empty text; no day strip is
                                // built.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // On any status other than "Success", in any letter case, the server's
                        // Message is shown.
                        String message = response.body().get("Message").getAsString();
                        Toast.makeText(TimeTableActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Dismissed on every response path, after the results are applied.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(TimeTableActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and timeouts end here with a generic toast.
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(TimeTableActivity.this);
                }

            }
        });
    }

    /**
     * Builds seven day cells for the week holding currentDate, re-filters the rows for its
     * weekday, and installs a new strip adapter whose taps call back into this method.
     */
    public void loadWeekDays(Context context, Date currentDate) {

        List<WeekDay> days = new ArrayList<WeekDay>();
        // Runs for i from 0 to 6, giving seven cells starting at the locale's first day of the
        // week.
        for (int i = 0; i <= 6; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            // Moves back to the week's first day, so with Sunday first and currentDate a Thursday
            // the 17th, i = 0 is Sunday the 13th and i = 6 is Saturday the 19th.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            cal.add(Calendar.DAY_OF_YEAR, i);
            Date dayOfTheWeek = cal.getTime();
            String displayName = (String) DateFormat.format("EEE", dayOfTheWeek); // Thu
            String dayOfMonth = (String) DateFormat.format("dd", dayOfTheWeek); // 17
            // The selected date's day number rides along with each cell next to that cell's own
            // number.
            String dayOfMonth1 = (String) DateFormat.format("dd", currentDate); // 17

            days.add(new WeekDay(displayName, dayOfMonth, dayOfMonth1, cal.getTimeInMillis()));
        }

        // The short weekday name, e.g. "Thu", in the device locale, drives the row filter.
        String shortName = (String) DateFormat.format("EEE", currentDate);

        filterEntriesByDay(shortName);


        AdapterHorizontalList adapter = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnDayClickListener() {
            @Override
            public void onDayClick(View v, WeekDay date, int position) {
                // The tapped cell's time becomes the shown date in "MMM dd, yyyy" form.
                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", date.timeInMillis));
                isTodaySelected = todayText.equalsIgnoreCase(mTxtDate.getText().toString());
                // As after a pick, the flag is true when the tapped day is today or earlier.
                isTodaySelected = today.equals(DateUtils.parseDate("MMM dd, yyyy",mTxtDate.getText().toString()))||
                        today.after(DateUtils.parseDate("MMM dd, yyyy",mTxtDate.getText().toString()));
                // Colours the tapped cell at once; the adapter rebuilt by loadWeekDays below
                // replaces the strip anyway.
                TextView txtDate = v.findViewById(R.id.txtDate);
                txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                filterEntriesByDay(date.dayName);
                // Filters once here and again inside loadWeekDays for the same weekday, then
                // rebuilds the strip around the tapped day.
                loadWeekDays(getApplicationContext(), new Date(date.timeInMillis));
            }
        });

        // A new adapter per call, so the strip always reflects the latest currentDate.
        adapter.setItems(days);
        mRecyclerViewTime.setAdapter(adapter);
    }

    /**
     * Clears the row adapter, then adds back the entries for one weekday sorted by start time, and
     * toggles the empty text.
     */
    private void filterEntriesByDay(String shortName) {
        ArrayList<TimetableEntry> entries = new ArrayList<>();
        // Clearing first means that with no cached entries the list ends empty instead of keeping
        // the previous day's rows.
        if (timetableAdapter != null) {
            timetableAdapter.clear();
            timetableAdapter.notifyDataSetChanged();
        }

        // With no cached entries the loop and sort are skipped and the check at the end shows the
        // empty text.
        if (timetableEntries != null && timetableEntries.size() > 0) {
            for (int i = 0; i < timetableEntries.size(); i++) {

                String day = timetableEntries.get(i).getDay();
                // Logs the three-letter prefix of each entry's day at error level, once per entry
                // on every filter.
                Log.e("TimetableActivity", "" + day.substring(0, Math.min(day.length(), 3)));
                // Takes up to three letters of the entry's day, so "Thursday" becomes "Thu" and
                // matches shortName "Thu"; the check is case-sensitive and relies on the server's
                // day names matching the device locale's short names.
                if (shortName.contains(day.substring(0, Math.min(day.length(), 3)))) {

                    entries.add(timetableEntries.get(i));

                }
            }

            // If either entry lacks a time the pair compares equal; otherwise start times decide
            // through their own compareTo.
            Collections.sort(entries, new Comparator<TimetableEntry>() {
                @Override
                public int compare(TimetableEntry lhs, TimetableEntry rhs) {
                    if (lhs.getTime() == null || rhs.getTime() == null) {
                        return 0;
                    } else {
                        return lhs.getStartTime().compareTo(rhs.getStartTime());
                    }
                }
            });

            // The sorted matches replace the cleared list, and the empty text is hidden even if no
            // entry matched.
            timetableAdapter.addItems(entries);
            timetableAdapter.notifyDataSetChanged();

            mTxtEmpty.setVisibility(View.GONE);
        }

        // Checked last, so a day with no matching entry shows the empty text after the hide above.
        if (entries.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }
}
