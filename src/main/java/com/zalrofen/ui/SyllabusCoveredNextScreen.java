package com.zalrofen.ui;

/** The syllabus covered for a class and subject. For now it shows the extras it is handed. */
public class SyllabusCoveredNextScreen extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Syllabus";
    }
}
