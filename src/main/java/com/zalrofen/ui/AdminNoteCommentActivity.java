/*
 * Overrides just the screen title; all other behaviour comes from PlainActivity unchanged.
 */
package com.zalrofen.ui;

/** The admin notes about a student and their comments. For now it shows the extras it is handed. */
public class AdminNoteCommentActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
