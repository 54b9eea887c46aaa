/*
 * Reads a class id and name from its intent and stores the id in a static field that its fragments
 * share. It then asks TwoTabActivity for two tabs, filling position 0 with the timetable and any
 * other position with the student list.
 */
package com.zalrofen.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalrofen.Fragment.AllTeacherTimeTableFragment;
import com.zalrofen.Fragment.StudentListFragment;

/**
 * One class's "Timetable" and "Students" tabs. Both fragments get the intent extras (X.CLASS_ID,
 * X.CLASS_NAME) as their arguments; the title is the class name.
 */
public class AllTeacherTimeTableActivity extends TwoTabActivity {

    /** The class shown. AllTeacherTimeTableFragment sets it when another class is picked. */
    public static int selectedClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before showTabs so that the fragments see this class. A missing extra gives 0, and
        // because the field is static, a newer instance overwrites it.
        selectedClassId = getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", 0);
        showTabs(getIntent().getStringExtra("ZalroFen.intent.extra.CLASS_NAME"), "Timetable", "Students");
    }

    @Override
    protected Fragment createTab(int position) {
        return position == 0 ? new AllTeacherTimeTableFragment() : new StudentListFragment();
    }
}
