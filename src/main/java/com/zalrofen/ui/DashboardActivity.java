/*
 * Builds the home screen at run time. After setting the welcome title, it adds one button per
 * destination into a linear container and picks the set from the stored user type. Type 2 gets
 * homework, notices and the class time table for the stored student and class. Other types get
 * student search, classes, free teachers, and either notices (type 1) or their own time table.
 * Every type ends with notifications, change password and sign out.
 */
package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrofen.Fragment.AllTeacherTimeTableFragment;
import com.zalrofen.R;
import com.zalrofen.utils.PreferenceStore;

import core.ui.base.BaseActivity;

/** One button per top-level screen, and Sign out. */
public class DashboardActivity extends BaseActivity {

    /**
     * The container that add appends buttons to. Buttons appear in the order add is called.
     */
    private LinearLayout items;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setTitle("Welcome " + PreferenceStore.getUserName(this));
        items = findViewById(R.id.dashboard_items);
        int userType = PreferenceStore.getUserTypeId(this);
        if (userType == 2) {
            add("Homework", studentList("Homework"));
            add("Notices", studentList("Notice"));
            add("Time table", new Intent(this, FragmentHolderActivity.class)
                    .putExtra("ZalroFen.intent.extra.frag_tag", AllTeacherTimeTableFragment.TAG)
                    .putExtra("ZalroFen.intent.extra.CLASS_ID", PreferenceStore.getClassId(this)));
        } else {
            add("Search student", new Intent(this, SearchStudentActivity.class));
            // Type 1, or any user whom PreferenceStore marks as cod, opens the class list in Admin
            // mode. Everyone else gets teacher mode.
            boolean allClasses = userType == 1 || PreferenceStore.isCod(this);
            add("Classes", new Intent(this, ClassListActivity.class).putExtra("extra_activity_from", allClasses ? "Admin" : "teacher"));
            if (userType == 1) {
                add("Notices", new Intent(this, NoticeTabActivity.class).putExtra("extra_activity_from", "Dashboard"));
            } else {
                // Integer.parseInt throws on a stored id that is not a whole number. That would
                // end onCreate before the remaining buttons are added.
                add("Time table", new Intent(this, TimeTableActivity.class)
                        .putExtra("ZalroFen.intent.extra.TEACHER_ID", Integer.parseInt(PreferenceStore.getId(this)))
                        .putExtra("ZalroFen.intent.extra.name", PreferenceStore.getUserName(this)));
            }
            add("Free teachers", new Intent(this, FreeTeachersActivity.class));
        }
        add("Notifications", new Intent(this, NotificationActivity.class));
        add("Change password", new Intent(this, ChangePasswordActivity.class));
        // The listener that add installs would start a null intent, but it is replaced right
        // below.
        Button signOut = add("Sign out", null);
        signOut.setOnClickListener(v -> {
            // Stored data is cleared before the login screen starts, so its session check finds no
            // session and shows the form. finish keeps this screen off the back stack.
            PreferenceStore.clearAllData(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    /** The signed-in parent's child's homework or notices, every one up to today. */
    private Intent studentList(String kind) {
        return new Intent(this, FragmentHolderActivity.class)
                .putExtra("ZalroFen.intent.extra.frag_tag", "HomeworkNoticeFragment")
                .putExtra("extra_activity_from", kind)
                .putExtra("ZalroFen.intent.extra.CALL_FROM", "ALL")
                .putExtra("ZalroFen.intent.extra.STUDENT_ID", Integer.parseInt(PreferenceStore.getStudentId(this)));
    }

    /**
     * Creates a labelled button whose tap starts the given intent, appends it to items, and
     * returns it so a caller can replace the listener.
     */
    private Button add(String label, Intent intent) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> startActivity(intent));
        items.addView(button);
        return button;
    }
}
