/*
 * Tests PerformanceActivity, which lists one student's tests across all subjects. open builds the
 * intent a student row's overflow menu would, and rows joins each row's subject, test, date and
 * marks with " | ". The test then follows a row into PerformanceTabActivity and checks that a
 * student with no marks gets the no-record view.
 */
package com.zalrofen.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.AppTest;
import com.zalrofen.R;
import com.zalrofen.ui.PerformanceActivity;
import com.zalrofen.ui.PerformanceTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PerformanceActivityTest extends AppTest {

    /** The Intent a student row's overflow "Performance" builds (SearchStudentActivity, StudentListFragment). */
    private PerformanceActivity open(int studentId, int classId, String name) {
        Bundle bundle = new Bundle();
        // Student and class ids go in as ints, yet the next screen receives STUDENT_ID as the
        // String "101".
        bundle.putInt("ZalroFen.intent.extra.STUDENT_ID", studentId);
        bundle.putInt("ZalroFen.intent.extra.CLASS_ID", classId);
        bundle.putString("extra_activity_from", "ParentPerformance");
        bundle.putString("ZalroFen.intent.extra.CLASS_NAME", name);
        Intent intent = new Intent(app, PerformanceActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(PerformanceActivity.class, intent).setup().get();
    }

    private static List<String> rows(RecyclerView list) {
        // A tall layout gives every row a child view, so rows sees the full list.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_subject)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_test)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_date)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_marks)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheStudentsTestsInEverySubjectOrTheNoRecordView() {
        signIn("admin", "admin123");
        PerformanceActivity screen = open(101, 1, "Anil Nair");
        RecyclerView list = screen.findViewById(R.id.recyclerPreviousWork);
        // Waits for the list to become visible rather than for a row count, because the list stays
        // hidden until results arrive.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Anil Nair", ((TextView) screen.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(List.of("Mathematics | Unit Test 1 | 11/10/2026 | 42/50",
                "Mathematics | Unit Test 2 | 12/01/2026 | 38/50",
                "English | Unit Test 1 | 11/12/2026 | 20/25"), rows(list));
        assertEquals(View.GONE, screen.findViewById(R.id.relative_no_record).getVisibility());

        // A row opens the student's tests of that row's subject, without the add item.
        click(list.getChildAt(2));
        // The opened screen keeps the ParentPerformance origin, so it shows no add item.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("ZalroFen.intent.extra.STUDENT_ID"));
        assertEquals("ParentPerformance", next.getStringExtra("extra_activity_from"));
        PerformanceTabActivity tests = Robolectric.buildActivity(PerformanceTabActivity.class, next).setup().get();
        // The tab screen's title is the subject of the tapped row, not the student's name.
        assertEquals("English", tests.getSupportActionBar().getTitle());
        // Each of the student's tests shows as "name (date): marks/max"; only the tapped row's
        // subject appears.
        waitFor(() -> tests.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && "Unit Test 1 (11/12/2026): 20/25".equals(((TextView) f.getView()).getText().toString())));
        // Menu item id 1 is the add-test item, and null means it is absent.
        assertNull(((Toolbar) tests.findViewById(R.id.toolbar)).getMenu().findItem(1));

        // Gita Sen has no marks yet.
        PerformanceActivity none = open(107, 3, "Gita Sen");
        // With no rows to wait for, the test waits for the loading dialog to close instead.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, none.findViewById(R.id.recyclerPreviousWork).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals("No record found.", ((TextView) none.findViewById(R.id.empty_text)).getText().toString());
    }
}
