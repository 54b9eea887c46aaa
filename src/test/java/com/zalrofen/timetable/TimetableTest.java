/*
 * Tests the timetables: the class timetable fragment inside AllTeacherTimeTableActivity, the same
 * fragment shown to a parent, and TimeTableActivity for a teacher. Dates come from the session
 * stored at sign-in, since sessionMonday gives the first Monday on or after SessionStart and every
 * picked day is counted from it. pickDate sets a day through the picker's listener, strip reports
 * the week strip with the selected day in brackets, and options and assertTaps open a period row's
 * dialog or popup and check the Intent each choice starts. Class lists, dialogs and row texts use
 * ClassListTest's helpers.
 */
package com.zalrofen.timetable;

import static com.zalrofen.timetable.ClassListTest.dashboardButton;
import static com.zalrofen.timetable.ClassListTest.dialogList;
import static com.zalrofen.timetable.ClassListTest.labels;
import static com.zalrofen.timetable.ClassListTest.pick;
import static com.zalrofen.timetable.ClassListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zalrofen.AppTest;
import com.zalrofen.Fragment.AllTeacherTimeTableFragment;
import com.zalrofen.R;
import com.zalrofen.db.LocalSettings;
import com.zalrofen.ui.AllTeacherTimeTableActivity;
import com.zalrofen.ui.AttendanceActivity;
import com.zalrofen.ui.ClassListActivity;
import com.zalrofen.ui.DiaryActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.GalleryActivity;
import com.zalrofen.ui.HomeworkTabActivity;
import com.zalrofen.ui.LeaveApplicationsActivity;
import com.zalrofen.ui.NoticeTabActivity;
import com.zalrofen.ui.PerformanceTabActivity;
import com.zalrofen.ui.StudentWarningCardListActivity;
import com.zalrofen.ui.SyllabusCoveredNextScreen;
import com.zalrofen.ui.TimeTableActivity;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimetableTest extends AppTest {

    /**
     * Same prefix as StudentSearchTest.X, kept as a private copy.
     */
    private static final String X = "ZalroFen.intent.extra.";

    /** The first Monday of the session that sign-in stored. */
    private Calendar sessionMonday() {
        Calendar day = Calendar.getInstance();
        // SessionStart is stored as MM/dd/yyyy; the loop adds a day until Monday, so a start
        // already on Monday stays and any other moves forward at most six days.
        day.setTime(DateUtils.parseDate("MM/dd/yyyy", new LocalSettings().getString(app, "SessionStart")));
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return day;
    }

    private static Calendar plusDays(Calendar day, int days) {
        // Works on a clone so the caller's day is unchanged; negative counts go back, as
        // plusDays(monday, -30) does.
        Calendar result = (Calendar) day.clone();
        result.add(Calendar.DAY_OF_YEAR, days);
        return result;
    }

    private static String text(Calendar day) {
        // The same MMM dd, yyyy form the date text shows, so results compare with it directly.
        return DateUtils.formatDate("MMM dd, yyyy", day.getTime());
    }

    /** The admin's Classes, then the first class: its Timetable tab. */
    private AllTeacherTimeTableActivity openFirstClass() {
        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class,
                dashboardButton(signIn("admin", "admin123"), "Classes")).setup().get();
        RecyclerView grid = classes.findViewById(R.id.recyclerPreviousWork);
        // Waits for the grid before tapping its first child, which opens the first class.
        waitFor(() -> rows(grid, R.id.txt_name).size() > 0);
        grid.getChildAt(0).performClick();
        // The timetable activity is built from the Intent that tap started, so it gets the class
        // id and name the list sends.
        return Robolectric.buildActivity(AllTeacherTimeTableActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
    }

    /** Once the timetable has loaded (the strip is built), taps the date text and sets the day in the picker it opens. */
    private static void pickDate(FragmentActivity screen, View dateText, RecyclerView strip, String tag, Calendar day) {
        // The strip adapter must be set, as the javadoc requires, before the date text is tapped.
        waitFor(() -> strip.getAdapter() != null);
        click(dateText);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // The listener is called directly with Calendar's own fields, month zero-based as Calendar
        // holds it, as a picked date would call it.
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Dismissing frees the tag, so the next pickDate finds the new picker and not this one.
        picker.dismiss();
        waitFor(() -> true);
    }

    /** The week strip's days ("Mon\n06"), the marked one in brackets. */
    private static List<String> strip(RecyclerView strip) {
        List<String> days = rows(strip, R.id.txtDate);
        for (int i = 0; i < days.size(); i++) {
            // Each strip child is itself a TextView, and white text marks the selected day, which
            // is reported in brackets, e.g. "[Mon\n06]".
            if (((TextView) strip.getChildAt(i)).getCurrentTextColor() == Color.WHITE) {
                days.set(i, "[" + days.get(i) + "]");
            }
        }
        return days;
    }

    private static String marked(Calendar day) {
        // Formats a day as the strip labels it, so the result equals strip's bracketed entry for
        // that day.
        return "[" + DateFormat.format("EEE\ndd", day) + "]";
    }

    /** The labels of the options dialog that the row's view opens. */
    private static List<String> options(FragmentActivity screen, View row, int id) {
        // Opening, reading and dismissing the dialog, then waiting until it is gone, leaves the
        // tag free for the next dialog on the same screen.
        row.findViewById(id).performClick();
        List<String> labels = labels(dialogList(screen));
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("") == null);
        return labels;
    }

    /**
     * Taps each {view id, dialog label or popup item id or null, target, extra key, value} of the row;
     * checks the Intent the screen starts.
     */
    private static void assertTaps(FragmentActivity screen, View row, Object[][] taps) {
        for (Object[] tap : taps) {
            // tap[1] decides what follows the click: a String is a dialog label picked with pick,
            // an Integer is the id of an item in the latest popup menu, and null means the view
            // itself starts the screen.
            row.findViewById((Integer) tap[0]).performClick();
            if (tap[1] instanceof String) {
                pick(screen, (String) tap[1]);
            } else if (tap[1] != null) {
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem((Integer) tap[1]));
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(((Class<?>) tap[2]).getName(), next.getComponent().getClassName());
            // One extra per tap is checked, with its key as the message; equals makes the value's
            // type part of the check, as with SUBID "1" against SUBJECT 1.
            assertEquals((String) tap[3], tap[4], next.getExtras().get((String) tap[3]));
        }
    }

    @Test
    public void classTimetableShowsTheWeekAndTheChosenDay() {
        AllTeacherTimeTableActivity screen = openFirstClass();
        View view = screen.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView strip = view.findViewById(R.id.recyclerTime);
        RecyclerView list = view.findViewById(R.id.recyclerPreviousWork);
        TextView date = view.findViewById(R.id.date);
        Calendar today = Calendar.getInstance();
        // The strip opens on today's week with today marked; seven days are shown.
        waitFor(() -> strip(strip).contains(marked(today)));
        assertEquals(7, strip(strip).size());
        assertEquals(text(today), date.getText().toString());

        // A date in the session shows its week and its day, the periods in start-time order.
        Calendar monday = sessionMonday();
        // Picking the session's first Monday shows it at strip index 1 and lists that day's
        // periods by start time, each row joined as time, class and teacher.
        pickDate(screen, date, strip, "Datepickerdialog", monday);
        assertEquals(text(monday), date.getText().toString());
        assertEquals(marked(monday), strip(strip).get(1));
        assertEquals(List.of("08:00 AM-08:45 AM V-A - English Meena Rao", "09:00 AM-09:45 AM V-A - Mathematics Ravi Kumar"),
                rows(list, R.id.txt_time, R.id.txt_class, R.id.txt_teacher));

        // Strip child 4 is three days after the Monday at index 1, so tapping it selects that day,
        // which has only Science.
        strip.getChildAt(4).performClick();
        waitFor(() -> true);
        assertEquals(text(plusDays(monday, 3)), date.getText().toString());
        assertEquals(marked(plusDays(monday, 3)), strip(strip).get(4));
        assertEquals(List.of("09:00 AM-09:45 AM V-A - Science"), rows(list, R.id.txt_time, R.id.txt_class));

        // A date after the session is refused.
        Calendar after = Calendar.getInstance();
        // The day after SessionEnd is outside the session: a toast refuses it and the date text
        // stays on the last accepted day.
        after.setTime(DateUtils.parseDate("MM/dd/yyyy", new LocalSettings().getString(app, "SessionEnd")));
        pickDate(screen, date, strip, "Datepickerdialog", plusDays(after, 1));
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(text(plusDays(monday, 3)), date.getText().toString());
    }

    @Test
    public void classPeriodsOpenTheirScreensAndTheClassPickerSwitchesClass() {
        AllTeacherTimeTableActivity screen = openFirstClass();
        View view = screen.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = view.findViewById(R.id.recyclerPreviousWork);
        RecyclerView strip = view.findViewById(R.id.recyclerTime);
        Calendar monday = sessionMonday();
        pickDate(screen, view.findViewById(R.id.date), strip, "Datepickerdialog", monday);
        // Two periods on the picked Monday: Meena's English in row 0 and Ravi's Mathematics in row
        // 1.
        assertEquals(2, rows(list, R.id.txt_time).size());

        // Row 1: Ravi, V-A's class teacher; row 0: Meena, who is not, so she has no leave applications.
        int o = R.id.img_category;
        // Row 1's labels are kept so row 0's can be compared with them.
        List<String> labels = options(screen, list.getChildAt(1), o);
        assertTaps(screen, list.getChildAt(1), new Object[][]{
                {o, "Syllabus", SyllabusCoveredNextScreen.class, X + "SUBJECT", 1},
                {o, "Homework", HomeworkTabActivity.class, X + "TEACHER_CLASS_ID", 101},
                {o, "Notice", NoticeTabActivity.class, "extra_activity_from", "AdminTeacherNotice"},
                {o, "Gallery", GalleryActivity.class, X + "ID", 11},
                {o, "Diary", DiaryActivity.class, X + "CLASS_ID", 1},
                {o, "Attendance", AttendanceActivity.class, "extra_activity_from", true},
                {o, "Warning cards", StudentWarningCardListActivity.class, X + "card_type", "W"},
                {o, "Appreciation cards", StudentWarningCardListActivity.class, X + "card_type", "A"},
                {o, "Leave applications", LeaveApplicationsActivity.class, X + "TEACHER_ID", 11},
                {o, "Performance", PerformanceTabActivity.class, X + "SUBID", "1"},
                {R.id.btn_homework, null, HomeworkTabActivity.class, X + "TEACHER_ID", "11"},
                {R.id.btn_syllabus, null, SyllabusCoveredNextScreen.class, X + "CLASS_NAME", "V-A-Mathematics"},
                {R.id.btn_dot, 3, DiaryActivity.class, X + "TEACHER_CLASS_ID", 101}});
        // Row 0 differs only by lacking "Leave applications"; the rest must match in the same
        // order.
        labels.remove("Leave applications");
        assertEquals(labels, options(screen, list.getChildAt(0), o));
        // The picked Monday is not today, for attendance too.
        assertTaps(screen, list.getChildAt(0), new Object[][]{{o, "Attendance", AttendanceActivity.class, "extra_activity_from", false},
                {o, "Attendance", AttendanceActivity.class, X + "DATE", false}});

        // The fab's picker lists the classes with the current one, V-A, checked.
        click(view.findViewById(R.id.fab));
        assertEquals(List.of("V-A", "V-B", "IX-A"), labels(dialogList(screen)));
        assertEquals(0, dialogList(screen).getCheckedItemPosition());
        // The current strip adapter is kept so the wait below can see the strip rebuilt with a new
        // adapter for the picked class.
        RecyclerView.Adapter<?> week = strip.getAdapter();
        pick(screen, "IX-A");
        assertEquals("IX-A", screen.getSupportActionBar().getTitle());
        // Picking IX-A sets the title and the static selectedClassId to 3.
        assertEquals(3, AllTeacherTimeTableActivity.selectedClassId);
        waitFor(() -> strip.getAdapter() != week);
        // The new class is shown on the picked date.
        assertEquals(text(monday), ((TextView) view.findViewById(R.id.date)).getText().toString());
        assertEquals(marked(monday), strip(strip).get(1));
        assertEquals(List.of("10:00 AM-10:45 AM IX-A - Science"), rows(list, R.id.txt_time, R.id.txt_class));

        // A class whose timetable can't be had (the session expired) leaves none of IX-A's periods.
        PreferenceStore.setToken(app, "expired");
        click(view.findViewById(R.id.fab));
        pick(screen, "V-B");
        // Picking V-B with the expired token ends in the "Unauthorized" toast; the list then holds
        // no rows, not IX-A's, and shows the empty view.
        waitFor(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), rows(list, R.id.txt_time));
        assertEquals(View.VISIBLE, view.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void leavingAClassBeforeItsTimetableComesBreaksNothing() throws ReflectiveOperationException {
        signIn("admin", "admin123");
        leaveBeforeTheAnswers(AllTeacherTimeTableActivity.class, new Intent(app, AllTeacherTimeTableActivity.class)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "V-A"));
    }

    @Test
    public void parentSeesTheChildsClassTimetable() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentHolderActivity.class,
                dashboardButton(signIn("parent", "parent123"), "Time table")).setup().get();
        View view = screen.getSupportFragmentManager().findFragmentByTag(AllTeacherTimeTableFragment.TAG).getView();
        // A parent gets no class picker, as the hidden fab shows.
        assertEquals(View.GONE, view.findViewById(R.id.fab).getVisibility());
        pickDate(screen, view.findViewById(R.id.date), view.findViewById(R.id.recyclerTime), "Datepickerdialog", sessionMonday());
        // Student 101 is in V-A.
        assertEquals(List.of("08:00 AM-08:45 AM V-A - English", "09:00 AM-09:45 AM V-A - Mathematics"),
                rows(view.findViewById(R.id.recyclerPreviousWork), R.id.txt_time, R.id.txt_class));
    }

    @Test
    public void teacherTimetableShowsTheTeachersPeriodsAndOpensTheirScreens() {
        // The teacher's Time table button opens TimeTableActivity, whose picker is tagged
        // "date_dialog" rather than "Datepickerdialog".
        TimeTableActivity screen = Robolectric.buildActivity(TimeTableActivity.class,
                dashboardButton(signIn("ravi", "ravi123"), "Time table")).setup().get();
        RecyclerView strip = screen.findViewById(R.id.recycler_view_time);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TextView date = screen.findViewById(R.id.txt_date);
        Calendar monday = sessionMonday();
        pickDate(screen, date, strip, "date_dialog", monday);
        assertEquals(marked(monday), strip(strip).get(1));
        // Ravi's Monday: V-B at 08:00 and V-A at 09:00; no teacher text is read on this screen.
        assertEquals(List.of("08:00 AM-08:45 AM V-B - Mathematics", "09:00 AM-09:45 AM V-A - Mathematics"), rows(list, R.id.txt_time, R.id.txt_class));

        // Row 1: V-A, where Ravi is the class teacher (role 1), so attendance is offered; row 0: V-B.
        int m = R.id.img_menu;
        int dot = R.id.img_dot;
        // Row 1's labels are kept for comparison with row 0; the taps then cover the options
        // dialog, the row buttons and dot popup items 1, 2, 3, 5, 6 and 7.
        List<String> labels = options(screen, list.getChildAt(1), m);
        assertTaps(screen, list.getChildAt(1), new Object[][]{
                {m, "Attendance", AttendanceActivity.class, X + "CLASS_ID", 1},
                {m, "Homework", HomeworkTabActivity.class, X + "TEACHER_CLASS_ID", 101},
                {m, "Notice", NoticeTabActivity.class, X + "SELECTED_DATE", text(monday)},
                {m, "Syllabus", SyllabusCoveredNextScreen.class, X + "SUBJECT", 1},
                {m, "Diary", DiaryActivity.class, X + "TEACHER_CLASS_ID", 101},
                {m, "Warning cards", StudentWarningCardListActivity.class, X + "card_type", "W"},
                {m, "Appreciation cards", StudentWarningCardListActivity.class, X + "card_type", "A"},
                {m, "Performance", PerformanceTabActivity.class, X + "SUBID", "1"},
                {R.id.btn_homework, null, HomeworkTabActivity.class, X + "TEACHER_CLASS_ID", 101},
                {R.id.btn_attendance, null, AttendanceActivity.class, X + "SELECTED_DATE", text(monday)},
                {R.id.btn_notice, null, NoticeTabActivity.class, X + "CLASS_ID", 1},
                {R.id.btn_syllabus, null, SyllabusCoveredNextScreen.class, X + "CLASS_NAME", "V-A-Mathematics"},
                {dot, 1, SyllabusCoveredNextScreen.class, X + "SUBJECT", 1},
                {dot, 2, NoticeTabActivity.class, "extra_activity_from", "AdminTeacherNotice"},
                {dot, 3, DiaryActivity.class, X + "TEACHER_CLASS_ID", 101},
                {dot, 5, StudentWarningCardListActivity.class, X + "card_type", "W"},
                {dot, 6, PerformanceTabActivity.class, X + "CLASS_ID", "1"},
                {dot, 7, StudentWarningCardListActivity.class, X + "card_type", "A"}});
        // Row 0 lacks only "Attendance".
        labels.remove("Attendance");
        assertEquals(labels, options(screen, list.getChildAt(0), m));

        // Strip child 2 is the day after Monday, when Ravi has only V-B Mathematics.
        strip.getChildAt(2).performClick();
        waitFor(() -> true);
        assertEquals(List.of("09:00 AM-09:45 AM V-B - Mathematics"), rows(list, R.id.txt_time, R.id.txt_class));
        // sessionMonday is at most six days after SessionStart, so 30 days earlier falls before
        // the session; the toast refuses it and the date stays on the day after Monday.
        pickDate(screen, date, strip, "date_dialog", plusDays(monday, -30));
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        assertEquals(text(plusDays(monday, 1)), date.getText().toString());
    }

    @Test
    public void adminSeesTheTeacherTheIntentNames() {
        signIn("admin", "admin123");
        // An admin opening TimeTableActivity with a teacher id and name sees that teacher's
        // periods, titled with the name from the Intent.
        TimeTableActivity screen = Robolectric.buildActivity(TimeTableActivity.class, new Intent(app, TimeTableActivity.class)
                .putExtra(X + "TEACHER_ID", 12).putExtra(X + "name", "Meena Rao")).setup().get();
        assertEquals("Time Table - Meena Rao", screen.getSupportActionBar().getTitle());
        pickDate(screen, screen.findViewById(R.id.txt_date), screen.findViewById(R.id.recycler_view_time), "date_dialog", sessionMonday());
        assertEquals(List.of("08:00 AM-08:45 AM V-A - English"), rows(screen.findViewById(R.id.recycler_view), R.id.txt_time, R.id.txt_class));
    }
}
