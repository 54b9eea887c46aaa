/*
 * Connects the fragment's date view and fab to its two onClick overloads, and disconnects them
 * again on unbind. The constructor must run after the layout is inflated, because both lookups
 * throw when an id is missing.
 */
package com.zalrofen.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrofen.R;

/**
 * Wires the fragment's two clicks: the date text opens the date picker (onClick()) and the fab
 * opens the class picker (onClick(View)). The fragment finds its views itself, so no field is
 * bound here.
 */
public class AllTeacherTimeTableFragment_ViewBinding implements Unbinder {
    private AllTeacherTimeTableFragment target;
    private View viewDate;
    private View viewFab;

    public AllTeacherTimeTableFragment_ViewBinding(final AllTeacherTimeTableFragment target, View source) {
        this.target = target;

        View view;
        // The third argument only names the target in the exception message thrown when R.id.date
        // is absent from the layout.
        view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
        viewFab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target before the listeners makes any later unbind call throw, so unbind
        // succeeds once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewDate.setOnClickListener(null);
        viewDate = null;
        viewFab.setOnClickListener(null);
        viewFab = null;
    }
}
