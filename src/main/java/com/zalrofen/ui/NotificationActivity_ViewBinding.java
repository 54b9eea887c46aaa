/*
 * Connects NotificationActivity to its layout. It finds the two required views in source and
 * stores them in the activity's fields, and it sends fab clicks through a debouncing listener to
 * target.OnClick.
 */
package com.zalrofen.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrofen.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View fabView;

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
    target.mRecyclerNotification = Utils.findRequiredViewAsType(source, R.id.recyclerNotification, "field 'mRecyclerNotification'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'OnClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNoRecord = null;
    target.mRecyclerNotification = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
