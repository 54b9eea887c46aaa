/*
 * Shows one class's weekly timetable as a strip of seven days above a list of that day's periods.
 * Taps on a period open homework, syllabus, notice, gallery, diary, attendance, warning-card,
 * leave or performance screens. onCreateView reads the class id and mode from the arguments, seeds
 * the dates and calls setupLists, which builds the list adapter and starts loadTimetable and
 * loadClasses. The timetable reply fills timetableEntries; loadWeekDays builds the strip around
 * selectedDate, and showDayClasses filters and sorts the entries for one weekday. Picking a date,
 * tapping a day or choosing a class through the floating button re-enters this path.
 */
package com.zalrofen.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrofen.R;
import com.zalrofen.adapter.AdapterHorizontalList;
import com.zalrofen.adapter.AdminTecherTimeTableAdapter;
import com.zalrofen.adapter.BooleanTypeAdapter;
import com.zalrofen.dialog.ClassPickerDialog;
import com.zalrofen.dialog.ClassTimetableDialog;
import com.zalrofen.model.ClassInfo;
import com.zalrofen.model.OptionItem;
import com.zalrofen.model.TimetableEntry;
import com.zalrofen.model.WeekDay;
import com.zalrofen.network.ApiClient;
import com.zalrofen.ui.AllTeacherTimeTableActivity;
import com.zalrofen.ui.AttendanceActivity;
import com.zalrofen.ui.DiaryActivity;
import com.zalrofen.ui.GalleryActivity;
import com.zalrofen.ui.HomeworkTabActivity;
import com.zalrofen.ui.LeaveApplicationsActivity;
import com.zalrofen.ui.NoticeTabActivity;
import com.zalrofen.ui.PerformanceTabActivity;
import com.zalrofen.ui.StudentWarningCardListActivity;
import com.zalrofen.ui.SyllabusCoveredNextScreen;
import com.zalrofen.ui.TeacherProfileActivity;
import com.zalrofen.ui.widget.OptionsDialog;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.LoadingDialog;
import com.zalrofen.utils.PreferenceStore;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Date picks arrive through onDateSet because the fragment registers itself as the picker's
 * listener in showDatePicker. It relies on its host being an AppCompatActivity, and for class
 * picking on being an AllTeacherTimeTableActivity, since both casts appear below.
 */
