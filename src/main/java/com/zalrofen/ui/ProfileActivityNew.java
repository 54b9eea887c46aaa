/*
 * Titles the screen with the student passed as a parcelable extra; PlainActivity lists the extras
 * below.
 */
package com.zalrofen.ui;

import com.zalrofen.model.Student;

/**
 * A student's profile (started for a result by the student lists). For now it shows the extras it
 * is handed, with the student's name in the title.
 */
public class ProfileActivityNew extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        // With no such extra the title is plain Profile.
        Student student = getIntent().getParcelableExtra("ZalroFen.intent.extra.diary_item");
        return student != null ? "Profile - " + student.getName() : "Profile";
    }
}
