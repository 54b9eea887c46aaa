/*
 * Connects a ClassListActivity to its layout. The constructor finds the empty-state text, toolbar,
 * header layout, grid and floating button by id and stores them on the activity. Clicks on the
 * floating button go through a debouncing listener to the activity's OnClick. unbind clears those
 * fields and detaches the listener once, and a second call throws IllegalStateException.
 */
package com.zalrofen.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrofen.R;

public class ClassListActivity_ViewBinding implements Unbinder {
    private ClassListActivity target;
    /**
     * Kept so unbind can remove the listener even after target.fab has been cleared.
     */
    private View viewFab;

    public ClassListActivity_ViewBinding(final ClassListActivity target, View source) {
        this.target = target;

        View view;
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mTxtEmpty'", TextView.class);
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.headerbar, "field 'mLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        // A single lookup serves both the fab field and its click handler. castView then checks
        // that the view is a FloatingActionButton.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        viewFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClassListActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here, before any field or listener is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtEmpty = null;
        target.mActionBarToolbar = null;
        target.mLayout = null;
        target.mRecyclerView = null;
        target.fab = null;

        viewFab.setOnClickListener(null);
        viewFab = null;
    }
}
