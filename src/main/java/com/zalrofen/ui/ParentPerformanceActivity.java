package com.zalrofen.ui;

/** A class's performance. For now it shows the extras it is handed. */
public class ParentPerformanceActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Performance";
    }
}
