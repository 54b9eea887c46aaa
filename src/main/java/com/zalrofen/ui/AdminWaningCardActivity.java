/*
 * Overrides only the screen title; PlainActivity supplies everything else.
 */
package com.zalrofen.ui;

/** A warning card opened from a notification. For now it shows the extras it is handed. */
public class AdminWaningCardActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Warning Card";
    }
}
