package com.zalrofen.ui;

/**
 * A warning or appreciation card opened from a notification. For now it shows the extras it is
 * handed.
 */
public class WarningCardDetailActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Card";
    }
}
