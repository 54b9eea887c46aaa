/*
 * Connects the fragment's four view fields to views in the inflated layout, and clears those
 * fields again when unbind is called.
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

public class HomeworkNoticeFragment_ViewBinding implements Unbinder {
    private HomeworkNoticeFragment target;

    /**
     * Each field is found by id and cast to its type. A missing view fails, and the error names
     * the field.
     */
    public HomeworkNoticeFragment_ViewBinding(HomeworkNoticeFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerPreviousWork, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mTxtEmpty'", TextView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.relative_no_record, "field 'mLayoutNoRecord'", RelativeLayout.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.image_no_record, "field 'mImgHW'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeworkNoticeFragment target = this.target;
        // target is nulled first, so a second unbind throws instead of running twice. Clearing the
        // fields lets the views be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mLayoutNoRecord = null;
        target.mImgHW = null;
    }
}
