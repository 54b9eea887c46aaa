/*
 * Fills PreviousNoticeFragment's list, empty-state layout, message text and image fields from the
 * inflated layout when it is constructed, and nulls them on unbind so the fragment keeps no views
 * afterwards. The constructor must run after inflation, and the four fields must stay reachable
 * from this class because they are assigned here directly.
 */
package com.zalrofen.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrofen.R;

/**
 * Looks up the four bound views of PreviousNoticeFragment in the inflated layout and releases them
 * again on unbind.
 */
public class PreviousNoticeFragment_ViewBinding implements Unbinder {
    private PreviousNoticeFragment target;

    public PreviousNoticeFragment_ViewBinding(PreviousNoticeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.layout_emptyview, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'mTxtEmpty'", TextView.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.img_hv, "field 'mImgHW'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local before clearing the field lets the nulling below still reach
        // the fragment, while a second unbind sees null and throws.
        PreviousNoticeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLayoutNoRecord = null;
        target.mTxtEmpty = null;
        target.mImgHW = null;
    }
}
