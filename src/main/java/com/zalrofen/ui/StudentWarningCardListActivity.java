package com.zalrofen.ui;

/** Warning or appreciation cards given by a teacher. For now it shows the extras it is handed. */
public class StudentWarningCardListActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Cards";
    }
}
