package com.zalrofen.ui;

/** The notices dashboard. For now it shows the extras it is handed. */
public class NoticeDashboardTabActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Notices";
    }
}
