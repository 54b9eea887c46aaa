/*
 * Robolectric tests of the homework and notice lists that parents, teachers and admins see, plus
 * the fragments FragmentHolderActivity hosts by tag. Expected rows come from the server's Works
 * and Notices, filtered by class, by student 101 and by dates relative to today, using the
 * NoticeListsTest helpers. shows() waits either for those rows or for the empty view's message.
 * Tests start screens from dashboard or timetable intents, change server.data in place to set up
 * edge cases, and check started intents, menu items, titles and reloads after RESULT_OK.
 */
package com.zalrofen.lists;

import static com.zalrofen.lists.NoticeListsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zalrofen.AppTest;
import com.zalrofen.Fragment.*;
import com.zalrofen.R;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.HomeworkTabActivity;
import com.zalrofen.ui.ViewDetailsActivity;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.DateUtils;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

public class WorkListsTest extends AppTest {

    /**
     * JsonArray.contains compares with equals, so matching the numbers in SubmittedBy needs a
     * numeric primitive, not the string "101".
     */
    private static final JsonPrimitive STUDENT = new JsonPrimitive(101);

    static LocalDate day(JsonObject item, String key) {
        // Only the first 10 characters are parsed, so a value with a time after the date, such as
        // "MM/dd/yyyy hh:mm:ss AM", still gives its day.
        return LocalDate.parse(item.get(key).getAsString().substring(0, 10), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    /** A notice for the school, for student 101's class (1) or for student 101. */
    static boolean reachesStudent(JsonObject n) {
        String entityFor = n.get("EntityFor").getAsString();
        // && binds tighter than ||: any School notice passes, a Class notice needs ClassId 1, and
        // a Student notice needs StudentId 101.
        return entityFor.equals("School") || entityFor.equals("Class") && n.get("ClassId").getAsInt() == 1
                || entityFor.equals("Student") && n.get("StudentId").getAsInt() == 101;
    }

    /** The screen's list once loaded, or its empty view's text when nothing is expected. */
    static void shows(Activity screen, List<String> expected, String none) {
        // An empty expectation means the list never gets rows, so the test waits for the no-record
        // view and its exact message instead.
        if (expected.isEmpty()) {
            waitFor(() -> screen.findViewById(R.id.relative_no_record).isShown()
                    && none.equals(((TextView) screen.findViewById(R.id.empty_text)).getText().toString()));
        } else {
            waitFor(() -> rows(screen.findViewById(R.id.recyclerPreviousWork)).equals(expected));
        }
    }

    static FragmentHolderActivity host(Intent intent) {
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    static HomeworkTabActivity previousTab(Intent intent) {
        HomeworkTabActivity screen = Robolectric.buildActivity(HomeworkTabActivity.class, intent).setup().get();
        // Page 1 of the pager is the Previous tab; measuring and laying the pager out makes that
        // page build and bind its list.
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.measure(0, 0);
        pager.layout(0, 0, 1000, 5000);
        return screen;
    }

    /**
     * A parent sees class 1's works created up to today, each opening details with its type,
     * approval status and submitted flag.
     */
    @Test
    public void aParentSeesTheChildsWorksAndNoticesUpToTodayOrDueOnAnotherDay() {
        signIn("parent", "parent123");
        LocalDate today = LocalDate.now();
        FragmentHolderActivity screen = host(dashboardButton("Homework"));
        assertEquals("Homework", title(screen));
        List<JsonObject> given = items(server.list("Works"), "WorkId", w -> w.get("ClassId").getAsInt() == 1 && !day(w, "CreatedDate").isAfter(today));
        RecyclerView list = screen.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> rows(list).equals(titles(given)));

        int row = 0;
        // Finds the first listed work that student 101 submitted; if none is listed, the get call
        // throws.
        while (!given.get(row).getAsJsonArray("SubmittedBy").contains(STUDENT)) {
            row++;
        }
        list.getChildAt(row).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        JsonObject work = given.get(row);
        assertEquals(work.get("WorkId").getAsInt(), details.getIntExtra(X + "WORK_ID", 0));
        assertEquals(work.get("WorkType").getAsString(), details.getStringExtra(X + "TYPE"));
        assertEquals(work.get("ApprovalStatus").getAsInt(), details.getIntExtra(X + "APPROVAL_STATUS", -1));
        // The chosen row was submitted by student 101, and its details receive is_work_submitted
        // as true.
        assertTrue(details.getBooleanExtra(X + "is_work_submitted", false));

        // A work with a solution hands on its file name, which the solution link downloads.
        list.getChildAt(titles(given).indexOf("Mathematics assignment 5")).performClick();
        assertEquals("solution_5.pdf", shadowOf(screen).getNextStartedActivity().getStringExtra(AppUtils.KEY_SOLUTION_FILE_NAME));

        // A notice whose creation date comes with its time hands on that date, not the one of the notice opened before.
        List<JsonObject> reaching = items(server.list("Notices"), "Id", n -> reachesStudent(n) && !day(n, "NoticeDate").isAfter(today));
        // The change is made in server.data before the notices screen loads, so the second-newest
        // reaching notice is served with a creation date that carries a time.
        for (JsonElement notice : server.data.getAsJsonArray("Notices")) {
            if (notice.getAsJsonObject().get("Id").equals(reaching.get(1).get("Id"))) {
                notice.getAsJsonObject().addProperty("NoticeCreationDate", "11/20/2026 10:30:00 AM");
            }
        }
        FragmentHolderActivity notices = host(dashboardButton("Notices"));
        assertEquals("Notice", title(notices));
        shows(notices, titles(reaching), "Notice not found.");
        RecyclerView noticeList = notices.findViewById(R.id.recyclerPreviousWork);
        noticeList.getChildAt(0).performClick();
        // The first row's creation date, which has no time, is handed on rewritten as MMM dd,
        // yyyy.
        assertEquals(DateUtils.convertDate("MM/dd/yyyy", reaching.get(0).get("NoticeCreationDate").getAsString(), "MMM dd, yyyy"),
                shadowOf(notices).getNextStartedActivity().getStringExtra(X + "SELECTED_DATE"));
        noticeList.getChildAt(1).performClick();
        // The second row hands on its own dated-and-timed value unchanged, not the value from the
        // row opened before.
        assertEquals("11/20/2026 10:30:00 AM", shadowOf(notices).getNextStartedActivity().getStringExtra(X + "SELECTED_DATE"));

        // Any other CALL_FROM than "ALL": what is due the day after.
        LocalDate tomorrow = today.plusDays(1);
        // CALL_FROM "Tomorrow" narrows works to DueDate tomorrow and notices to NoticeDate
        // tomorrow, and each list has its own empty message.
        shows(host(dashboardButton("Homework").putExtra(X + "CALL_FROM", "Tomorrow")),
                titles(items(server.list("Works"), "WorkId", w -> w.get("ClassId").getAsInt() == 1 && day(w, "DueDate").equals(tomorrow))),
                "Work not found.");
        shows(host(dashboardButton("Notices").putExtra(X + "CALL_FROM", "Tomorrow")),
                titles(items(server.list("Notices"), "Id", n -> reachesStudent(n) && day(n, "NoticeDate").equals(tomorrow))),
                "Notice not found.");
    }

    @Test
    public void aParentsWorkPageThatFailedComesOnTheNextScroll() {
        signIn("parent", "parent123");
        RecyclerView list = host(dashboardButton("Homework")).findViewById(R.id.recyclerPreviousWork);
        List<String> given = titles(items(server.list("Works"), "WorkId", w -> w.get("ClassId").getAsInt() == 1
                && !day(w, "CreatedDate").isAfter(LocalDate.now())));
        aFailedPageComesOnTheNextScroll(list, given.size());
        assertEquals(given, rows(list));
    }

    @Test
    public void leavingAListBeforeItsPageComesBreaksNothing() throws ReflectiveOperationException {
        signIn("parent", "parent123");
        // Three lists are left before their pages answer: a parent's homework, an admin's class
        // homework tab, and an admin's view of a student's homework.
        leaveBeforeTheAnswers(FragmentHolderActivity.class, dashboardButton("Homework"));
        signIn("admin", "admin123");
        leaveBeforeTheAnswers(HomeworkTabActivity.class, fromTimetable(HomeworkTabActivity.class));
        leaveBeforeTheAnswers(FragmentHolderActivity.class, new Intent().putExtra(X + "frag_tag", PreviousHomeworkFragment.TAG)
                .putExtra(X + "STUDENT_ID", 101).putExtra("extra_activity_from", "Admin Student List"));
    }

    @Test
    public void thePreviousTabPagesThroughTheClassWorksAndAnAdminsPlusResultReloadsIt() throws InterruptedException {
        signIn("admin", "admin123");
        HomeworkTabActivity screen = previousTab(fromTimetable(HomeworkTabActivity.class));
        assertEquals("Homework - V-A", title(screen));
        List<String> ofClass = ofTeacherClass(server.list("Works"), "WorkId");
        // More than 20 works are needed so that the tab loads a second page.
        assertTrue(ofClass.size() > 20);
        RecyclerView list = screen.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> rows(list).equals(ofClass.subList(0, 20)));
        waitFor(() -> rows(list).equals(ofClass));

        // Work 20 is fetched from the server so that its title and solution file name can be
        // compared with what the details receive.
        JsonObject work = items(server.list("Works"), "WorkId", w -> w.get("WorkId").getAsInt() == 20).get(0);
        list.getChildAt(ofClass.indexOf(work.get("Title").getAsString())).performClick();
        IntentForResult details = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ViewDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(101, details.requestCode & 0xffff);
        Bundle extras = details.intent.getExtras();
        assertEquals(20, extras.getInt(X + "WORK_ID"));
        assertEquals(work.get("SolutionFileName").getAsString(), extras.getString(AppUtils.KEY_SOLUTION_FILE_NAME));
        // TEACHER_ID "11" is passed on from the period intent.
        assertEquals("11", extras.getString(X + "TEACHER_ID"));

        assertTrue(hasMenuItem(screen, 2));
        shadowOf(screen).clickMenuItem(2);
        IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FragmentHolderActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(101, create.requestCode & 0xffff);
        assertEquals(NewHomeworkFragment.TAG, create.intent.getStringExtra(X + "frag_tag"));
        assertEquals(101, create.intent.getIntExtra(X + "TEACHER_CLASS_ID", 0));

        // RESULT_OK: the list starts again from its first page, and scrolling loads the next one again.
        shadowOf(screen).receiveResult(create.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(list).equals(ofClass.subList(0, 20)));
        waitFor(() -> rows(list).equals(ofClass));

        // With exactly 20 works, the empty page after them keeps the rows.
        List<String> twenty = ofClass.subList(ofClass.size() - 20, ofClass.size());
        JsonArray works = server.data.getAsJsonArray("Works");
        // Walking from the end means a removal never shifts entries not yet visited.
        for (int i = works.size() - 1; i >= 0; i--) {
            int at = ofClass.indexOf(works.get(i).getAsJsonObject().get("Title").getAsString());
            // Works of other classes give -1 here and stay.
            if (at >= 0 && at < ofClass.size() - 20) {
                works.remove(i);
            }
        }
        HomeworkTabActivity exact = previousTab(fromTimetable(HomeworkTabActivity.class));
        RecyclerView exactList = exact.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> rows(exactList).equals(twenty));
        // The half-second pause and the empty wait give the empty page after the twentieth work
        // time to arrive before the list is checked.
        Thread.sleep(500);
        waitFor(() -> true);
        // An empty page after a full one must leave the rows visible and keep the no-record view
        // hidden.
        assertTrue(exactList.isShown());
        assertFalse(exact.findViewById(R.id.relative_no_record).isShown());

        // A teacher has no "+".
        PreferenceStore.clearAllData(app);
        signIn("ravi", "ravi123");
        assertFalse(hasMenuItem(previousTab(fromTimetable(HomeworkTabActivity.class)), 2));
    }

