/*
 * Binds the pager, chart and tab layout of PerformanceTabActivity to its fields and routes clicks
 * on the back image to its onClick method. unbind clears the fields, detaches the click listener
 * and can run only once.
 */
package com.zalrofen.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.zalrofen.R;

public class PerformanceTabActivity_ViewBinding implements Unbinder {
  private PerformanceTabActivity target;

  private View clickView;

  public PerformanceTabActivity_ViewBinding(final PerformanceTabActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    clickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which forwards
    // the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mChart = null;
    target.tabLayout = null;

    // The listener is removed so the view no longer holds a reference to the activity after
    // unbinding.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
