/*
 * Robolectric tests of the announcement list screens, run through real activities against the test
 * server's data. The static helpers build the expected titles by filtering server.list data and
 * sorting it newest id first. They read the shown titles by laying the RecyclerView out tall
 * enough to reach its end, which also sets off the next page request. loading() watches the latest
 * dialog to tell when a page request is in flight. Each test signs in, builds a screen from the
 * intent a dashboard button or timetable period would send, then checks titles, tabs, menu items,
 * paging and the intents started for details or creation. WorkListsTest reuses these helpers
 * through a static import.
 */
package com.zalrofen.lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrofen.AppTest;
import com.zalrofen.Fragment.NewNoticeFragment;
import com.zalrofen.Fragment.PreviousNoticeFragment;
import com.zalrofen.R;
import com.zalrofen.ui.DashboardActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.NoticeTabActivity;
import com.zalrofen.ui.ViewDetailsActivity;
import com.zalrofen.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class NoticeListsTest extends AppTest {

    /**
     * Prefix of every intent extra key the screens read, so a key such as "CLASS_ID" travels as X
     * followed by that name.
     */
    static final String X = "ZalroFen.intent.extra.";

    /** The titles the list shows, laid out as if scrolled to its end (which asks for the next page). */
    static List<String> rows(RecyclerView list) {
        // Measuring with zero specs and then laying out at 1000 by 5000 pixels gives the list room
        // to bind every row the tests expect, so each loaded item has a child view to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children come in adapter order, top to bottom, and each row's title is read from its
            // txt_title view.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /** The items that pass the filter, newest (highest id) first. */
    static List<JsonObject> items(JsonArray all, String idKey, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : all) {
            if (filter.test(item.getAsJsonObject())) {
                items.add(item.getAsJsonObject());
            }
        }
        // The comparator subtracts ids, so an item with id 30 sorts before one with id 12, giving
        // the newest-first order the screens show.
        items.sort((a, b) -> b.get(idKey).getAsInt() - a.get(idKey).getAsInt());
        return items;
    }

    /**
     * Every item must carry a Title string; a missing key ends in an exception rather than a blank
     * title.
     */
    static List<String> titles(List<JsonObject> items) {
        List<String> titles = new ArrayList<>();
        items.forEach(item -> titles.add(item.get("Title").getAsString()));
        return titles;
    }

    /** True while the "Please wait..." dialog of a page load shows. */
    static boolean loading() {
        // Only the most recent dialog counts, so an alert dismissed in an earlier step reads as
        // not loading.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The Intent the dashboard's button starts. */
    static Intent dashboardButton(String label) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout buttons = dashboard.findViewById(R.id.dashboard_items);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every button whose text equals the label is clicked; if none matches, nothing starts
            // and the returned Intent is null.
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
        // The dashboard is only used to produce this Intent, which the caller then uses to build
        // the screen under test.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    static String title(AppCompatActivity screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    static boolean hasMenuItem(AppCompatActivity screen, int id) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar menu is filled in after setup, so this waits until it holds items before
        // looking up the id.
        waitFor(() -> toolbar.getMenu().size() > 0);
        return toolbar.getMenu().findItem(id) != null;
    }

    /** A period of class V-A (teacher class 101) as the timetable screens hand it over. */
    static Intent fromTimetable(Class<?> screen) {
        // Class 1 named V-A, teacher class 101 and teacher "11"; later assertions on titles such
        // as "Announcements - V-A" and on TEACHER_ID depend on these values.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(X + "TEACHER_CLASS_ID", 101)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "V-A").putExtra(X + "TEACHER_ID", "11")
                .putExtra(X + "USer_TEACHER_ID", "11").putExtra(X + "DATE", true);
    }

    static List<String> ofTeacherClass(JsonArray all, String idKey) {
        // Expected titles for teacher class 101, newest first, for whichever list and id key the
        // caller passes.
        return titles(items(all, idKey, item -> item.get("TeacherClassId").getAsInt() == 101));
    }

    /**
     * An admin coming from the dashboard sees only notices with CreatedBy "1", 20 per page; more
     * than 20 are required so that a second page exists.
     */
    @Test
    public void anAdminFromTheDashboardPagesThroughTheirOwnNoticesAndOpensOne() {
        signIn("admin", "admin123");
        NoticeTabActivity screen = Robolectric.buildActivity(NoticeTabActivity.class, dashboardButton("Notices")).setup().get();
        assertEquals("Announcements", title(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility());
        List<JsonObject> mine = items(server.list("Notices"), "Id", n -> n.get("CreatedBy").getAsString().equals("1"));
        assertTrue(mine.size() > 20);

        // A first page of 20, then the rest appended; the empty page after it ends paging.
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> rows(list).equals(titles(mine).subList(0, 20)));
        // Laying out the first 20 rows reaches the list's end, so the second request has started
        // and its wait dialog is up at once.
        assertTrue(loading());
        waitFor(() -> !loading() && rows(list).equals(titles(mine)));
        // Showing all rows reaches the end once more and asks again; that page comes back empty.
        waitFor(() -> !loading());
        // Reaching the end after the empty page must start no request, proving paging has stopped.
        rows(list);
        assertFalse(loading());

        // No "+" item (id 2) for this entry; item 1 opens the save-to-calendar dialog instead.
        assertFalse(hasMenuItem(screen, 2));
        shadowOf(screen).clickMenuItem(1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Save to Calender", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        list.getChildAt(0).performClick();
        IntentForResult details = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ViewDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        // Only the low 16 bits are the code the screen chose; a request started from a fragment
        // carries extra bits above them.
        assertEquals(102, details.requestCode & 0xffff);
        Bundle extras = details.intent.getExtras();
        JsonObject newest = mine.get(0);
        assertEquals("NOTICE", extras.getString(X + "TYPE"));
        assertEquals(newest.get("Id").getAsInt(), extras.getInt(X + "WORK_ID"));
        // The expected date is the notice's MM/dd/yyyy NoticeDate rewritten as MMM dd, yyyy.
        assertEquals(DateUtils.convertDate("MM/dd/yyyy", newest.get("NoticeDate").getAsString(), "MMM dd, yyyy"),
                extras.getString(X + "DATE"));
        assertTrue(extras.getBoolean(X + "is_admin") && extras.getBoolean(X + "APPROVAL_STATUS"));

        // Back from the details with RESULT_OK: the list starts again from its first page.
        shadowOf(screen).receiveResult(details.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(list).equals(titles(mine).subList(0, 20)));
    }

    /**
     * A teacher opening notices from a timetable period gets a Create tab first and a Previous tab
     * listing teacher class 101's notices.
     */
    @Test
    public void aTeacherGetsCreateAndPreviousTabsAndTheTeacherClassNotices() {
        signIn("ravi", "ravi123");
        NoticeTabActivity screen = Robolectric.buildActivity(NoticeTabActivity.class, fromTimetable(NoticeTabActivity.class)).setup().get();
        assertEquals("Announcements - V-A", title(screen));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("Create", tabs.getTabAt(0).getText());
        assertEquals("Previous", tabs.getTabAt(1).getText());
        // pagerNew holds one fragment at a time, and selecting a tab replaces it, so the test
        // waits before reading the Previous fragment.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof NewNoticeFragment);

        tabs.getTabAt(1).select();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.pagerNew) instanceof PreviousNoticeFragment);
        Fragment previous = screen.getSupportFragmentManager().findFragmentById(R.id.pagerNew);
        assertEquals(101, previous.getArguments().getInt(X + "TEACHER_CLASS_ID"));
        assertTrue(previous.getArguments().getBoolean(X + "APPROVAL_STATUS"));

        // A first page under 10 stops further loads.
        List<String> ofClass = ofTeacherClass(server.list("Notices"), "Id");
        assertTrue(ofClass.size() < 10);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> rows(list).equals(ofClass) && !loading());
        // Reaching the end of a short first page must not ask for another one.
        rows(list);
        assertFalse(loading());
    }

    @Test
    public void anAdminSeesATeacherClassFromTheTimetableAndAStudentFromTheStudentList() {
        signIn("admin", "admin123");
        // The same period as the teacher's, marked as coming from AdminTeacherNotice.
        Intent period = fromTimetable(NoticeTabActivity.class).putExtra("extra_activity_from", "AdminTeacherNotice");
        NoticeTabActivity screen = Robolectric.buildActivity(NoticeTabActivity.class, period).setup().get();
        waitFor(() -> rows(screen.findViewById(R.id.recyclerview)).equals(ofTeacherClass(server.list("Notices"), "Id")));

        // "+" opens the create-notice screen for the class.
        assertTrue(hasMenuItem(screen, 2));
        shadowOf(screen).clickMenuItem(2);
        IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FragmentHolderActivity.class.getName(), create.intent.getComponent().getClassName());
        // The create screen is started with request code 101 in the low bits.
        assertEquals(101, create.requestCode & 0xffff);
        Bundle extras = create.intent.getExtras();
        assertEquals(NewNoticeFragment.TAG, extras.getString(X + "frag_tag"));
        assertEquals(1, extras.getInt(X + "CLASS_ID"));
        assertEquals(101, extras.getInt(X + "TEACHER_CLASS_ID"));
        assertTrue(extras.getBoolean(X + "is_admin"));

        // From the student list: the notices for the school, the student's class and the student.
        FragmentHolderActivity host = WorkListsTest.host(new Intent().putExtra(X + "frag_tag", "PreviousNoticeFragment")
                .putExtra(X + "PARENT_ID", "21").putExtra(X + "name", "Anil Nair"));
        // The title joins "Notice - " with the name extra.
        assertEquals("Notice - Anil Nair", title(host));
        List<String> reaching = titles(items(server.list("Notices"), "Id", WorkListsTest::reachesStudent));
        // More than 20 notices reach the student, so this list also pages once.
        assertTrue(reaching.size() > 20);
        waitFor(() -> rows(host.findViewById(R.id.recyclerview)).equals(reaching.subList(0, 20)));
        waitFor(() -> rows(host.findViewById(R.id.recyclerview)).equals(reaching));
    }

    @Test
    public void aStudentsNoticesReloadAsTheSameStudentsAfterAFailedPageADetailAndAReturnToTheList() throws ReflectiveOperationException {
        signIn("admin", "admin123");
        // The student is named only by PARENT_ID "21", with no name extra.
        Intent student = new Intent().putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "21");
        FragmentHolderActivity host = WorkListsTest.host(student);
        RecyclerView list = host.findViewById(R.id.recyclerview);
        List<String> reaching = titles(items(server.list("Notices"), "Id", WorkListsTest::reachesStudent));
        aFailedPageComesOnTheNextScroll(list, reaching.size());
        // After the failed-page sequence, the rows must be exactly the reaching notices in order,
        // with none lost or doubled.
        assertEquals(reaching, rows(list));
        // The page that showing the end asked for has come (empty).
        waitFor(() -> !loading());

        // Back from a notice's details with RESULT_OK: the student's notices from the first page.
        list.getChildAt(0).performClick();
        IntentForResult details = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(details.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(list).equals(reaching.subList(0, 20)));
        waitFor(() -> rows(list).equals(reaching) && !loading());

        // The list's view made again (as on coming back to it): the first page again.
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Detaching and attaching with commitNow destroys and recreates the fragment's view at
        // once; the old list variable then holds a dead view, so the new one is looked up by id.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        waitFor(() -> rows(host.findViewById(R.id.recyclerview)).equals(reaching.subList(0, 20)));

        // Building this student screen again and leaving it before its answers arrive must not
        // throw.
        leaveBeforeTheAnswers(FragmentHolderActivity.class, student);
    }
}