    @Test
    public void aStudentsDayReportListsThePendingWorks() throws InterruptedException {
        signIn("admin", "admin123");
        FragmentHolderActivity screen = host(new Intent().putExtra(X + "frag_tag", PreviousHomeworkFragment.TAG)
                .putExtra(X + "STUDENT_ID", 101).putExtra(X + "name", "Anil Nair").putExtra("extra_activity_from", "Admin Student List"));
        assertEquals("Homework - Anil Nair", title(screen));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        List<String> pending = titles(items(server.list("Works"), "WorkId", w -> w.get("ClassId").getAsInt() == 1
                && !day(w, "DueDate").isBefore(tomorrow) && !w.getAsJsonArray("SubmittedBy").contains(STUDENT)));
        // The report lists the oldest id first, so the newest-first expectation is reversed.
        Collections.reverse(pending);
        shows(screen, pending, "Work not found.");
        // No other answer replaces the report.
        Thread.sleep(500);
        waitFor(() -> true);
        // After the pause, the empty view must still be shown exactly when nothing is pending.
        assertEquals(pending.isEmpty(), screen.findViewById(R.id.relative_no_record).isShown());
    }

    /** The host shows the fragment under its title; a plain fragment shows its arguments. */
    private FragmentHolderActivity hosts(String tag, Intent extras, Class<?> fragment, String title, String... args) {
        // new Intent(extras) copies the intent, so adding frag_tag leaves the shared period and
        // student intents unchanged for later calls.
        FragmentHolderActivity screen = host(new Intent(extras).putExtra(X + "frag_tag", tag));
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals(fragment, shown.getClass());
        assertEquals(title, title(screen));
        for (String arg : args) {
            // When arguments are checked, the fragment's whole view must be a TextView; any other
            // view fails the cast.
            String text = ((TextView) shown.getView()).getText().toString();
            assertTrue(text, text.contains(arg));
        }
        return screen;
    }

