/*
 * Sets up the two-tab homework screen on TwoTabActivity, titled with the class name when one was
 * passed.
 */
package com.zalrofen.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalrofen.Fragment.NewHomeworkFragment;
import com.zalrofen.Fragment.PreviousHomeworkFragment;

/**
 * A class's homework in two tabs, as NoticeTabActivity does for notices: "Create" and "Previous".
 * Both fragments get the intent extras (X.TEACHER_CLASS_ID, X.CLASS_NAME, X.TEACHER_ID, X.DATE)
 * as their arguments.
 */
public class HomeworkTabActivity extends TwoTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra("ZalroFen.intent.extra.CLASS_NAME");
        // For class name 7A the title reads "Homework - 7A". Without the extra it is just
        // "Homework".
        showTabs(className != null ? "Homework - " + className : "Homework", "Create", "Previous");
    }

    @Override
    protected Fragment createTab(int position) {
        // Position 0 gives the Create tab's fragment. Every other position gives Previous.
        return position == 0 ? new NewHomeworkFragment() : new PreviousHomeworkFragment();
    }
}
