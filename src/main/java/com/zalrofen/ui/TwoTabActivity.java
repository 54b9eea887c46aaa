package com.zalrofen.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

/** A screen of two tabs, each a fragment that gets the intent extras as its arguments. */
public abstract class TwoTabActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_two_tabs;
    }

    /** The fragment of the tab at the position (0 or 1). */
    protected abstract Fragment createTab(int position);

    protected void showTabs(CharSequence title, String first, String second) {
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(title);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = createTab(position);
                fragment.setArguments(getIntent().getExtras());
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? first : second;
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
