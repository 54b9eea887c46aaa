package com.zalrofen.ui;

/** Submits a homework. For now it shows the extras it is handed. */
public class SubmitHomeworkActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Submit Work";
    }
}
