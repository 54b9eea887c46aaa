/*
 * Drives a class's student list with Robolectric, either as tab 1 of AllTeacherTimeTableActivity
 * for class 1 "V-A" or as a StudentListFragment placed alone in FragmentHolderActivity with chosen
 * arguments. openClass and host fill the screen and tab fields that fragment() and sortBy then
 * read, so one of them must run before either helper. Rows are read, tapped and checked with
 * StudentSearchTest's static helpers. Several tests edit AppTest's server data after the list has
 * loaded, so a changed name on screen shows which actions fetch again and which only reorder what
 * is already held.
 */
package com.zalrofen.students;

import static com.zalrofen.students.StudentSearchTest.X;
import static com.zalrofen.students.StudentSearchTest.assertOpens;
import static com.zalrofen.students.StudentSearchTest.overflow;
import static com.zalrofen.students.StudentSearchTest.rows;
import static com.zalrofen.students.StudentSearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalrofen.AppTest;
import com.zalrofen.Fragment.StudentListFragment;
import com.zalrofen.R;
import com.zalrofen.dialog.SortStudentDialog;
import com.zalrofen.model.Student;
import com.zalrofen.ui.AllTeacherTimeTableActivity;
import com.zalrofen.ui.FragmentHolderActivity;
import com.zalrofen.ui.OutpassActivity;
import com.zalrofen.ui.ProfileActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class StudentListTest extends AppTest {

    /**
     * Roll numbers 1 to 4 in order, which is not alphabetical order because Aarav Shah is roll 4,
     * so the same four names tell a roll-number sort from a name sort.
     */
    private static final List<String> BY_ROLL = List.of("Anil Nair", "Bina Das", "Chetan Rao", "Aarav Shah");

    /**
     * Set by openClass or host and read by fragment(), sortBy and the tests; each call replaces
     * both, so later helpers act on the most recent screen.
     */
    private AppCompatActivity screen;
    private View tab;

    /** Signs in as admin and opens class V-A's Students tab as the class list does. */
    private RecyclerView openClass() {
        signIn("admin", "admin123");
        Intent intent = new Intent(app, AllTeacherTimeTableActivity.class).putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "V-A");
        screen = Robolectric.buildActivity(AllTeacherTimeTableActivity.class, intent).setup().get();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The tab's fragment is looked up only after the tab is selected, so the wait covers both
        // its creation and its view.
        waitFor(() -> fragment() != null && fragment().getView() != null);
        tab = fragment().getView();
        RecyclerView list = tab.findViewById(R.id.recyclerPreviousWork);
        // Returning only once a row is bound means callers see the loaded class, not a list still
        // empty.
        waitFor(() -> rows(list, R.id.txt_name).size() > 0);
        return list;
    }

    private Fragment fragment() {
        // The first StudentListFragment among the activity's fragments, or null until the selected
        // tab has added one.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentListFragment) {
                return f;
            }
        }
        return null;
    }

    /** Opens the sort button's dialog and picks the entry (0 Roll number, 1 Name). */
    private void sortBy(int entry) {
        click(tab.findViewById(R.id.fab));
        // Idling the main looper lets the dialog fragment the button shows be added before the
        // loop looks for it; if none is found, no entry is picked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SortStudentDialog) {
                ((AlertDialog) ((SortStudentDialog) f).getDialog()).getListView().performItemClick(null, entry, entry);
            }
        }
    }

    @Test
    public void theStudentsTabListsTheClassByRollNumber() {
        RecyclerView list = openClass();
        assertEquals(BY_ROLL, rows(list, R.id.txt_name));
        assertEquals(List.of("1", "2", "3", "4"), rows(list, R.id.txt_roll));
    }

    @Test
    public void typingFiltersTheLoadedListAtOnce() {
        RecyclerView list = openClass();
        EditText box = tab.findViewById(R.id.edtSearch);
        // Matching ignores case and keeps roll order: "AN" is found in "Anil Nair" and "Chetan
        // Rao" but not in "Bina Das" or "Aarav Shah". No wait is needed, since the filter works on
        // rows already loaded.
        box.setText("AN");
        assertEquals(List.of("Anil Nair", "Chetan Rao"), rows(list, R.id.txt_name));
        box.setText("zzz");
        assertEquals(0, rows(list, R.id.txt_name).size());
        // A filter with no match shows the empty view; clearing the box brings back all four rows
        // and hides it.
        assertEquals(View.VISIBLE, tab.findViewById(android.R.id.empty).getVisibility());
        box.setText("");
        assertEquals(BY_ROLL, rows(list, R.id.txt_name));
        assertEquals(View.GONE, tab.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void nameSortsTheLoadedListAndRollNumberReloadsIt() {
        RecyclerView list = openClass();
        // Renaming roll 2 on the server after the load shows which sorts fetch: the name sort
        // still shows "Bina Das", while the roll-number sort must be waited on until "Beena Das"
        // appears.
        server.data.getAsJsonArray("Students").get(1).getAsJsonObject().addProperty("Name", "Beena Das");
        sortBy(1);
        assertEquals(List.of("Aarav Shah", "Anil Nair", "Bina Das", "Chetan Rao"), rows(list, R.id.txt_name));
        sortBy(0);
        waitFor(() -> rows(list, R.id.txt_name).equals(List.of("Anil Nair", "Beena Das", "Chetan Rao", "Aarav Shah")));
    }

    /** Shows the fragment, with the arguments given, in an empty host. */
    private RecyclerView host(Bundle arguments) {
        // An empty frag_tag leaves contentFrame free for the fragment; commitNow attaches it at
        // once, so getView is not null on the next line.
        screen = Robolectric.buildActivity(FragmentHolderActivity.class, new Intent().putExtra(X + "frag_tag", "")).setup().get();
        StudentListFragment fragment = new StudentListFragment();
        fragment.setArguments(arguments);
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitNow();
        tab = fragment.getView();
        return tab.findViewById(R.id.recyclerPreviousWork);
    }

    @Test
    public void aListHandedInKeepsItsStudentsWhenSortedAndNoArgumentsShowAnEmptyClass() throws ReflectiveOperationException {
        signIn("admin", "admin123");
        ArrayList<Student> given = new ArrayList<>();
        // Adding each match at index 0 reverses the order server.list yields, so the final
        // roll-number check cannot pass by echoing the list handed in.
        for (JsonElement student : server.list("Students")) {
            if (BY_ROLL.contains(student.getAsJsonObject().get("Name").getAsString())) {
                given.add(0, new Gson().fromJson(student, Student.class));
            }
        }
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(X + "diary_item", given);
        RecyclerView list = host(arguments);
        sortBy(1);
        assertEquals(List.of("Aarav Shah", "Anil Nair", "Bina Das", "Chetan Rao"), rows(list, R.id.txt_name));
        sortBy(0);
        // Any request the roll-number sort sent is answered before the rows are checked.
        drainRequests();
        assertEquals(BY_ROLL, rows(list, R.id.txt_name));

        // host replaces screen and tab, so the wait below watches the second fragment, which has
        // no arguments.
        RecyclerView none = host(null);
        waitFor(() -> tab.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none, R.id.txt_name).size());
    }

    @Test
    public void leavingTheClassBeforeItsStudentsComeBreaksNothing() throws ReflectiveOperationException {
        signIn("admin", "admin123");
        leaveBeforeTheAnswers(AllTeacherTimeTableActivity.class, new Intent(app, AllTeacherTimeTableActivity.class)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "V-A"));
    }

    @Test
    public void rowActionsOpenTheirScreensCallWithThePermissionAndTheProfileResultReloads() {
        RecyclerView list = openClass();
        StudentSearchTest.assertRowActions(screen, list);
        // Overflow entry 7 carries STUDENT_ID as the String "101", unlike the Integer 101 of
        // entries 1-5; assertOpens compares with equals, so the type is part of the check.
        assertOpens(overflow(screen, list, 7), OutpassActivity.class, X + "STUDENT_ID", "101", X + "CALL_FROM", "Student");

        // With CALL_PHONE denied, overflow entry 6 starts the permission request instead of a
        // call; once it is granted, both the phone icon and entry 6 dial the first row's number.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, overflow(screen, list, 6).getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("tel:9800000101", tap(screen, list, R.id.imgPhone).getDataString());
        assertEquals("tel:9800000101", overflow(screen, list, 6).getDataString());

        rows(list, R.id.txt_name);
        list.getChildAt(0).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertOpens(profile, ProfileActivityNew.class, X + "STUDENT_ID", 101, X + "CLASS_ID", 1);
        // The rename comes before RESULT_OK is delivered, so seeing it proves the result made the
        // list load again.
        server.data.getAsJsonArray("Students").get(0).getAsJsonObject().addProperty("Name", "Anil Nair Menon");
        shadowOf(screen).receiveResult(profile, Activity.RESULT_OK, null);
        waitFor(() -> rows(list, R.id.txt_name).get(0).equals("Anil Nair Menon"));
    }
}
