/*
 * Sets only the toolbar title; PlainActivity lists the handed extras beneath it.
 */
package com.zalrofen.ui;

/** A class's downloads. For now it shows the extras it is handed. */
public class DownloadsActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Downloads";
    }
}
