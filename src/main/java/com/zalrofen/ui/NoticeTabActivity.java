/*
 * Shows notice screens for one intent in a single container. onCreate reads the launching intent's
 * extras, picks a previous-notices list or a create-notice form, copies chosen extras into an
 * argument bundle and swaps that fragment into the pagerNew layout. The user type check (id 1
 * without the teacher-dashboard extra) decides between one hidden tab and two visible tabs,
 * "Create" and "Previous". Picking a tab rebuilds the arguments and replaces the fragment. Back
 * presses go first to attached fragments that implement BackPressHandler. A nested
 * FragmentStatePagerAdapter builds the same fragments by position for the ViewPager, which
 * onCreate hides.
 */
package com.zalrofen.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalrofen.Fragment.NewNoticeFragment;
import com.zalrofen.Fragment.PreviousNoticeFragment;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;
import com.zalrofen.utils.PreferenceStore;

import core.ui.base.BackPressHandler;
import core.ui.base.BaseActivity;

public class NoticeTabActivity extends BaseActivity {

    /**
     * Container that replaceFragment fills and onCreate makes visible. Fragments are shown here
     * rather than through the ViewPager.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Hidden in onCreate. It only gets an adapter in onResume, when pagerAdapter is already
     * non-null.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * onResume rebuilds the adapter only while this field is non-null.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Shared bundle that replaceFragment attaches to each fragment. onCreate fills the initial
     * instance. showTabFragment swaps in a fresh Bundle first, so keys from the tab shown before
     * do not carry over.
     */
    Bundle fragmentArgs = new Bundle();

    /**
     * Stays empty unless extra_activity_from equals "AdminTeacher" or "AdminTeacherNotice",
     * ignoring case. When non-empty, the teacher ids are added to the previous-notices arguments.
     */
    private String activityFrom = "";

    @Override
    protected int getLayoutResId() {
        // The layout must contain pagerNew, tab_layout and pager, because the binding class
        // requires all three views and throws if one is missing.
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever the pagerNew container holds with the given fragment and opens it with the
     * fragment-open transition.
     */
    public void replaceFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Sets the arguments even when the caller already has. A fragment built while the intent
        // had no extras still receives the current shared bundle, which may be empty.
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit only schedules the transaction, so the fragment is not attached yet when this
        // method returns.
        transaction.commit();
    }

