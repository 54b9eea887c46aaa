package com.zalrofen.ui;

/** A teacher's profile. For now it shows the extras it is handed. */
public class TeacherProfileActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Teacher Profile";
    }
}
