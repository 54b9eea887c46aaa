/*
 * Tests PerformanceTabActivity, which shows results in a list tab and a chart tab. period builds
 * the extras a timetable period passes, open starts the screen from them, and tab reads the text
 * of the shown fragment of a given class. The tests cover class results from the plain and Term
 * sources and the offline fallback to an extra. They also cover whose tests the student view loads
 * for parents and admins, when the toolbar's add item (id 1) is present, the add-test round trip
 * with its reload on RESULT_OK, and the file ImageSaver writes.
 */
package com.zalrofen.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalrofen.AppTest;
import com.zalrofen.Fragment.CopyOfTestDetailFragment;
import com.zalrofen.Fragment.TestSubjectDetailFragment;
import com.zalrofen.R;
import com.zalrofen.ui.AddTestActivity;
import com.zalrofen.ui.PerformanceTabActivity;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.ImageSaver;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PerformanceTabActivityTest extends AppTest {

    /**
     * Class results as text: one "name (date)" line per test, then one indented "student:
     * marks/max" line per student, joined by line breaks with none at the end. Later expectations
     * append a new block with a leading line break.
     */
    private static final String PLAIN = "Unit Test 1 (11/10/2026)\n  Anil Nair: 42/50\n  Bina Das: 35/50\n  Chetan Rao: 47/50\n"
            + "Unit Test 2 (12/01/2026)\n  Anil Nair: 38/50\n  Bina Das: 44/50\n  Chetan Rao: 40/50";

    /** The extras a timetable period's "Performance" builds (TimeTableActivity, AllTeacherTimeTableFragment). */
    private static Bundle period(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("ZalroFen.intent.extra.SUBJECT", "Mathematics");
        bundle.putString("ZalroFen.intent.extra.CLASS_NAME", "V-A");
        bundle.putString("ZalroFen.intent.extra.CLASS_ID", "1");
        // Ids are Strings here, unlike the int extras the per-student list passes.
        bundle.putString("ZalroFen.intent.extra.SUBID", "1");
        bundle.putString("extra_activity_from", from);
        return bundle;
    }

    private PerformanceTabActivity open(Bundle extras) {
        Intent intent = new Intent(app, PerformanceTabActivity.class).putExtras(extras);
        return Robolectric.buildActivity(PerformanceTabActivity.class, intent).setup().get();
    }

    /** The view of the tab's fragment, null until it is there. */
    private static TextView tabView(PerformanceTabActivity screen, Class<?> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The class must match exactly, and a fragment still without a view is skipped, so
            // callers can keep polling until it is laid out.
            if (fragment.getClass() == type && fragment.getView() != null) {
                return (TextView) fragment.getView();
            }
        }
        return null;
    }

    private static String tab(PerformanceTabActivity screen, Class<?> type) {
        TextView view = tabView(screen, type);
        return view == null ? null : view.getText().toString();
    }

    private static boolean hasAddItem(PerformanceTabActivity screen) {
        waitFor(() -> true); // the toolbar fills its menu on the main looper
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(1) != null;
    }

    @Test
    public void classResultsShowInBothTabsFromThePlainOrTermEndpoint() {
        signIn("ravi", "ravi123");
        PerformanceTabActivity screen = open(period("teacherPerformance"));
        waitFor(() -> PLAIN.equals(tab(screen, TestSubjectDetailFragment.class)));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("PERFORMANCE LIST", tabs.getTabAt(0).getText());
        assertEquals("PERFORMANCE CHART", tabs.getTabAt(1).getText());
        // The chart tab has to show the same class text as the list tab.
        assertEquals(PLAIN, tab(screen, CopyOfTestDetailFragment.class));
        // The chart tab's view must be exactly a LineChart.
        assertEquals(LineChart.class, tabView(screen, CopyOfTestDetailFragment.class).getClass());
        assertEquals("Mathematics", screen.getSupportActionBar().getTitle());

        Bundle term = period("teacherPerformance");
        // A TYPE of "Term" switches to term results, and only the chart tab is checked for them.
        term.putString("ZalroFen.intent.extra.TYPE", "Term");
        PerformanceTabActivity termScreen = open(term);
        String termText = "Half-Yearly Exam (12/08/2026)\n  Anil Nair: 81/100\n  Bina Das: 76/100\n  Chetan Rao: 90/100";
        waitFor(() -> termText.equals(tab(termScreen, CopyOfTestDetailFragment.class)));

        // Offline the tabs show the results that came in the extra.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle offline = period("teacherPerformance");
        // With no network, the screen renders this JSON array as Marks over MaxMarks, for example
        // 7 of 10 as "Quiz (...): 7/10".
        offline.putString(AppUtils.EXTRA_CLASS_RESULTS, "[{\"TestName\":\"Quiz\",\"TestDate\":\"11/01/2026\",\"MaxMarks\":10,\"Marks\":7}]");
        PerformanceTabActivity offlineScreen = open(offline);
        waitFor(() -> "Quiz (11/01/2026): 7/10".equals(tab(offlineScreen, TestSubjectDetailFragment.class)));
        // Falling back offline still shows the no-network toast.
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentsTestsUseTheSignedInStudentForParentsAndTheIntentsForAdmins() {
        Bundle extras = period("ParentPerformance");
        // The extras ask for student 102. A parent nonetheless gets the signed-in student's marks
        // (42/50, 38/50), while an admin gets student 102's (35/50, 44/50).
        extras.putString("ZalroFen.intent.extra.STUDENT_ID", "102");
        signIn("parent", "parent123");
        PerformanceTabActivity parent = open(extras);
        waitFor(() -> "Unit Test 1 (11/10/2026): 42/50\nUnit Test 2 (12/01/2026): 38/50".equals(tab(parent, TestSubjectDetailFragment.class)));
        assertFalse(hasAddItem(parent));
        // Parents get no add item from any source.
        extras.putString("extra_activity_from", "StudentPerformance");
        // A parent gets no add item even with the StudentPerformance origin.
        assertFalse(hasAddItem(open(extras)));

        // Clearing the default preferences removes the parent's stored sign-in, so the admin's
        // screen cannot pick up the parent's student.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        signIn("admin", "admin123");
        PerformanceTabActivity admin = open(extras);
        waitFor(() -> "Unit Test 1 (11/10/2026): 35/50\nUnit Test 2 (12/01/2026): 44/50".equals(tab(admin, TestSubjectDetailFragment.class)));
        // Of these cases, only an admin arriving from StudentPerformance gets the add item; the
        // same admin from ParentPerformance does not.
        assertTrue(hasAddItem(admin));
        extras.putString("extra_activity_from", "ParentPerformance");
        assertFalse(hasAddItem(open(extras)));

        // Opened with no extras at all, the screen still opens.
        assertNotNull(Robolectric.buildActivity(PerformanceTabActivity.class).setup().get());
    }

    @Test
    public void addTestOpensForResultAndOkReloadsWhatTheScreenShowsOnTheFirstTab() {
        signIn("admin", "admin123");
        Bundle extras = period("StudentPerformance");
        extras.putString("ZalroFen.intent.extra.STUDENT_ID", "101");
        PerformanceTabActivity screen = open(extras);
        waitFor(() -> tab(screen, TestSubjectDetailFragment.class) != null);
        assertEquals("Unit Test 1 (11/10/2026): 42/50\nUnit Test 2 (12/01/2026): 38/50", tab(screen, TestSubjectDetailFragment.class));

        // True means item 1 was there and the screen handled it.
        assertTrue(shadowOf(screen).clickMenuItem(1));
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddTestActivity.class.getName(), next.intent.getComponent().getClassName());
        // AddTestActivity is started for a result with request code 101 and gets the class,
        // subject id, subject and class name of the period.
        assertEquals(101, next.requestCode);
        assertEquals("1", next.intent.getStringExtra("ZalroFen.intent.extra.CLASS_ID"));
        assertEquals("1", next.intent.getStringExtra("ZalroFen.intent.extra.SUBID"));
        assertEquals("Mathematics", next.intent.getStringExtra("ZalroFen.intent.extra.SUBJECT"));
        assertEquals("V-A", next.intent.getStringExtra("ZalroFen.intent.extra.CLASS_NAME"));
        assertNotNull(Robolectric.buildActivity(AddTestActivity.class, next.intent).setup().get());

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Selecting the chart tab first shows whether a result moves the screen back to the list
        // tab.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the chart tab selected, so nothing reloads.
        assertEquals(1, tabs.getSelectedTabPosition());
        // The test added: the student's tests again, with it; a class screen reloads the class results.
        PerformanceTabActivity classScreen = open(period("teacherPerformance"));
        waitFor(() -> PLAIN.equals(tab(classScreen, TestSubjectDetailFragment.class)));
        JsonObject added = new JsonObject();
        added.addProperty("Id", 99);
        added.addProperty("ClassId", 1);
        added.addProperty("SubjectId", 1);
        added.addProperty("Name", "Unit Test 3");
        added.addProperty("Date", "12/10/2026");
        added.addProperty("IsTerm", false);
        added.addProperty("MaxMarks", 50);
        // A new test with Id 99 is added straight to the fake server's Tests, and a mark of 45 for
        // student 101 to its Marks.
        server.data.getAsJsonArray("Tests").add(added);
        JsonObject mark = new JsonObject();
        mark.addProperty("TestId", 99);
        mark.addProperty("StudentId", 101);
        mark.addProperty("Marks", 45);
        server.data.getAsJsonArray("Marks").add(mark);
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, null);
        // RESULT_OK selects the list tab again and reloads it.
        assertEquals(0, tabs.getSelectedTabPosition());
        waitFor(() -> "Unit Test 1 (11/10/2026): 42/50\nUnit Test 2 (12/01/2026): 38/50\nUnit Test 3 (12/10/2026): 45/50"
                .equals(tab(screen, TestSubjectDetailFragment.class)));
        shadowOf(classScreen).receiveResult(next.intent, Activity.RESULT_OK, null);
        // The class screen reloads too; only one student has a mark for the new test, so its block
        // has a single line.
        waitFor(() -> (PLAIN + "\nUnit Test 3 (12/10/2026)\n  Anil Nair: 45/50").equals(tab(classScreen, TestSubjectDetailFragment.class)));

        // The back image leaves the screen.
        click(screen.findViewById(R.id.imgBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveImageWritesAJpegIntoTheSchoolAppFolder() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The file name is the URL's last path segment, and the file goes into the app's private
        // "SchoolApp" directory; the returned path points to it.
        String path = new ImageSaver().saveImage(app, "https://school.example/files/photo.jpg", bitmap, true);
        assertEquals(new File(app.getDir("SchoolApp", Context.MODE_PRIVATE), "photo.jpg").getAbsolutePath(), path);
        // Decoding the file back to a width of 4 shows that a readable image was written.
        assertEquals(4, BitmapFactory.decodeFile(path).getWidth());
    }
}
