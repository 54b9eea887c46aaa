package com.zalrofen.ui;

/** A student's outpasses. For now it shows the extras it is handed. */
public class OutpassActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Outpass";
    }
}
