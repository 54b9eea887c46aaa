package com.zalrofen.ui;

/** Who has seen a work. For now it shows the extras it is handed. */
public class WorkSeenActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Seen By";
    }
}
