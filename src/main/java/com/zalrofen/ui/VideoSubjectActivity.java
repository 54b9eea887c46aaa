package com.zalrofen.ui;

/**
 * A class's videos, links or online schedule, by subject. For now it shows the extras it is
 * handed.
 */
public class VideoSubjectActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Videos";
    }
}
