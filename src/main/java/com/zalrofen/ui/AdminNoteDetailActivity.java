/*
 * Only the title is overridden, and it is the same "Admin Note" title that
 * AdminNoteCommentActivity uses.
 */
package com.zalrofen.ui;

/** One admin note opened from a notification. For now it shows the extras it is handed. */
public class AdminNoteDetailActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Admin Note";
    }
}
