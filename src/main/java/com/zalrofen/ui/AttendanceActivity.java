package com.zalrofen.ui;

/** Takes a class's attendance. For now it shows the extras it is handed. */
public class AttendanceActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Attendance";
    }
}
