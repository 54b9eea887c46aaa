/*
 * Hosts one screen at a time in a single content frame, picking which one from a tag string in the
 * launching intent's extras. onCreate sets up the toolbar with an up arrow. It then finds the
 * branch whose tag matches the extra, ignoring case. That branch reuses a fragment already
 * registered under that tag or creates one, sets the title, gives the fragment its arguments and
 * replaces the frame's content. Back presses, including the up arrow routed through
 * onOptionsItemSelected, go first to any fragment implementing BackPressHandler and reach the
 * default behaviour only when none consumes them.
 */
package com.zalrofen.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zalrofen.Fragment.AdminContactFragment;
import com.zalrofen.Fragment.AllTeacherTimeTableFragment;
import com.zalrofen.Fragment.AttendanceReportFragment;
import com.zalrofen.Fragment.CreateDiaryFragment;
import com.zalrofen.Fragment.NewHomeworkFragment;
import com.zalrofen.Fragment.NewNoticeFragment;
import com.zalrofen.Fragment.NewNoticeFragmentCoordinator;
import com.zalrofen.Fragment.HomeworkNoticeFragment;
import com.zalrofen.Fragment.NewWarningCardFragment;
import com.zalrofen.Fragment.PreviousHomeworkFragment;
import com.zalrofen.Fragment.PreviousNoticeFragment;
import com.zalrofen.Fragment.PreviousWarningCardFragment;
import com.zalrofen.Fragment.StudentAttendanceCalendarFargment;
import com.zalrofen.Fragment.StudentLeaveSummaryFragment;
import com.zalrofen.Fragment.TeacherLeaveSummaryFragment;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BackPressHandler;
import core.ui.base.BaseActivity;

import java.util.List;

public class FragmentHolderActivity extends BaseActivity {