    @Test
    public void theHostShowsEachTagsFragmentWithItsTitleAndArguments() {
        signIn("admin", "admin123");
        // A period as an admin would hand it over, with is_admin set.
        Intent period = new Intent().putExtra(X + "CLASS_NAME", "V-A").putExtra(X + "CLASS_ID", 1)
                .putExtra(X + "TEACHER_CLASS_ID", 101).putExtra(X + "is_admin", true);
        Intent student = new Intent().putExtra(X + "STUDENT_ID", 101).putExtra(X + "name", "Anil Nair")
                .putExtra("extra_activity_from", "Admin Student List");
        Intent none = new Intent();
        hosts("AttendanceReport", student, AttendanceReportFragment.class, "Attendance - Anil Nair",
                "STUDENT_ID: 101", "extra_activity_from: Admin Student List");
        hosts(NewNoticeFragment.TAG, period, NewNoticeFragment.class, "Notice - V-A", "CLASS_ID: 1", "TEACHER_CLASS_ID: 101", "DATE: true", "is_admin: true");
        hosts(NewNoticeFragmentCoordinator.TAG, period, NewNoticeFragmentCoordinator.class, "Notice - V-A", "CLASS_ID: 1");
        hosts(NewHomeworkFragment.TAG, period, NewHomeworkFragment.class, "Work - V-A", "TEACHER_CLASS_ID: 101", "DATE: true");
        hosts("CreateDiaryFragment", period, CreateDiaryFragment.class, "Planner - V-A", "CLASS_NAME: V-A");
        // The tag "AdminNoteFragment" shows AdminContactFragment, not a class with the tag's name.
        hosts("AdminNoteFragment", none, AdminContactFragment.class, "Admin Note");
        hosts("StudentLeaveFragment", none, StudentLeaveSummaryFragment.class, "Student Leaves");
        hosts("TeacherLeaveFragment", none, TeacherLeaveSummaryFragment.class, "Teacher Leaves");
        // card_type "W" gives the Warning Cards title and "A" gives Appreciation Cards.
        hosts(PreviousWarningCardFragment.TAG, new Intent().putExtra(X + "card_type", "W"), PreviousWarningCardFragment.class, "Warning Cards", "card_type: W");
        hosts(PreviousWarningCardFragment.TAG, new Intent().putExtra(X + "card_type", "A"), PreviousWarningCardFragment.class, "Appreciation Cards");
        // The calendar's title is only the student's name.
        hosts(StudentAttendanceCalendarFargment.TAG, student, StudentAttendanceCalendarFargment.class, "Anil Nair", "STUDENT_ID: 101");
        hosts(NewWarningCardFragment.TAG, student, NewWarningCardFragment.class, "Warning Cards", "STUDENT_ID: 101");

        // CLASS_ID is sent as the string "1", yet the fragment's arguments hold the int 1, and
        // USER_TYPE reads "parent".
        FragmentHolderActivity timetable = hosts(AllTeacherTimeTableFragment.TAG, new Intent().putExtra(X + "CLASS_ID", "1"),
                AllTeacherTimeTableFragment.class, "Timetable");
        Bundle args = timetable.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getArguments();
        assertEquals(1, args.getInt(X + "CLASS_ID"));
        assertEquals("parent", args.getString(X + "USER_TYPE"));

        // Up goes back: no hosted fragment has anything to close first.
        shadowOf(timetable).clickMenuItem(android.R.id.home);
        assertTrue(timetable.isFinishing());
    }
}
