package com.zalrofen.ui;

/** The appointments list. For now it shows the extras it is handed. */
public class AppointmentListActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Appointments";
    }
}
