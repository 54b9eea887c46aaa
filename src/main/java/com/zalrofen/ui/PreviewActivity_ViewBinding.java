/*
 * Binds PreviewActivity's text and layout views by id, and unbind later clears them. The
 * constructor fills every field from the given source view. unbind nulls the same fields and can
 * run at most once.
 */
package com.zalrofen.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrofen.R;

/**
 * Binds the preview views of PreviewActivity. The screen has no click bindings. unbind() may run
 * only once.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    private PreviewActivity target;

    /**
     * Every lookup is required. The first id missing from the layout stops the constructor with an
     * exception naming that field, and the later fields stay unset.
     */
    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txt_title_detail, "field 'mTxtTitleDetail'", TextView.class);
        // Two views hold notice-for text: txt_NoticeFor_dummy here and txt_NoticeFor further down.
        target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txt_NoticeFor_dummy, "field 'mtxtDummyNoticeFor'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
        // txt_datefrom and txt_fromdate are separate ids, bound to separate fields.
        target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txt_datefrom, "field 'mTxtDateFrom'", TextView.class);
        target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txt_fromdate, "field 'mTxtFromDate'", TextView.class);
        target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txt_created_date, "field 'mTxtCreatedDate'", TextView.class);
        target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txt_subject, "field 'mTxtSubject'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txt_class, "field 'mTxtClass'", TextView.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mTxtType'", TextView.class);
        target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txt_teacher, "field 'mTxtTeacher'", TextView.class);
        target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txt_SentTo, "field 'mTxtSendTo'", TextView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
        target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txt_NoticeFor, "field 'mTxtNoticeFor'", TextView.class);
        target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txt_lbl_time, "field 'mTxtlblTime'", TextView.class);
        // The field named for an image container binds the view whose id is content, a
        // LinearLayout.
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.content, "field 'mLinearImage'", LinearLayout.class);
        target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
        target.mLayoutSentTo = Utils.findRequiredViewAsType(source, R.id.Layout_sent_to, "field 'mLayoutSentTo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied into a local so the guard can throw on a second call before any field is touched.
        PreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each bound field, so these fields no longer point at the screen's views.
        target.mTxtTitle = null;
        target.mTxtTitleDetail = null;
        target.mtxtDummyNoticeFor = null;
        target.mTxtTime = null;
        target.mTxtDateFrom = null;
        target.mTxtFromDate = null;
        target.mTxtCreatedDate = null;
        target.mTxtSubject = null;
        target.mTxtClass = null;
        target.mTxtType = null;
        target.mTxtTeacher = null;
        target.mTxtSendTo = null;
        target.mTxtContent = null;
        target.mTxtNoticeFor = null;
        target.mTxtlblTime = null;
        target.mLinearImage = null;
        target.txtDetailsPhoto = null;
        target.mLayoutSentTo = null;
    }
}
