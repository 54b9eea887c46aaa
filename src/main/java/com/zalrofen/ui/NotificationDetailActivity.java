/*
 * Acts as a pass-through screen for notification taps. It reads the notification type extra, picks
 * a destination activity for it, copies the id extras into a bundle, starts that activity and then
 * finishes itself.
 */
package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.zalrofen.Fragment.PreviousWarningCardFragment;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a non-null type extra, nothing is launched and the activity just finishes.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(AppUtils.NOTIFICATION_TYPE)
                && getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE) != null) {

            Intent intent = null;
            Bundle bundle = new Bundle();

            // Types are compared ignoring case; "Notice" and "Work" both open
            // NotificationViewActivity.
            if (getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE).equalsIgnoreCase("Notice")) {
                intent = new Intent(this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE).equalsIgnoreCase("Work")) {
                intent = new Intent(this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE).equalsIgnoreCase("WCardApproval")) {
                intent = new Intent(this, AdminWaningCardActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE).equalsIgnoreCase("WCardParent")) {

                intent = new Intent(this, FragmentHolderActivity.class);
                intent.putExtra("ZalroFen.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("ZalroFen.intent.extra.CALL_FROM", "Dashboard");


            } else if (getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                intent = new Intent(this, AdminNoteDetailActivity.class);

            } else if (getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE).equalsIgnoreCase("Outpass")) {
                intent = new Intent(this, OutpassActivity.class);
            }


            // The bundle is filled for every type but attached only when a destination matched. An
            // unknown type launches nothing.
            bundle.putString("extra_activity_from", "Notification");
            bundle.putString("ZalroFen.intent.extra.ID", getIntent().getStringExtra(AppUtils.NOTIFICATION_ID));
            bundle.putString("ZalroFen.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.NOTIFICATION_TYPE));
            bundle.putString("ZalroFen.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.NOTIFICATION_CLASS_ID));
            bundle.putString(AppUtils.VIEWER_ID, getIntent().getStringExtra(AppUtils.VIEWER_ID));
            bundle.putString("ZalroFen.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.NOTIFICATION_STUDENT_ID));

            if (intent != null) {
                intent.putExtras(bundle);
                startActivity(intent);
            }


        }
        // Runs on every path, so this screen closes whether or not a destination was started.
        finish();
    }
}
