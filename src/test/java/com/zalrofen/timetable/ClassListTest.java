/*
 * Tests the class list reached from the dashboard's Classes button: the admin sees every class and
 * filters by category, a teacher sees only their classes and opens a notice screen, and a
 * coordinator is launched as "Admin" yet lists only IX-A. The static helpers are reused by
 * TimetableTest: dashboardButton captures the Intent a dashboard button starts, rows joins chosen
 * texts of each laid-out row, and dialogList, labels and pick work the option dialogs that screens
 * show under the empty tag "", so only one such dialog may be open at a time.
 */
package com.zalrofen.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.AppTest;
import com.zalrofen.Fragment.NewNoticeFragment;
import com.zalrofen.R;
import com.zalrofen.ui.AllTeacherTimeTableActivity;
import com.zalrofen.ui.ClassListActivity;
import com.zalrofen.ui.DashboardActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ClassListTest extends AppTest {

    /** Taps the button of the dashboard that sign-in opened; returns the Intent it starts. */
    static Intent dashboardButton(Intent signedIn, String label) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, signedIn).setup().get();
        LinearLayout items = dashboard.findViewById(R.id.dashboard_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child must be a Button; a label that matches none leaves the returned Intent
            // null.
            if (((Button) items.getChildAt(i)).getText().toString().equals(label)) {
                items.getChildAt(i).performClick();
            }
        }
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** The texts of the list's rows: each row's TextViews with the given ids, joined by a space. */
    static List<String> rows(RecyclerView list, int... ids) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Texts are joined by single spaces, e.g. txt_time then txt_class gives "08:00
                // AM-08:45 AM V-A - English"; the space is added only once the row text is
                // non-empty, so an empty first text leaves no leading space.
                row.append(row.length() > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** The list of the dialog last shown with the tag "". */
    static ListView dialogList(FragmentActivity screen) {
        // The dialog fragment is found by its tag once added; its dialog must be an AlertDialog
        // with a list.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        return ((AlertDialog) dialog.getDialog()).getListView();
    }

    static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each label is the adapter item's toString, in adapter order.
            labels.add(list.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    static void pick(FragmentActivity screen, String label) {
        ListView list = dialogList(screen);
        // The label's index in the adapter is its position; waiting until the fragment is gone
        // lets the next dialogList find a fresh dialog under the same tag.
        int position = labels(list).indexOf(label);
        list.performItemClick(null, position, position);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("") == null);
    }

    @Test
    public void adminListsEveryClassByCategoryAndOpensItsTimetable() {
        Intent intent = dashboardButton(signIn("admin", "admin123"), "Classes");
        // The admin's launch Intent says "Admin"; the teacher's below says "teacher".
        assertEquals("Admin", intent.getStringExtra("extra_activity_from"));
        ClassListActivity screen = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> rows(grid, R.id.txt_name).equals(List.of("V-A", "V-B", "IX-A")));

        // Child 1 is V-B, so the timetable opens with class id 2.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllTeacherTimeTableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("ZalroFen.intent.extra.CLASS_ID", 0));
        assertEquals("V-B", next.getStringExtra("ZalroFen.intent.extra.CLASS_NAME"));

        click(screen.findViewById(R.id.fab));
        ListView picker = dialogList(screen);
        assertEquals(List.of("All", "Primary", "Secondary"), labels(picker));
        assertEquals(0, picker.getCheckedItemPosition());
        pick(screen, "Secondary");
        waitFor(() -> rows(grid, R.id.txt_name).equals(List.of("IX-A")));
        click(screen.findViewById(R.id.fab));
        // Reopened after "Secondary" was picked, the picker checks that entry at position 2
        // instead of "All" at 0, so the choice is kept.
        assertEquals(2, dialogList(screen).getCheckedItemPosition());
        pick(screen, "Primary");
        waitFor(() -> rows(grid, R.id.txt_name).equals(List.of("V-A", "V-B")));
    }

    @Test
    public void teacherListsOwnClassesAndCoordinatorTheirs() {
        Intent intent = dashboardButton(signIn("ravi", "ravi123"), "Classes");
        assertEquals("teacher", intent.getStringExtra("extra_activity_from"));
        ClassListActivity screen = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> rows(grid, R.id.txt_name).equals(List.of("V-A", "V-B")));

        // A teacher's tap opens the new-notice fragment instead of a timetable, with both the
        // class id and teacher-class id 101.
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, next.getStringExtra("ZalroFen.intent.extra.frag_tag"));
        assertEquals(1, next.getIntExtra("ZalroFen.intent.extra.CLASS_ID", 0));
        assertEquals(101, next.getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", 0));
        assertEquals("V-A", next.getStringExtra("ZalroFen.intent.extra.CLASS_NAME"));

        // Ravi teaches no Secondary class.
        click(screen.findViewById(R.id.fab));
        pick(screen, "Secondary");
        // A category holding none of the teacher's classes shows the empty view and binds no rows.
        waitFor(() -> screen.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), rows(grid, R.id.txt_name));

        PreferenceStore.clearAllData(app); // signs out, as the dashboard's Sign out does
        intent = dashboardButton(signIn("meena", "meena123"), "Classes");
        // The coordinator is launched as "Admin", yet the list holds only IX-A.
        assertEquals("Admin", intent.getStringExtra("extra_activity_from"));
        ClassListActivity coordinator = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        RecyclerView coordinatorGrid = coordinator.findViewById(R.id.recyclerPreviousWork);
        waitFor(() -> rows(coordinatorGrid, R.id.txt_name).equals(List.of("IX-A")));
    }
}