    /**
     * Offers the press to fragments in the order the manager lists them. The first
     * BackPressHandler that returns true consumes it, and fragments of other types are skipped.
     */
    @Override
    public void onBackPressed() {
        boolean backHandled = false;
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for(Fragment fragment: fragmentList) {
            if (!(fragment instanceof BackPressHandler)) continue;
            // Each handler overwrites the flag, but the break on true means it ends true only when
            // some handler consumed the press.
            backHandled = ((BackPressHandler)fragment).handleBackPress();
            if (backHandled){
                break;
            }
        }
        // No fragment handled it, so the activity's default back behaviour runs.
        if (!backHandled) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of tabLayout, mPager or viewPager, which stay null
        // until then.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // The branch just below sets the title again, so this one is replaced before the
            // screen shows.
            getSupportActionBar().setTitle("Messages");
        }
        // For example, a CLASS_NAME of "Grade 5" gives the title "Announcements - Grade 5".
        if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements - " + getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));
        } else {
            // Without a class name the title is the translated generic label.
            getSupportActionBar().setTitle(AppUtils.translate("Announcements"));
        }

        // Role 1 outside the teacher dashboard only gets the list of previous notices, without visible tabs
        if (PreferenceStore.getUserTypeId(this) == 1 &&
                !getIntent().getExtras().containsKey("ZalroFen.intent.extra.IS_TEACHER_DASHBORAD")) {
            // A single empty tab keeps the count at one, and the transparent indicator and GONE
            // visibility hide it entirely.
            tabLayout.addTab(tabLayout.newTab().setText(""));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            // Positions 0 and 1 match the cases in showTabFragment and in TabPagerAdapter.getItem.
            // The first tab added becomes selected, but the listener is attached later, so that
            // selection does not call showTabFragment and the first fragment is placed directly
            // below.
            tabLayout.addTab(tabLayout.newTab().setText("Create"));
            tabLayout.addTab(tabLayout.newTab().setText("Previous"));
        }
        // Normal and selected text colours are both black, so the selected tab is not marked by
        // its text colour.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);
        // For example, "adminteacher" matches, and the value is stored exactly as the intent gave
        // it.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_activity_from") &&
                (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher") ||
                        getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice"))) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        }

        // Repeats the test used for the tabs, so the hidden single tab always pairs with the
        // previous-notices list.
        if (PreferenceStore.getUserTypeId(this) == 1 &&
                !getIntent().getExtras().containsKey("ZalroFen.intent.extra.IS_TEACHER_DASHBORAD")) {
            Fragment fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                    // Copied only when the key is present. If the extra is stored as a non-int,
                    // getIntExtra yields -1.
                    fragmentArgs.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("ZalroFen.intent.extra.CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("ZalroFen.intent.extra.CLASS_NAME", getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));

                fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                // This branch always marks the fragment as admin.
                fragmentArgs.putBoolean("ZalroFen.intent.extra.is_admin", true);

                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        // Only the "AdminTeacherNotice" value sets this boolean flag, which reuses
                        // the intent key's name. Both accepted values forward the two teacher ids.
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("ZalroFen.intent.extra.TEACHER_ID", getIntent().getExtras().getString("ZalroFen.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("ZalroFen.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("ZalroFen.intent.extra.USer_TEACHER_ID"));
                }

                fragment.setArguments(fragmentArgs);
            }
            replaceFragment(fragment);
        } else {

            // The create form is used for other user types or when the teacher-dashboard extra is
            // present. SUBID and EDITENABLE are forwarded only when present, while DATE falls back
            // to false.
            Fragment fragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("ZalroFen.intent.extra.CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", -1));
                }
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.SUBID")) {
                    fragmentArgs.putString("ZalroFen.intent.extra.SUBID", getIntent().getExtras().getString("ZalroFen.intent.extra.SUBID"));
                }

                if (getIntent().getExtras().containsKey(AppUtils.EDITENABLE)) {
                    fragmentArgs.putBoolean(AppUtils.EDITENABLE, getIntent().getBooleanExtra(AppUtils.EDITENABLE, false));
                }

                fragment.setArguments(fragmentArgs);
            }
            replaceFragment(fragment);
        }


        // Tabs share the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mPager.setVisibility(View.VISIBLE);
        // The ViewPager stays hidden, and tab changes replace fragments in mPager instead.
        viewPager.setVisibility(View.GONE);
        // Reselecting the current tab does nothing, so tapping it again does not rebuild its
        // fragment.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabFragment(tab.getPosition());
            }
        });
    }

    /**
     * Maps a tab position to a fragment and its arguments, then shows it through replaceFragment.
     * In the single-tab mode the position is ignored and the previous list is rebuilt. For
     * example, position 1 in two-tab mode yields PreviousNoticeFragment with TEACHER_CLASS_ID when
     * present, DATE and APPROVAL_STATUS true, and no CLASS_ID.
     */
    private void showTabFragment(int position) {
        Fragment fragment = null;
        // A new bundle is created before filling, so replaceFragment attaches only this call's
        // keys.
        fragmentArgs = new Bundle();

        if (PreferenceStore.getUserTypeId(this) == 1 &&
                !getIntent().getExtras().containsKey("ZalroFen.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("ZalroFen.intent.extra.CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("ZalroFen.intent.extra.CLASS_NAME", getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));

                fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                fragmentArgs.putBoolean("ZalroFen.intent.extra.is_admin", true);

                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("ZalroFen.intent.extra.TEACHER_ID", getIntent().getExtras().getString("ZalroFen.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("ZalroFen.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("ZalroFen.intent.extra.USer_TEACHER_ID"));
                }

                fragment.setArguments(fragmentArgs);
            }
        } else {
            switch (position) {
                case 0:
                    fragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                            fragmentArgs.putInt("ZalroFen.intent.extra.CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", -1));
                        }
                        if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.SUBID")) {
                            fragmentArgs.putString("ZalroFen.intent.extra.SUBID", getIntent().getExtras().getString("ZalroFen.intent.extra.SUBID"));
                        }

                        if (getIntent().getExtras().containsKey(AppUtils.EDITENABLE)) {
                            fragmentArgs.putBoolean(AppUtils.EDITENABLE, getIntent().getBooleanExtra(AppUtils.EDITENABLE, false));
                        }

                        fragment.setArguments(fragmentArgs);
                    }
                    break;
                case 1:
                    fragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                        // APPROVAL_STATUS is set only for the Previous tab in two-tab mode.
                        // CLASS_NAME, is_admin and the teacher ids are not forwarded on this path.
                        fragmentArgs.putBoolean("ZalroFen.intent.extra.APPROVAL_STATUS", true);
                        fragment.setArguments(fragmentArgs);
                    }
                    break;
                default:
                    // Positions other than 0 and 1 return early, leaving the current fragment in
                    // place.
                    return;
            }
        }
        // Every path that reaches here has assigned fragment.
        replaceFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so fragment back handlers get their
        // chance before the activity closes.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        // The static ViewDetailsActivity.dataChanged flag is cleared after the rebuild, so one
        // change causes one rebuild, which then jumps to position 1.
        super.onResume();
        if (pagerAdapter != null) {
            if (ViewDetailsActivity.dataChanged) {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.dataChanged = false;
            }
        }
    }

    /**
     * Builds the same fragments by position as showTabFragment, but fills a fresh local bundle on
     * every call. As an inner class it reads the activity's intent and activityFrom directly.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction. onResume passes the tab count current at that moment.
         */
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.tabCount = numOfTabs;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * In single-tab mode every position gets a previous-notices list. Otherwise 0 gives the
         * create form, 1 gives the previous list, and any other position gives null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A local bundle per call, so the fragments this adapter creates never share argument
            // objects with each other or with fragmentArgs.
            Bundle bundle = new Bundle();

            if (PreferenceStore.getUserTypeId(NoticeTabActivity.this) == 1 &&
                    !getIntent().getExtras().containsKey("ZalroFen.intent.extra.IS_TEACHER_DASHBORAD")) {
                fragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                        bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    bundle.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                        bundle.putInt("ZalroFen.intent.extra.CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", -1));
                    }
                    bundle.putString("ZalroFen.intent.extra.CLASS_NAME", getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));

                    bundle.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                    bundle.putBoolean("ZalroFen.intent.extra.is_admin", true);

                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("ZalroFen.intent.extra.TEACHER_ID", getIntent().getExtras().getString("ZalroFen.intent.extra.TEACHER_ID"));
                        bundle.putString("ZalroFen.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("ZalroFen.intent.extra.USer_TEACHER_ID"));
                    }

                    fragment.setArguments(bundle);
                }
                return fragment;
            } else {
                switch (position) {
                    case 0:
                        fragment = new NewNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_ID")) {
                                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.CLASS_ID", -1));
                            }
                            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.SUBID")) {
                                bundle.putString("ZalroFen.intent.extra.SUBID", getIntent().getExtras().getString("ZalroFen.intent.extra.SUBID"));
                            }

                            if (getIntent().getExtras().containsKey(AppUtils.EDITENABLE)) {
                                bundle.putBoolean(AppUtils.EDITENABLE, getIntent().getBooleanExtra(AppUtils.EDITENABLE, false));
                            }

                            fragment.setArguments(bundle);
                        }
                        return fragment;
                    case 1:
                        fragment = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_CLASS_ID")) {
                                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZalroFen.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            bundle.putBoolean("ZalroFen.intent.extra.DATE", getIntent().getBooleanExtra("ZalroFen.intent.extra.DATE", false));
                            bundle.putBoolean("ZalroFen.intent.extra.APPROVAL_STATUS", true);
                            fragment.setArguments(bundle);
                        }
                        return fragment;
                    default:
                        return null;
                }
            }
        }
    }
}
