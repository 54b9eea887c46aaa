/*
 * Connects NoticeTabActivity's three view fields to views looked up by id in the source view,
 * failing if any view is missing or of the wrong type, and clears them on unbind.
 */
package com.zalrofen.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalrofen.R;

public class NoticeTabActivity_ViewBinding implements Unbinder {
    private NoticeTabActivity target;

    public NoticeTabActivity_ViewBinding(NoticeTabActivity target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerNew, "field 'mPager'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NoticeTabActivity target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
