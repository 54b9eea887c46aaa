package com.zalrofen.ui;

/**
 * A notice or message opened from a notification or a comment. For now it shows the extras it is
 * handed.
 */
public class NotificationViewActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Notification";
    }
}
