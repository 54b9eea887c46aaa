package com.zalrofen.ui;

/** Edits a comment or replies to it. For now it shows the extras it is handed. */
public class ReplyCommentActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Reply";
    }
}
