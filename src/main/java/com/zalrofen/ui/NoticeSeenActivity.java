package com.zalrofen.ui;

/** Who has seen a notice. For now it shows the extras it is handed. */
public class NoticeSeenActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Seen By";
    }
}
