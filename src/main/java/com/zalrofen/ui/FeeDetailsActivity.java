/*
 * Supplies only the toolbar title; PlainActivity lists the handed extras beneath it.
 */
package com.zalrofen.ui;

/** A student's fee details, by admission code. For now it shows the extras it is handed. */
public class FeeDetailsActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Fee Details";
    }
}
