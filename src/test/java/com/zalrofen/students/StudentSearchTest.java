/*
 * Tests the student search screen and holds the static helpers that StudentListTest reuses:
 * reading one text per laid-out row, tapping a first-row view or overflow entry to catch the
 * Intent it starts, and checking that Intent's target and extras. openSearch reaches the screen
 * through the dashboard's button so the real launch Intent is used, and search types a name and
 * sends it with the keyboard's search action. Results come from AppTest's server data, which some
 * tests edit to prove the screen fetches again, and the two teacher tests show the same search
 * reaching different students for different users.
 */
package com.zalrofen.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.AppTest;
import com.zalrofen.Fragment.PreviousHomeworkFragment;
import com.zalrofen.Fragment.PreviousWarningCardFragment;
import com.zalrofen.R;
import com.zalrofen.model.Student;
import com.zalrofen.ui.AdminEasyFeeDetailsActivity;
import com.zalrofen.ui.DashboardActivity;
import com.zalrofen.ui.FeeDetailsActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.GalleryActivity;
import com.zalrofen.ui.LeaveApplicationsActivity;
import com.zalrofen.ui.PerformanceActivity;
import com.zalrofen.ui.ProfileActivityNew;
import com.zalrofen.ui.SearchStudentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StudentSearchTest extends AppTest {

    /**
     * Prefix of every app-defined extra key; keys such as extra_activity_from and extra_entity_for
     * are used without it.
     */
    static final String X = "ZalroFen.intent.extra.";

    /** The given text view of each row, after laying the list out. */
    static List<String> rows(RecyclerView list, int textId) {
        // Measuring and laying out in a 1000 by 5000 frame makes the RecyclerView bind rows
        // without a window; only rows that fit that height are attached, and an empty adapter
        // gives an empty list. The id must name a TextView in every row or the cast fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Clicks the view of the first row and returns the Intent the host then started. */
    static Intent tap(Activity host, RecyclerView list, int viewId) {
        // Called for its layout, so that row 0 exists to be clicked.
        rows(list, R.id.txt_name);
        click(list.getChildAt(0).findViewById(viewId));
        // Takes the next Intent the host started, removing it from the shadow's queue; null if the
        // click started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Picks the entry of the first row's overflow menu and returns the Intent started. */
    static Intent overflow(Activity host, RecyclerView list, int entry) {
        // Entry is matched with findItem, so it is a menu item id, not a position. The listener is
        // called directly, as a tap on that popup item would call it, and the Intent that choice
        // starts is returned.
        tap(host, list, R.id.btn_dot);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(entry));
        return shadowOf(host).getNextStartedActivity();
    }

    /** The Intent opens the screen and carries each key with its value (of its type). */
    static void assertOpens(Intent intent, Class<?> screen, Object... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // extras holds key, value pairs, so its length must be even. The key is the failure
        // message, and equals tells Integer 101 from String "101", so each value's type is checked
        // too.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals((String) extras[i], extras[i + 1], intent.getExtras().get((String) extras[i]));
        }
    }

    /** Row buttons and overflow entries 1-5, for Anil Nair (101, class 1) in the first row. */
    static void assertRowActions(Activity host, RecyclerView list) {
        // Each button is tapped on the same first row in turn; the notice button keys on PARENT_ID
        // "21" rather than the student id, and overflow entry 5 opens the plain fee screen unless
        // the school is set for easy fee, as anEasyFeeSchoolOpensTheEasyFeeScreen shows.
        assertOpens(tap(host, list, R.id.btn_attandance), FragmentHolderActivity.class, X + "frag_tag", "AttendanceReport",
                X + "STUDENT_ID", 101, X + "name", "Anil Nair", "extra_activity_from", "Admin Student List");
        assertOpens(tap(host, list, R.id.btn_homework), FragmentHolderActivity.class, X + "frag_tag", PreviousHomeworkFragment.TAG,
                X + "STUDENT_ID", 101, X + "name", "Anil Nair", "extra_activity_from", "Admin Student List");
        assertOpens(tap(host, list, R.id.btn_notice), FragmentHolderActivity.class, X + "frag_tag", "PreviousNoticeFragment",
                X + "PARENT_ID", "21", X + "name", "Anil Nair");
        assertOpens(overflow(host, list, 1), PerformanceActivity.class, X + "STUDENT_ID", 101, X + "CLASS_ID", 1,
                "extra_activity_from", "ParentPerformance", X + "CLASS_NAME", "Anil Nair");
        assertOpens(overflow(host, list, 2), GalleryActivity.class, "extra_activity_from", "GalleryAdmin", X + "ID", 101,
                "extra_entity_for", "Student", X + "name", "Anil Nair");
        assertOpens(overflow(host, list, 3), FragmentHolderActivity.class, X + "frag_tag", PreviousWarningCardFragment.TAG,
                X + "STUDENT_ID", "101", X + "CALL_FROM", "Dashboard");
        assertOpens(overflow(host, list, 4), LeaveApplicationsActivity.class, X + "STUDENT_ID", 101, X + "CALL_FROM", "StudentLeaves");
        assertOpens(overflow(host, list, 5), FeeDetailsActivity.class, X + "Student Admission Code", "ADM101");
    }

    /** Signs in and opens the search screen as the dashboard's "Search student" button does. */
    private SearchStudentActivity openSearch(String user, String password) {
        // signIn's result is the Intent the dashboard is built from.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, signIn(user, password)).setup().get();
        ViewGroup buttons = dashboard.findViewById(R.id.dashboard_items);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child of dashboard_items must be a Button; each one labelled "Search student"
            // is clicked, and the Intent it started is read below.
            if (((Button) buttons.getChildAt(i)).getText().equals("Search student")) {
                buttons.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(SearchStudentActivity.class, intent).setup().get();
    }

    /**
     * Sets the text, then fires IME_ACTION_SEARCH as the keyboard's search key would, which is
     * what sends the search; the returned list is the screen's result list whether or not rows
     * have arrived yet.
     */
    private static RecyclerView search(SearchStudentActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.edtSearch)).setText(name);
        ((EditText) screen.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen.findViewById(R.id.recyclerSearchStudent);
    }

    @Test
    public void searchListsTheMatchingStudents() {
        RecyclerView list = search(openSearch("admin", "admin123"), "AN");
        // "AN" matches without regard to case across classes: Anil Nair and Chetan Rao in V-A,
        // Esha Khan in V-B, Farhan Ali in IX-A. Roll texts gain a "Roll no. " prefix.
        waitFor(() -> rows(list, R.id.txt_name).equals(List.of("Anil Nair", "Chetan Rao", "Esha Khan", "Farhan Ali")));
        assertEquals(List.of("V-A", "V-A", "V-B", "IX-A"), rows(list, R.id.txt_class));
        assertEquals(List.of("Roll no. 1", "Roll no. 3", "Roll no. 2", "Roll no. 1"), rows(list, R.id.txt_roll));
        assertEquals(List.of("9800000101", "9800000103", "9800000105", "9800000106"), rows(list, R.id.txt_contactNumber));
    }

    @Test
    public void emptyBoxSendsNothingNoMatchShowsNoRecordAndTheCrossClears() {
        SearchStudentActivity screen = openSearch("admin", "admin123");
        // Resetting ShadowDialog makes the latest-dialog checks see only dialogs this test shows;
        // an empty box gives a toast and no loading dialog, so nothing is sent.
        ShadowDialog.reset();
        RecyclerView list = search(screen, "");
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        search(screen, "zzz");
        // The answer arrives later, so the toast is awaited; the no-record view then shows and no
        // rows are bound.
        waitFor(() -> "No record found.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(ShadowDialog.getLatestDialog()); // a search that is sent shows the loading dialog
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(0, rows(list, R.id.txt_name).size());

        // imageView is the cross shown while the box holds text; clicking it empties the box and
        // hides the cross.
        View cross = screen.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, cross.getVisibility());
        click(cross);
        assertEquals("", ((EditText) screen.findViewById(R.id.edtSearch)).getText().toString());
        assertEquals(View.GONE, cross.getVisibility());
    }

    /** Signs in and opens the search screen with the name extra; returns its list. */
    private RecyclerView searchByExtra(String user, String password, String name) {
        signIn(user, password);
        // Passing the name as an extra starts a search on launch, with nothing typed.
        Intent intent = new Intent(app, SearchStudentActivity.class).putExtra(X + "name", name);
        return Robolectric.buildActivity(SearchStudentActivity.class, intent).setup().get().findViewById(R.id.recyclerSearchStudent);
    }

    @Test
    public void aPlainTeacherFindsOnlyTheStudentsOfTheClassesTheyTeach() {
        // The same "i" search gives this teacher three students and the coordinator below five,
        // Farhan Ali and Gita Sen besides; only who signed in differs.
        RecyclerView list = searchByExtra("ravi", "ravi123", "i");
        waitFor(() -> rows(list, R.id.txt_name).equals(List.of("Anil Nair", "Bina Das", "Divya Iyer")));
    }

    @Test
    public void aCoordinatorFindsTheStudentsOfEveryClass() {
        RecyclerView list = searchByExtra("meena", "meena123", "i");
        waitFor(() -> rows(list, R.id.txt_name).equals(List.of("Anil Nair", "Bina Das", "Divya Iyer", "Farhan Ali", "Gita Sen")));
    }

    @Test
    public void rowActionsOpenTheirScreensAndTheProfileResultRerunsTheSearch() {
        SearchStudentActivity screen = openSearch("admin", "admin123");
        RecyclerView list = search(screen, "anil");
        waitFor(() -> rows(list, R.id.txt_name).equals(List.of("Anil Nair")));
        assertRowActions(screen, list);

        rows(list, R.id.txt_name);
        // A row click starts ProfileActivityNew for result with request code 200, the student id
        // as an Integer and the whole Student parcel under diary_item.
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult profile = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, profile.requestCode);
        assertOpens(profile.intent, ProfileActivityNew.class, X + "STUDENT_ID", 101);
        assertEquals("Anil Nair", profile.intent.getExtras().<Student>getParcelable(X + "diary_item").getName());

        // Renaming before RESULT_OK is delivered proves the result reruns the search instead of
        // keeping the old rows.
        server.data.getAsJsonArray("Students").get(0).getAsJsonObject().addProperty("Name", "Anil Nair Menon");
        shadowOf(screen).receiveResult(profile.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(list, R.id.txt_name).equals(List.of("Anil Nair Menon")));
    }

    @Test
    public void anEasyFeeSchoolOpensTheEasyFeeScreen() {
        // With IsEasyFee set on the school, overflow entry 5 opens AdminEasyFeeDetailsActivity
        // instead of FeeDetailsActivity, with the same admission code.
        server.data.getAsJsonObject("School").addProperty("IsEasyFee", true);
        SearchStudentActivity screen = openSearch("admin", "admin123");
        RecyclerView list = search(screen, "anil");
        waitFor(() -> rows(list, R.id.txt_name).size() == 1);
        assertOpens(overflow(screen, list, 5), AdminEasyFeeDetailsActivity.class, X + "Student Admission Code", "ADM101");
    }

    @Test
    public void callingAsksForThePermissionUnlessItIsHeld() {
        SearchStudentActivity screen = openSearch("admin", "admin123");
        RecyclerView list = search(screen, "anil");
        waitFor(() -> rows(list, R.id.txt_name).size() == 1);

        // With CALL_PHONE denied, tapping the number starts the permission request; once granted,
        // the same tap starts ACTION_CALL to tel:9800000101, and overflow entry 6 dials it too.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(screen, list, R.id.txt_contactNumber).getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = tap(screen, list, R.id.txt_contactNumber);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000101", call.getDataString());
        assertEquals("tel:9800000101", overflow(screen, list, 6).getDataString());
    }
}