public class AllTeacherTimeTableFragment extends core.ui.base.BaseFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Public and non-final, so any code can reassign it; nothing shown here reads it.
     */
    public static String TAG = "AllTeacherTimeTableFragment";
    /**
     * Holds the creation time; the attendance extras compare the
     * displayed date against it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Shown when the chosen weekday has no periods or the timetable failed to load, and hidden
     * while periods are listed.
     */
    TextView emptyView;
    /**
     * Holds the displayed date as "MMM dd, yyyy" text. Notice and attendance extras pass this text
     * on, and todayOk is derived from it.
     */
    TextView dateView;
    /**
     * Horizontal strip of the seven days of the current week; loadWeekDays gives it a new adapter
     * on each call.
     */
    RecyclerView timeRecycler;
    /**
     * Opens the class picker. It is hidden for user type id 2 and visible for every other type.
     */
    FloatingActionButton fab;
    RecyclerView previousWorkRecycler;
    /**
     * Today's date in the same "MMM dd, yyyy" pattern as dateView, so that a plain
     * case-insensitive string compare can tell whether the displayed day is today.
     */
    String todayDate;
    /**
     * Class whose timetable is requested. It comes from the CLASS_ID argument, which is 0 when the
     * key is absent, and changes when a class is picked.
     */
    private int classId;
    /**
     * Created in onCreateView before setupLists runs, because loadTimetable and loadClasses call
     * show() on it without a null check.
     */
    private LoadingDialog loadingDialog;
    /**
     * Anchor day for rebuilding the week strip after a timetable reply. It starts as now and moves
     * on a valid date pick or a day tap.
     */
    private Date selectedDate;


    /**
     * Stays null until loadClasses succeeds, and the floating button does nothing while it is null
     * or empty.
     */
    private ArrayList<ClassInfo> classList;
    /**
     * Set in onAttach and cleared in onDetach. Network callbacks test it for null to drop replies
     * that arrive after the fragment has left its host.
     */
    private Context hostContext;
    /**
     * Every period of the class for all weekdays. It is null before the first reply and after a
     * failed one, and empty when the server sent an empty array.
     */
    private ArrayList<TimetableEntry> timetableEntries;
    private AdminTecherTimeTableAdapter timetableAdapter;
    /**
     * True when the displayed date equals todayDate. It is passed as the DATE extra to the
     * homework and notice screens.
     */
    boolean todayOk = false;
    /**
     * Cleared when the arguments contain a USER_TYPE key, whatever its value. A false value
     * switches loadTimetable to the student endpoint and adds a StudentId.
     */
    private boolean isTeacherMode = true;

    /**
     * Method to load the weekday and perform all operations related to the load of dayname and class list of that particular day.
     * @param mContext1 Context
     * @param mDate Date Object
     */
    private void loadWeekDays(final Context mContext1, Date mDate) {
        // Any exception inside is printed and swallowed, so a failure leaves the strip as it was
        // and the loading dialog open.
        try {
            List<WeekDay> lstDays = new ArrayList<WeekDay>();
            // start from first day of the week
            for (int i = 0; i <= 6; i++) {
                // This local Calendar shadows the calendar field, so the field's creation-time
                // value stays untouched by the loop.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                // The week start comes from the default locale. With a Sunday start and mDate on
                // Thursday the 20th, i = 0 to 6 gives days 16 to 22.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                calendar.add(Calendar.DAY_OF_YEAR, i);
                Date date = calendar.getTime();
                @SuppressLint("SimpleDateFormat") String dayName = (String) DateFormat.format("EEE", date); // Thursday
                String day = (String) DateFormat.format("dd", date); // 20
                // The same selected-day number is stored in all seven items, which lets each item
                // compare its own day with the chosen one.
                String mSelectedDate = (String) DateFormat.format("dd", mDate); // 20
                lstDays.add(new WeekDay(dayName, day, mSelectedDate, calendar.getTimeInMillis()));
            }
            // Fills the period list for mDate's weekday before the strip exists. The abbreviated
            // name, such as "Thu", is what showDayClasses matches against.
            showDayClasses(String.valueOf(DateFormat.format("EEE", mDate)));

            // Each tap on a day updates the date text and todayOk, recolours the tapped cell, and
            // lists that day's periods. It then stores the day as selectedDate and rebuilds the
            // strip around it through a nested loadWeekDays call.
            AdapterHorizontalList mDateAdtr = new AdapterHorizontalList(mContext1, timeRecycler, new AdapterHorizontalList.OnDayClickListener() {
                @Override
                public void onDayClick(final View view, WeekDay weekDay, int position) {
                    dateView.setText(DateUtils.formatDate("MMM dd, yyyy", weekDay.timeInMillis));
                    // Compares formatted strings rather than dates. This works only because
                    // dateView and todayDate use the same "MMM dd, yyyy" pattern.
                    todayOk = todayDate.equalsIgnoreCase(dateView.getText().toString());
                    final TextView mDate = view.findViewById(R.id.txtDate);
                    mDate.setTextColor(AppUtils.getColor(mContext1, android.R.color.white));
                    mDate.setBackgroundColor(AppUtils.getColor(mContext1, R.color.theme_primary));
                    showDayClasses(weekDay.dayName);
                    selectedDate = new Date(weekDay.timeInMillis);
                    // A fresh adapter replaces the current one. The strip therefore always shows
                    // the week containing the tapped day, with that day passed as the selected
                    // number.
                    loadWeekDays(mContext1, new Date(weekDay.timeInMillis));
                }
            });

            mDateAdtr.setItems(lstDays);
            timeRecycler.setAdapter(mDateAdtr);
            // On the non-empty timetable path, the loading dialog opened by loadTimetable is
            // closed here once the strip is built.
            if (loadingDialog != null) {
                loadingDialog.dismiss(mContext1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to perform all operations related to weekdays and selected date will show the class list of that particular day.
     * @param mDayName Weekday Name
     */
    private void showDayClasses(String mDayName) {
        // Errors such as an entry with a null day are printed and swallowed, leaving the list in
        // whatever state it reached.
        try {
            final ArrayList<TimetableEntry> arrDayClasses = new ArrayList<>();
            // Clears and redraws the list first, so a call with no entries still wipes the
            // previous day's periods.
            if (timetableAdapter != null) {
                timetableAdapter.clear();
                timetableAdapter.refresh();
            }
            if (timetableEntries != null && timetableEntries.size() > 0) {
                // The adapter is known to exist here because setupLists creates it before
                // loadTimetable can fill timetableEntries.
                timetableAdapter.clear();
                for (int i = 0; i < timetableEntries.size(); i++) {
                    final String dayName = timetableEntries.get(i).getDay();
                    // Matches on the first three letters, ignoring case: an entry day of
                    // "Thursday" or "THU" matches "Thu". A null mDayName matches nothing, because
                    // equalsIgnoreCase(null) is false.
                    if (dayName.substring(0, Math.min(dayName.length(), 3)).equalsIgnoreCase(mDayName)) {
                        arrDayClasses.add(timetableEntries.get(i));
                    }
                }
                // order the classes of the day by their start time
                Collections.sort(arrDayClasses, new Comparator<TimetableEntry>() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public int compare(TimetableEntry o1, TimetableEntry o2) {
                        try {
                            // The start time is the text before the first '-'. From "09:00
                            // AM-09:45 AM" the parse reads "09:00 AM". Parsing uses an English
                            // locale so that the AM/PM marker is read the same on every device.
                            Date t1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(o1.getTime().split("-")[0]);
                            Date t2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(o2.getTime().split("-")[0]);
                            return t1.compareTo(t2);
                        } catch (ParseException e) {
                            // An unparsable time makes the two entries compare as equal. The sort
                            // is stable, so such entries keep their server order relative to each
                            // other.
                            return 0;
                        }

                    }
                });
                // It is hidden before the entries are added and shown again just below when no
                // period matched, so an unmatched day ends with emptyView visible.
                emptyView.setVisibility(View.GONE);
                timetableAdapter.addAll(arrDayClasses);
                timetableAdapter.refresh();
            }
            // This also covers the case where timetableEntries is null or empty, because
            // arrDayClasses then stays empty.
            if (arrDayClasses.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method shows class options like sullbus,homework,notice.
     * @param pEntry Pojo TimetableEntry object
     **/
    private void showClassOptions(final TimetableEntry pEntry) {
        // Option codes 1 to 10 come from ClassTimetableDialog; any other code falls to default and
        // opens nothing. Most cases fill mIntent and mBundle and launch at the end. Codes 7 and 8
        // launch their own Intent and return, as does 9 when leave is off.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        ClassTimetableDialog mBtmSheet = new ClassTimetableDialog(getActivity(), pEntry.isClassTeacher(), new ClassTimetableDialog.OnClassOptionListener() {
            @Override
            public void onOptionSelected(int option) {
                Intent mIntent;
                Bundle mBundle;
                switch (option) {
                    // Homework
                    case 2:
                        mIntent = new Intent(hostContext, HomeworkTabActivity.class);
                        mBundle = new Bundle();
                        // TEACHER_ID is put as a String for homework and notice but as an int for
                        // warning cards and leave, so each receiver must read it with the matching
                        // type.
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                        mBundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(pEntry.getTeacherId()));
                        mBundle.putBoolean("ZalroFen.intent.extra.DATE", todayOk);
                        break;
                    case 1:
                        // Syllabus
                        mIntent = new Intent(hostContext, SyllabusCoveredNextScreen.class);
                        mBundle = new Bundle();
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putInt("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                        mBundle.putInt("ZalroFen.intent.extra.SUBJECT", pEntry.getSubjectId());
                        // The class name is combined with the subject as "ClassName-SubjectName",
                        // for example "7A-Maths".
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName() + "-" + pEntry.getSubjectName());
                        // The syllabus screen always gets false here, whatever date is displayed.
                        mBundle.putBoolean("ZalroFen.intent.extra.DATE", false);
                        break;
                    // Notice
                    case 3:
                        mIntent = new Intent(hostContext, NoticeTabActivity.class);
                        mBundle = new Bundle();
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(pEntry.getTeacherId()));
                        mBundle.putString("ZalroFen.intent.extra.USer_TEACHER_ID", String.valueOf(pEntry.getUserTeacherId()));
                        mBundle.putInt("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                        // The displayed date text is passed as is, in "MMM dd, yyyy" form.
                        mBundle.putString("ZalroFen.intent.extra.SELECTED_DATE", dateView.getText().toString());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                        mBundle.putString("extra_activity_from", "AdminTeacherNotice");
                        mBundle.putBoolean("ZalroFen.intent.extra.DATE", todayOk);
                        break;
                    // Gallery
                    case 4:
                        mIntent = new Intent(hostContext, GalleryActivity.class);
                        mBundle = new Bundle();
                        mBundle.putString("extra_activity_from", "GalleryAdmin");
                        mBundle.putInt("ZalroFen.intent.extra.ID", pEntry.getTeacherId());
                        mBundle.putString("extra_entity_for", "Teacher");
                        mBundle.putString("ZalroFen.intent.extra.name", pEntry.getTeacherName());
                        break;
                    // Diary
                    case 5:
                        mIntent = new Intent(hostContext, DiaryActivity.class);
                        mBundle = new Bundle();
                        mBundle.putInt("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putInt("ZalroFen.intent.extra.SUBJECT", pEntry.getSubjectId());
                        break;
                    // Attendance
                    case 6:
                        mIntent = new Intent(hostContext, AttendanceActivity.class);
                        mBundle = new Bundle();
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putString("ZalroFen.intent.extra.SELECTED_DATE", dateView.getText().toString());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                        mBundle.putString("ZalroFen.intent.extra.SUBID", String.valueOf(pEntry.getSubjectId()));
                        // Homework and notice pass todayOk, but this flag compares the displayed
                        // date with the calendar field, which holds the creation time.
                        mBundle.putBoolean("ZalroFen.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()).equalsIgnoreCase(dateView.getText().toString()));
                        if (pEntry.isClassTeacher()) {
                            // The same extra_activity_from key carries a boolean here, the
                            // class-teacher flag, while other screens get a String under it.
                            mBundle.putBoolean("extra_activity_from", true);
                        } else {
                            mBundle.putBoolean("extra_activity_from", false);
                        }
                        // The coordinator flag from PreferenceStore adds a CALL_FROM marker only
                        // when set; otherwise the key is absent.
                        if (PreferenceStore.isCod(hostContext)) {
                            mBundle.putString("ZalroFen.intent.extra.CALL_FROM", "coordinateClass");
                        }
                        break;
                    case 7: {
                        Intent intent = new Intent(hostContext, StudentWarningCardListActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", pEntry.getTeacherId());
                        intent.putExtra("ZalroFen.intent.extra.SUBID", pEntry.getSubjectId());
                        intent.putExtra("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                        // Cases 7 and 8 differ only in the card_type value, "W" or "A".
                        intent.putExtra("ZalroFen.intent.extra.card_type", "W");
                        // is_admin is true only for user type id 1.
                        if (PreferenceStore.getUserTypeId(getActivity()) == 1) {
                            intent.putExtra("ZalroFen.intent.extra.is_admin", true);
                        } else {
                            intent.putExtra("ZalroFen.intent.extra.is_admin", false);
                        }

                        AllTeacherTimeTableFragment.this.startActivity(intent);
                        return;
                    }
                    case 8: {
                        Intent intent = new Intent(hostContext, StudentWarningCardListActivity.class);
                        intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", pEntry.getTeacherId());
                        intent.putExtra("ZalroFen.intent.extra.SUBID", pEntry.getSubjectId());
                        intent.putExtra("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                        intent.putExtra("ZalroFen.intent.extra.card_type", "A");
                        if (PreferenceStore.getUserTypeId(getActivity()) == 1) {
                            intent.putExtra("ZalroFen.intent.extra.is_admin", true);
                        } else {
                            intent.putExtra("ZalroFen.intent.extra.is_admin", false);
                        }
                        AllTeacherTimeTableFragment.this.startActivity(intent);
                        return;
                    }
                    case 9: {
                        // Leave applications open only when the leave feature flag in
                        // PreferenceStore is set; otherwise a toast is shown and nothing is
                        // launched.
                        if (PreferenceStore.isLeave(getActivity())) {
                            mIntent = new Intent(hostContext, LeaveApplicationsActivity.class);
                            mBundle = new Bundle();
                            mBundle.putInt("ZalroFen.intent.extra.TEACHER_ID", pEntry.getTeacherId());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    }
                    case 10: {
                        mIntent = new Intent(hostContext, PerformanceTabActivity.class);
                        mBundle = new Bundle();
                        mBundle.putString("ZalroFen.intent.extra.SUBJECT", pEntry.getSubjectName());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                        // Unlike the other screens, performance receives CLASS_ID and SUBID as
                        // Strings.
                        mBundle.putString("ZalroFen.intent.extra.CLASS_ID", String.valueOf(pEntry.getClassId()));
                        mBundle.putString("ZalroFen.intent.extra.SUBID", String.valueOf(pEntry.getSubjectId()));
                        mBundle.putString("extra_activity_from", "teacherPerformance");

                        break;
                    }
                    default:
                        mIntent = null;
                        mBundle = null;
                        break;
                }
                // mIntent is null only for unknown codes, so the default branch launches nothing.
                if (mIntent != null) {
                    AllTeacherTimeTableFragment.this.startActivity(mIntent.putExtras(mBundle));
                }
            }
        });
        // An empty tag is passed, so the sheet cannot be looked up later by tag.
        mBtmSheet.show(fm, "");
    }

    /**
     * method which setup the recycler views.
     */
    private void setupLists() {
        // The day strip scrolls horizontally and the period list vertically; both are marked
        // fixed-size.
        timeRecycler.setHasFixedSize(true);
        timeRecycler.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));

        previousWorkRecycler.setHasFixedSize(true);
        // Actions are told apart by the id of the tapped view. For the overflow button, the
        // position argument is read as the chosen menu entry, numbered 1 to 8, and not as a row
        // index. Any view id not listed falls to default.
        timetableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.OnTimetableActionListener() {
            @Override
            public void onAction(View view, TimetableEntry pEntry, int position) {
                Intent mIntent;
                Bundle mBundle;
                switch (view.getId()) {
                    // The overflow codes map to a different order than showClassOptions: notice is
                    // 1 here but 3 there.
                    case R.id.btn_dot: {
                        switch (position) {
                            case 1: {
                                mIntent = new Intent(hostContext, NoticeTabActivity.class);
                                mBundle = new Bundle();
                                mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                                mBundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(pEntry.getTeacherId()));
                                mBundle.putString("ZalroFen.intent.extra.USer_TEACHER_ID", String.valueOf(pEntry.getUserTeacherId()));
                                mBundle.putInt("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                                mBundle.putString("ZalroFen.intent.extra.SELECTED_DATE", dateView.getText().toString());
                                mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                                mBundle.putString("extra_activity_from", "AdminTeacherNotice");
                                mBundle.putBoolean("ZalroFen.intent.extra.DATE", todayOk);
                                break;
                            }
                            case 2: {
                                mIntent = new Intent(hostContext, GalleryActivity.class);
                                mBundle = new Bundle();
                                mBundle.putString("extra_activity_from", "GalleryAdmin");
                                mBundle.putInt("ZalroFen.intent.extra.ID", pEntry.getTeacherId());
                                mBundle.putString("extra_entity_for", "Teacher");
                                mBundle.putString("ZalroFen.intent.extra.name", pEntry.getTeacherName());
                                break;
                            }
                            case 3: {
                                mIntent = new Intent(hostContext, DiaryActivity.class);
                                mBundle = new Bundle();
                                mBundle.putInt("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                                mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                                mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                                mBundle.putInt("ZalroFen.intent.extra.SUBJECT", pEntry.getSubjectId());
                                break;
                            }
                            case 4: {
                                mIntent = new Intent(hostContext, AttendanceActivity.class);
                                mBundle = new Bundle();
                                mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                                mBundle.putString("ZalroFen.intent.extra.SELECTED_DATE", dateView.getText().toString());
                                mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                                mBundle.putString("ZalroFen.intent.extra.SUBID", String.valueOf(pEntry.getSubjectId()));
                                mBundle.putBoolean("ZalroFen.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()).equalsIgnoreCase(dateView.getText().toString()));
                                if (pEntry.isClassTeacher()) {
                                    mBundle.putBoolean("extra_activity_from", true);
                                } else {
                                    mBundle.putBoolean("extra_activity_from", false);
                                }
                                if (PreferenceStore.isCod(hostContext)) {
                                    mBundle.putString("ZalroFen.intent.extra.CALL_FROM", "coordinateClass");
                                }
                                break;
                            }
                            case 5: {
                                // Unlike codes 7 and 8 in showClassOptions, warning cards here
                                // send only the teacher id and the card type, with no subject,
                                // class or admin flag.
                                Intent intent = new Intent(hostContext, StudentWarningCardListActivity.class);
                                intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", pEntry.getTeacherId());
                                intent.putExtra("ZalroFen.intent.extra.card_type", "W");
                                AllTeacherTimeTableFragment.this.startActivity(intent);
                                return;
                            }
                            case 6: {
                                if (PreferenceStore.isLeave(getActivity())) {
                                    mIntent = new Intent(hostContext, LeaveApplicationsActivity.class);
                                    mBundle = new Bundle();
                                    mBundle.putInt("ZalroFen.intent.extra.TEACHER_ID", pEntry.getTeacherId());
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            }
                            case 7: {
                                mIntent = new Intent(hostContext, PerformanceTabActivity.class);
                                mBundle = new Bundle();
                                mBundle.putString("ZalroFen.intent.extra.SUBJECT", pEntry.getSubjectName());
                                mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                                mBundle.putString("ZalroFen.intent.extra.CLASS_ID", String.valueOf(pEntry.getClassId()));
                                mBundle.putString("ZalroFen.intent.extra.SUBID", String.valueOf(pEntry.getSubjectId()));
                                mBundle.putString("extra_activity_from", "teacherPerformance");
                                break;
                            }
                            case 8: {
                                Intent intent = new Intent(hostContext, StudentWarningCardListActivity.class);
                                intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", pEntry.getTeacherId());
                                intent.putExtra("ZalroFen.intent.extra.card_type", "A");
                                AllTeacherTimeTableFragment.this.startActivity(intent);
                                return;
                            }
                            default:
                                mIntent = null;
                                mBundle = null;
                                break;
                        }
                        break;
                    }
                    case R.id.btn_homework: {
                        mIntent = new Intent(hostContext, HomeworkTabActivity.class);
                        mBundle = new Bundle();
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName());
                        mBundle.putString("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(pEntry.getTeacherId()));
                        mBundle.putBoolean("ZalroFen.intent.extra.DATE", todayOk);
                        break;
                    }
                    case R.id.btn_syllabus: {
                        mIntent = new Intent(hostContext, SyllabusCoveredNextScreen.class);
                        mBundle = new Bundle();
                        mBundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", pEntry.getTeacherClassId());
                        mBundle.putInt("ZalroFen.intent.extra.CLASS_ID", pEntry.getClassId());
                        mBundle.putInt("ZalroFen.intent.extra.SUBJECT", pEntry.getSubjectId());
                        mBundle.putString("ZalroFen.intent.extra.CLASS_NAME", pEntry.getClassName() + "-" + pEntry.getSubjectName());
                        mBundle.putBoolean("ZalroFen.intent.extra.DATE", false);
                        break;
                    }
                    // The category icon opens the full option sheet, which launches screens
                    // itself, so this branch returns without an Intent.
                    case R.id.img_category: {
                        showClassOptions(pEntry);
                        return;
                    }
                    default: {
                        // Any other tapped view, such as the row itself, opens the teacher's
                        // profile, but only for user type id 1. Every other user gets no action.
                        if (PreferenceStore.getUserTypeId(getActivity()) == 1) {
                            Intent intent = new Intent(getActivity(), TeacherProfileActivity.class);
                            intent.putExtra("ZalroFen.intent.extra.TEACHER_ID", String.valueOf(pEntry.getTeacherId()));
                            AllTeacherTimeTableFragment.this.startActivity(intent);
                            return;
                        }
                        return;
                    }
                }
                // mIntent is null only for unknown overflow codes.
                if (mIntent != null)
                    AllTeacherTimeTableFragment.this.startActivity(mIntent.putExtras(mBundle));
            }
        });
        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(mLinearLayoutManager1);
        previousWorkRecycler.setAdapter(timetableAdapter);
        // Both requests start only after the adapter is attached, because the timetable reply
        // calls showDayClasses, which fills timetableAdapter.
        loadTimetable();
        loadClasses();
    }

    /**
     * Method to get classlsit through network call.
     **/
    private void loadClasses() {
        // Without a network connection the method returns early and does not show the loading
        // dialog.
        if (!core.net.NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PreferenceStore.getDbConnection(getActivity()));
            // Id is the user's own id only for user type id 3 with the coordinator flag set; every
            // other user sends -1.
            if (PreferenceStore.getUserTypeId(getActivity()) == 3 && PreferenceStore.isCod(getActivity())) {
                jsonObject.addProperty("Id", PreferenceStore.getUserId(getActivity()));
            } else {
                jsonObject.addProperty("Id", -1);
            }
            ApiClient.getInstance(getActivity())
                    .getApiService()
                    .getClasses(AppUtils.getAuthToken(getActivity()), jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The screen was left before the answer came: nothing is left to show it.
                            if (hostContext == null) return;

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // Only a body whose Status equals "Success", ignoring case,
                                    // replaces classList. Any other status shows the server's
                                    // Message, and classList keeps its old value.
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                        JsonArray mArray = response.body().getAsJsonArray("Classes");
                                        classList = new ArrayList<ClassInfo>();
                                        GsonBuilder builder = new GsonBuilder();
                                        // The parser is lenient, and it has a custom adapter for
                                        // boolean fields so that the server's boolean values go
                                        // through BooleanTypeAdapter.
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        // An empty Classes array still replaces classList with an
                                        // empty list, which keeps the floating button inert.
                                        if (mArray.size() > 0) {
                                            for (int i = 0; i < mArray.size(); i++) {
                                                ClassInfo mClass = gson.fromJson(mArray.get(i).getAsJsonObject(), ClassInfo.class);
                                                classList.add(mClass);
                                            }
                                        }
                                        if (AllTeacherTimeTableFragment.this.loadingDialog != null) {
                                            AllTeacherTimeTableFragment.this.loadingDialog.dismiss(getActivity());
                                        }
                                    } else {
                                        if (AllTeacherTimeTableFragment.this.loadingDialog != null) {
                                            AllTeacherTimeTableFragment.this.loadingDialog.dismiss(getActivity());
                                        }
                                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (AllTeacherTimeTableFragment.this.loadingDialog != null) {
                                        AllTeacherTimeTableFragment.this.loadingDialog.dismiss(getActivity());
                                    }
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (AllTeacherTimeTableFragment.this.loadingDialog != null) {
                                    AllTeacherTimeTableFragment.this.loadingDialog.dismiss(getActivity());
                                }
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A failed request keeps the earlier classList and only closes the
                            // dialog and shows a toast.
                            if (hostContext == null) return;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss(getActivity());
                            }
                            Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to get the timetable details through network call.
     **/
    private void loadTimetable() {
        // Without a network connection, the current list and timetableEntries are left untouched.
        if (!core.net.NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", PreferenceStore.getDbConnection(hostContext));
            // classId is 0 when no CLASS_ID argument was given and no class has been picked.
            jsonObject.addProperty("ClassId", classId);
            if (!isTeacherMode) {
                jsonObject.addProperty("StudentId", PreferenceStore.getStudentId(hostContext));
            }
            Call<JsonObject> timetableCall;
            // Teacher mode calls getTimeTable; student mode calls getStudentTimeTable with the
            // same body plus StudentId.
            if (isTeacherMode) {
                timetableCall = ApiClient.getInstance(hostContext)
                        .getApiService()
                        .getTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject);
            } else {
                timetableCall = ApiClient.getInstance(hostContext)
                        .getApiService()
                        .getStudentTimeTable(AppUtils.getAuthToken(getActivity()), jsonObject);
            }
            timetableCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The screen was left before the answer came: nothing is left to show it.
                    if (hostContext == null) return;
                    // timetableEntries is replaced only on a successful response carrying
                    // TimeTableData. Every other response, and a request that fails, shows a toast
                    // and empties the list, so no entries of the previously loaded class stay on
                    // screen.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A Success status whose TimeTableData is JSON null skips this
                                // block without a toast and ends in the clearing steps below.
                                if (!response.body().get("TimeTableData").isJsonNull()) {
                                    JsonArray mArray = response.body().getAsJsonArray("TimeTableData");
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    // Each successful reply builds a new list, so entries of an
                                    // earlier class never mix with the new ones.
                                    timetableEntries = new ArrayList<>();
                                    if (mArray.size() > 0) {
                                        for (int i = 0; i < mArray.size(); i++) {
                                            TimetableEntry mEntry = gson.fromJson(mArray.get(i).getAsJsonObject(), TimetableEntry.class);
                                            timetableEntries.add(mEntry);
                                        }
                                        // The non-empty branch leaves closing the loading dialog
                                        // to loadWeekDays, which dismisses it once the week strip
                                        // is built. It always redraws around selectedDate, which
                                        // is the date last picked or tapped.
                                        loadWeekDays(hostContext, selectedDate);
                                        previousWorkRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    } else {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss(hostContext);
                                        }
                                        // An empty array hides the period list and does not
                                        // rebuild the week strip, so the strip keeps its earlier
                                        // days.
                                        previousWorkRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                            } else {
                                Toast.makeText(hostContext, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(hostContext, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(hostContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    timetableEntries = null;
                    // Passing null clears the list and shows emptyView, because timetableEntries
                    // was just set to null.
                    showDayClasses(null);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(hostContext);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (hostContext == null) return;
                    Toast.makeText(hostContext, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    timetableEntries = null;
                    showDayClasses(null);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(hostContext);
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show the datepicker.
     **/
    @OnClick(R.id.date)
    void onClick() {
        // Bound by ButterKnife to taps on the date text.
        showDatePicker();
    }

    @OnClick(R.id.fab)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Taps are ignored until loadClasses has produced at least one class.
                if (classList != null && classList.size() > 0) {
                    final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    // The current classId is handed to the picker, and "TimeTable" names the
                    // caller.
                    ClassPickerDialog mDialog = new ClassPickerDialog(getActivity(), classList, classId, "TimeTable", new ClassPickerDialog.OnClassPickedListener() {
                        @Override
                        public void onClassIdPicked(int classId) {
                        }

                        @Override
                        public void onClassPicked(int classId, String className) {
                            ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(className);
                            AllTeacherTimeTableFragment.this.classId = classId;
                            AllTeacherTimeTableActivity.selectedClassId = classId;
                            // On success, the reply redraws the strip around the existing
                            // selectedDate, so the same week stays in view for the new class.
                            if (core.net.NetworkUtils.isNetworkAvailable(hostContext)) {
                                loadingDialog.show();
                                loadTimetable();
                            } else {
                                Toast.makeText(hostContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    mDialog.show(mFragmentManager, "");
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called at all.
        setHasOptionsMenu(true);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is kept for the whole attached lifetime and is used for Toasts, network
        // calls and casts to AppCompatActivity.
        hostContext = context;
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes, so a request still in flight cannot leave it
        // showing over a later screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss(hostContext);
        }
        super.onDestroyView();
    }

    /****
     * @param year  :  The year selected in the DatePicker.
     * @param monthOfYear : month of DatePciker please make note on this month as Java calendar knows months from 0 to 11.
     * @param dayOfMonth : Your preferred date of Month you selected
     * Used as the callback for DatePicker.
     * Responsible for taking actions on date once it changed.
     * Will be called when user sets a date in your DatePicker.
     * ***/
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts at the current moment, and only the date fields are replaced.
        // monthOfYear is zero-based like Calendar.MONTH, so it is set without adjustment.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, year);
        calendar1.set(Calendar.MONTH, monthOfYear);
        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Formatting and then parsing with the date-only pattern leaves d holding only the chosen
        // day, in the same text form as todayDate.
        String date = "" + DateUtils.formatDate("MMM dd, yyyy", calendar1.getTimeInMillis());
        Date d = DateUtils.parseDate("MMM dd, yyyy", date);
        // A date outside the session shows a toast and changes nothing: dateView, todayOk and
        // selectedDate keep their values.
        if (AppUtils.isInSession(d, hostContext)) {
            todayOk = todayDate.equalsIgnoreCase(date);
            selectedDate = d;
            // The strip and the day's periods are rebuilt from the timetable already loaded; no
            // new request is made.
            loadWeekDays(hostContext, d);
            dateView.setText(date);
        } else {
            Toast.makeText(hostContext, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * open DatePicker
     **/
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        // The picker always opens on today, not on the date currently displayed.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show(((AppCompatActivity) hostContext).getSupportFragmentManager(), "Datepickerdialog");
        // Styling is applied after show() to the same picker instance.
        AppUtils.styleDatePicker(hostContext, dpd);
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The info item, id 1, is added only for user type id 1.
        if (PreferenceStore.getUserTypeId(hostContext) == 1) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the info item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            final FragmentManager mFm = ((AppCompatActivity) hostContext).getSupportFragmentManager();
            ArrayList<OptionItem> optionItems = new ArrayList<>();
            optionItems.add(new OptionItem(R.drawable.syllabus, "Syllbus", "#bcbc51"));
            optionItems.add(new OptionItem(R.drawable.homework, "Work", "#aa6eab"));
            // The sheet shows two fixed entries with their icons, labels and colours.
            OptionsDialog mDialog = new OptionsDialog(hostContext, optionItems);
            mDialog.show(mFm, "");
        }
        // Returns the superclass result rather than true, even when the info item was handled
        // here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        // bindViews runs first. The explicit findViewById calls after it set every view field used
        // in this fragment.
        bindViews(mView);
        fab = (FloatingActionButton) mView.findViewById(R.id.fab);
        dateView = (TextView) mView.findViewById(R.id.date);
        emptyView = (TextView) mView.findViewById(android.R.id.empty);
        timeRecycler = (RecyclerView) mView.findViewById(R.id.recyclerTime);
        previousWorkRecycler = (RecyclerView) mView.findViewById(R.id.recyclerPreviousWork);
        // Built here, before setupLists, because the two loads started there call show() on it
        // straight away.
        loadingDialog = new LoadingDialog(hostContext, "Please wait...");

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // getInt returns 0 when the key is missing.
            classId = mBundle.getInt("ZalroFen.intent.extra.CLASS_ID");
            if (mBundle.containsKey("ZalroFen.intent.extra.USER_TYPE")) {
                isTeacherMode = false;
            }
        }
        if (PreferenceStore.getUserTypeId(getActivity()) == 2) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // dateView and todayDate are both set to today's text, so todayOk starts out true.
        dateView.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayDate = DateUtils.getCurrentDate("MMM dd, yyyy");
        todayOk = todayDate.equalsIgnoreCase(dateView.getText().toString());
        // selectedDate anchors every later timetable redraw. Picking a date or tapping a day
        // moves it.
        selectedDate = new Date();
        // setupLists must run last, after the views, loadingDialog, classId, mode and selectedDate
        // are set, because it starts both network requests.
        setupLists();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Nothing beyond the superclass happens here; all view setup is done in onCreateView.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes any later network callback return at its null check without
        // touching views.
        hostContext = null;
    }
}
