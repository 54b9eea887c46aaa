/*
 * Checks that the free-teachers screen refills its list when another day is picked in its spinner.
 */
package com.zalrofen.ui;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.AppTest;
import com.zalrofen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FreeTeachersActivityTest extends AppTest {

    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out by hand makes the RecyclerView bind its rows as children. The
        // 5000-pixel-tall area lets every row of a short list fit, since rows outside the laid-out
        // area are not children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheTeachersFreeOnTheChosenDay() {
        signIn("ravi", "ravi123");
        FreeTeachersActivity screen = Robolectric.buildActivity(FreeTeachersActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerFreeTeachers);
        Spinner days = screen.findViewById(R.id.spinDays);

        days.setSelection(0);
        // waitFor gets a lambda, so the rows are read again on every check until they match once
        // the list has filled.
        waitFor(() -> rows(list).equals(List.of("Fatima Sheikh")));
        days.setSelection(6);
        waitFor(() -> rows(list).size() == 4);
        assertEquals("Sunday", days.getSelectedItem());
    }
}
