/*
 * Base for screens that only show a title and their intent extras. onCreate sets up the toolbar
 * with Up, asks the subclass for the title, and fills txt_plain with describe of the extras.
 */
package com.zalrofen.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

import java.util.TreeSet;

/**
 * Base of the screens that, for now, only show what they are handed: a toolbar with Up and the
 * subclass's title, and the intent extras one per line.
 */
public abstract class PlainActivity extends BaseActivity {

    /** The toolbar title. */
    protected abstract String getScreenTitle();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // getScreenTitle is called here, after super.onCreate, so a subclass may read getIntent
        // inside it.
        getSupportActionBar().setTitle(getScreenTitle());
        ((TextView) findViewById(R.id.txt_plain)).setText(describe(getIntent().getExtras()));
    }

    /**
     * One "KEY: value" line per entry, sorted by key, the "ZalroFen.intent.extra." prefix left
     * out. Empty for a null bundle.
     */
    public static String describe(Bundle bundle) {
        StringBuilder text = new StringBuilder();
        if (bundle != null) {
            // Keys are sorted by their full names before the prefix is stripped. So
            // extra_activity_from sorts after every ZalroFen.intent.extra key, because uppercase
            // letters order before lowercase.
            for (String key : new TreeSet<>(bundle.keySet())) {
                // A key ZalroFen.intent.extra.CLASS_ID with value 5 gives the line "CLASS_ID: 5".
                // A null value prints as null.
                text.append(key.replace("ZalroFen.intent.extra.", "")).append(": ").append(bundle.get(key)).append('\n');
            }
        }
        // trim drops the final newline. With no extras the result is empty.
        return text.toString().trim();
    }
}
