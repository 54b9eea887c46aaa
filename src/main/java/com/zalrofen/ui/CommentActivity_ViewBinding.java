/*
 * Binds the comment screen's views onto a CommentActivity and routes taps on the send icon to its
 * onClick. The constructor looks up each view by id in the given source view and stores it on the
 * target. unbind later clears those fields and removes the click listener, so it must follow the
 * constructor and can run at most once.
 */
package com.zalrofen.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrofen.R;

/**
 * Binds the comment screen's views. The send icon is both a field and the trigger for onClick.
 * unbind() may run only once.
 */
public class CommentActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private CommentActivity target;
    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View viewImgAddComment;

    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.mActionBarToolbar, "field 'mActionBarToolbar'", Toolbar.class);
        target.mEdtAddComment = Utils.findRequiredViewAsType(source, R.id.edtAddComment, "field 'mEdtAddComment'", EditText.class);
        // Looked up once as a plain View and then cast, so one instance both fills the field and
        // receives the listener.
        view = Utils.findRequiredView(source, R.id.imgAddComment, "field 'mImgAddComment' and method 'onClick'");
        target.mImgAddComment = Utils.castView(view, R.id.imgAddComment, "field 'mImgAddComment'", ImageView.class);
        viewImgAddComment = view;
        // ButterKnife's debouncing listener ignores taps that arrive before it re-enables itself,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'mTxtEmpty'", TextView.class);
        target.mImgHW = Utils.findRequiredViewAsType(source, R.id.imgHW, "field 'mImgHW'", ImageView.class);
        target.mLayoutNoRecord = Utils.findRequiredViewAsType(source, R.id.layoutNoRecord, "field 'mLayoutNoRecord'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // Reading the target into a local first lets the guard throw on a second call before
        // anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBarToolbar = null;
        target.mEdtAddComment = null;
        target.mImgAddComment = null;
        target.mSwipeLayout = null;
        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mImgHW = null;
        target.mLayoutNoRecord = null;

        viewImgAddComment.setOnClickListener(null);
        viewImgAddComment = null;
    }
}
