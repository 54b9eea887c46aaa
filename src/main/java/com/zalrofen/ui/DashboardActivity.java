package com.zalrofen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrofen.R;
import com.zalrofen.utils.PreferenceStore;

import core.ui.base.BaseActivity;

/** One button per top-level screen, and Sign out. */
public class DashboardActivity extends BaseActivity {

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
        add("Free teachers", new Intent(this, FreeTeachersActivity.class));
        add("Change password", new Intent(this, ChangePasswordActivity.class));
        Button signOut = add("Sign out", null);
        signOut.setOnClickListener(v -> {
            PreferenceStore.clearAllData(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    private Button add(String label, Intent intent) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> startActivity(intent));
        items.addView(button);
        return button;
    }
}
