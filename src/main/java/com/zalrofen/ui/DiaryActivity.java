/*
 * Sets only the toolbar title; PlainActivity lists the handed extras beneath it.
 */
package com.zalrofen.ui;

/** A class's planner (diary). For now it shows the extras it is handed. */
public class DiaryActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Planner";
    }
}
