/*
 * Supplies only the screen title; everything else about this screen is inherited from
 * PlainActivity.
 */
package com.zalrofen.ui;

/**
 * Adds a test for a class and subject (started for a result by PerformanceTabActivity). For now it
 * shows the extras it is handed.
 */
public class AddTestActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Add Test";
    }
}
