package com.zalrofen.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrofen.Fragment.AllTeacherTimeTableFragment;
import com.zalrofen.Fragment.StudentListFragment;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

/**
 * One class's "Timetable" and "Students" tabs. Both fragments get the intent extras (X.CLASS_ID,
 * X.CLASS_NAME) as their arguments; the title is the class name.
 */
public class AllTeacherTimeTableActivity extends BaseActivity {

    /** The class shown. AllTeacherTimeTableFragment sets it when another class is picked. */
    public static int selectedClassId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(getIntent().getStringExtra("ZalroFen.intent.extra.CLASS_NAME"));
        selectedClassId = getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", 0);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = position == 0 ? new AllTeacherTimeTableFragment() : new StudentListFragment();
                fragment.setArguments(getIntent().getExtras());
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Timetable" : "Students";
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
