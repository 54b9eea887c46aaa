package com.zalrofen.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrofen.Fragment.NewHomeworkFragment;
import com.zalrofen.Fragment.PreviousHomeworkFragment;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

/**
 * A class's homework in two tabs, as NoticeTabActivity does for notices: "Create" and "Previous".
 * Both fragments get the intent extras (X.TEACHER_CLASS_ID, X.CLASS_NAME, X.TEACHER_ID, X.DATE)
 * as their arguments.
 */
public class HomeworkTabActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tab_homework_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        if (getIntent().hasExtra("ZalroFen.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Homework - " + getIntent().getStringExtra("ZalroFen.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle("Homework");
        }

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = position == 0 ? new NewHomeworkFragment() : new PreviousHomeworkFragment();
                fragment.setArguments(getIntent().getExtras());
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Create" : "Previous";
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
