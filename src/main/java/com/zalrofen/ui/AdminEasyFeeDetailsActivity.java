/*
 * Only the screen title is set here; the rest is inherited from PlainActivity.
 */
package com.zalrofen.ui;

/**
 * A student's fee details for the admin, by admission code. For now it shows the extras it is
 * handed.
 */
public class AdminEasyFeeDetailsActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Fee Details";
    }
}