    /**
     * Layout for this screen; every branch in onCreate places its fragment into R.id.contentFrame.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_holder;
    }

    /**
     * Fragments are asked in the order the fragment manager lists them. The first one returning
     * true stops the loop, so handlers listed after it are never asked.
     */
    @Override
    public void onBackPressed() {
        // Let a fragment consume the back press before the activity does.
        @SuppressWarnings("rawtypes")
        List fragmentList = getSupportFragmentManager().getFragments();
        // Starts false, so with an empty fragment list, or no handler among the fragments, the
        // default back behaviour runs.
        boolean handled = false;
        for (Object f : fragmentList) {
            if (f instanceof BackPressHandler) {
                handled = ((BackPressHandler) f).handleBackPress();
                if (handled) {
                    break;
                }
            }
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The up arrow set here is the one that onOptionsItemSelected maps to onBackPressed.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this,R.drawable.ic_up));
        }

        FragmentManager fragmentManager;
        Fragment fragment = null;
        FragmentTransaction transaction;
        fragmentManager = getSupportFragmentManager();
        // Filled only by the AttendanceReport and previous-homework branches. The other branches
        // build their own Bundle or pass the intent extras on whole.
        Bundle bundle_att = new Bundle();
        // Without extras no transaction is started and no fragment is added to the frame.
        if (getIntent().getExtras() != null) {

            // frag_tag chooses the branch below. parentId is read for every tag but used only by
            // the PreviousNoticeFragment branch.
            String frag_tag = getIntent().getExtras().getString("ZalroFen.intent.extra.frag_tag");
            String parentId = getIntent().getExtras().getString("ZalroFen.intent.extra.PARENT_ID");
            if (frag_tag.equalsIgnoreCase("AttendanceReport")) {
                // Reuses an instance already registered under this tag instead of adding a
                // duplicate. findFragmentByTag compares exactly, so an extra that differs from
                // "AttendanceReport" only in case still enters this branch, finds nothing, and
                // gets a new fragment.
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new AttendanceReportFragment();
                // Gives "Attendance - <name>" when a name extra exists, otherwise the translated
                // "Attendance". The prefix in the name form does not go through
                // AppUtils.translate.
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.name")) {
                    getSupportActionBar().setTitle("Attendance"+" - " + getIntent().getExtras().getString("ZalroFen.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.translate("Attendance"));
                }
                transaction = fragmentManager.beginTransaction();
                // replace removes whatever the frame holds and adds this fragment under the fixed
                // tag. The commit happens in the shared step after the if-chain, so the arguments
                // set below are in place before the transaction runs.
                transaction.replace(R.id.contentFrame, fragment,"AttendanceReport");
                // Bundle.getInt returns 0 when the extra is missing, so an absent student id
                // reaches the fragment as 0.
                bundle_att.putInt("ZalroFen.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("ZalroFen.intent.extra.STUDENT_ID"));
                bundle_att.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(bundle_att);
            } else if (frag_tag.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new PreviousHomeworkFragment();
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework"+" - " + getIntent().getExtras().getString("ZalroFen.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.translate("Homework"));
                }
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,PreviousHomeworkFragment.TAG);
                bundle_att.putInt("ZalroFen.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("ZalroFen.intent.extra.STUDENT_ID"));
                bundle_att.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(bundle_att);
            }  else if (frag_tag.equalsIgnoreCase("PreviousNoticeFragment")) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                Bundle bundle = new Bundle();
                if (fragment==null) fragment = new PreviousNoticeFragment();
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice"+" - " + getIntent().getExtras().getString("ZalroFen.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.translate("Notice"));
                }
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,"PreviousNoticeFragment");
                // parentId is null when the launching intent carried no PARENT_ID extra.
                bundle.putString("ZalroFen.intent.extra.PARENT_ID", parentId);

                fragment.setArguments(bundle);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;
            } else if (frag_tag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                Bundle bundle = new Bundle();
                if (fragment==null) fragment = new AllTeacherTimeTableFragment();
                getSupportActionBar().setTitle(AppUtils.translate("Timetable"));
                // CLASS_ID arrives as a String and is parsed, so "12" becomes 12. A null or
                // non-numeric value makes Integer.parseInt throw NumberFormatException here,
                // before any transaction starts.
                bundle.putInt("ZalroFen.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_ID")));
                bundle.putString("ZalroFen.intent.extra.USER_TYPE", "parent");
                fragment.setArguments(bundle);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,AllTeacherTimeTableFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;

            } else if (frag_tag.equalsIgnoreCase(NewNoticeFragment.TAG)) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                Bundle bundle = new Bundle();
                if (fragment==null) fragment = new NewNoticeFragment();

                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_NAME"))
                    getSupportActionBar().setTitle("Notice"+" - " + getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));
                else
                    getSupportActionBar().setTitle(AppUtils.translate("Notices"));
                // Missing CLASS_ID or TEACHER_CLASS_ID extras become 0. DATE is always passed as
                // true.
                bundle.putInt("ZalroFen.intent.extra.CLASS_ID",getIntent().getExtras().getInt("ZalroFen.intent.extra.CLASS_ID"));
                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID",getIntent().getExtras().getInt("ZalroFen.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("ZalroFen.intent.extra.DATE",true);
                // is_admin and TEACHER_ID are copied only when present, so otherwise these keys
                // are absent from the fragment's arguments rather than holding a default.
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.is_admin")) {
                    bundle.putBoolean("ZalroFen.intent.extra.is_admin" ,getIntent().getExtras().getBoolean("ZalroFen.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_ID")) {
                    bundle.putString("ZalroFen.intent.extra.TEACHER_ID",getIntent().getExtras().getString("ZalroFen.intent.extra.TEACHER_ID"));
                }
                fragment.setArguments(bundle);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,NewNoticeFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;
            } else if (frag_tag.equalsIgnoreCase("CreateDiaryFragment")) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null)fragment = new CreateDiaryFragment();
                getSupportActionBar().setTitle("Planner"+" - "+getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));
                fragment.setArguments(getIntent().getExtras());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,"CreateDiaryFragment");
            } else if (frag_tag.equalsIgnoreCase("AdminNoteFragment")) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null)fragment = new AdminContactFragment();
                getSupportActionBar().setTitle("Admin Note");
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,"AdminNoteFragment");
            } else if (frag_tag.equalsIgnoreCase("StudentLeaveFragment")) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null)fragment = new StudentLeaveSummaryFragment();
                getSupportActionBar().setTitle("Student Leaves");
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,"StudentLeaveFragment");
            } else if (frag_tag.equalsIgnoreCase("TeacherLeaveFragment")) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new TeacherLeaveSummaryFragment();
                getSupportActionBar().setTitle("Teacher Leaves");
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,"TeacherLeaveFragment");
            }  else if (frag_tag.equalsIgnoreCase(NewHomeworkFragment.TAG)) {


                // Only TEACHER_CLASS_ID, with 0 when missing, and DATE set to true reach the
                // fragment.
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                Bundle bundle = new Bundle();

                if (fragment==null)fragment = new  NewHomeworkFragment();

                // With no CLASS_NAME extra the title is not set here, so the action bar keeps
                // whatever title it already had.
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work"+" - " + getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));

                }
                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID",getIntent().getExtras().getInt("ZalroFen.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("ZalroFen.intent.extra.DATE",true);
                fragment.setArguments(bundle);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,NewHomeworkFragment.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;


            } else if (frag_tag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                Bundle bundle = new Bundle();
                if (fragment==null) fragment = new NewNoticeFragmentCoordinator();

                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.CLASS_NAME"))
                    getSupportActionBar().setTitle("Notice"+" - " + getIntent().getExtras().getString("ZalroFen.intent.extra.CLASS_NAME"));
                else
                    getSupportActionBar().setTitle(AppUtils.translate("Notice"));
                bundle.putInt("ZalroFen.intent.extra.CLASS_ID",getIntent().getExtras().getInt("ZalroFen.intent.extra.CLASS_ID"));
                bundle.putInt("ZalroFen.intent.extra.TEACHER_CLASS_ID",getIntent().getExtras().getInt("ZalroFen.intent.extra.TEACHER_CLASS_ID"));
                bundle.putBoolean("ZalroFen.intent.extra.DATE",true);
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.is_admin")) {
                    bundle.putBoolean("ZalroFen.intent.extra.is_admin" ,getIntent().getExtras().getBoolean("ZalroFen.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.TEACHER_ID")) {
                    bundle.putString("ZalroFen.intent.extra.TEACHER_ID",getIntent().getExtras().getString("ZalroFen.intent.extra.TEACHER_ID"));
                }
                fragment.setArguments(bundle);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,NewNoticeFragmentCoordinator.TAG);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                return;
            } else if (frag_tag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                if (getIntent().getExtras() != null) {
                    // A card type of "W", in any case, gives "Warning Cards" and any other value
                    // gives "Appreciation Cards". Without the key the title is left unchanged.
                    if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.card_type")) {
                        if (getIntent().getExtras().getString("ZalroFen.intent.extra.card_type").equalsIgnoreCase("W"))
                            getSupportActionBar().setTitle("Warning Cards");
                        else
                            getSupportActionBar().setTitle("Appreciation Cards");

                    }
                }

                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new PreviousWarningCardFragment();
                // The card fragment receives all intent extras, card_type included.
                fragment.setArguments(getIntent().getExtras());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment,PreviousWarningCardFragment.TAG);

            } else if (frag_tag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {
                // The title is the bare name here, with no "Attendance - " prefix.
                if (getIntent().getExtras().containsKey("ZalroFen.intent.extra.name")) {
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("ZalroFen.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle("Student Attendance");
                }


                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new StudentAttendanceCalendarFargment();
                fragment.setArguments(getIntent().getExtras());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, StudentAttendanceCalendarFargment.TAG);

            } else if (frag_tag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {

                // The title is fixed to "Warning Cards" whatever card type the extras carry.
                getSupportActionBar().setTitle("Warning Cards");
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new NewWarningCardFragment();
                fragment.setArguments(getIntent().getExtras());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewWarningCardFragment.TAG);
            } else if (frag_tag.equalsIgnoreCase("HomeworkNoticeFragment")) {
                // A student's homework or notices, as "extra_activity_from" says.
                getSupportActionBar().setTitle(getIntent().getExtras().getString("extra_activity_from"));
                fragment = fragmentManager.findFragmentByTag(frag_tag);
                if (fragment==null) fragment = new HomeworkNoticeFragment();
                fragment.setArguments(getIntent().getExtras());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "HomeworkNoticeFragment");
            } else return;

            // Shared commit for the branches that did not commit and return themselves. An
            // unrecognised tag has already returned at the else, so no fragment is added for it.
            // TRANSIT_NONE means the swap runs without a transition animation.
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commit();
        }

    }

    /**
     * The toolbar up arrow is treated as a back press, so fragments implementing BackPressHandler
     * can intercept it too. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
