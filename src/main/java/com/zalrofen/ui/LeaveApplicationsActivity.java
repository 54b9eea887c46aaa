package com.zalrofen.ui;

/** Leave applications of a teacher or a student. For now it shows the extras it is handed. */
public class LeaveApplicationsActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Leave Applications";
    }
}
