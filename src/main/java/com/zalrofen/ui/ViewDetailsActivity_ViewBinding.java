package com.zalrofen.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrofen.R;

/**
 * Binds the detail views of ViewDetailsActivity. Every clickable id goes to the one onClick,
 * which tells them apart by view id. unbind() may run only once.
 */
public class ViewDetailsActivity_ViewBinding implements Unbinder {
    private ViewDetailsActivity target;
    private View viewBtnSave;
    private View viewBtnCancel;
    private View viewImgStudyLink;
    private View viewImgYouTube;
    private View viewTextDownload;
    private View viewBtnSubmitHomework;
    private View viewImgCopy;

    public ViewDetailsActivity_ViewBinding(final ViewDetailsActivity target, View source) {
        this.target = target;

        target.txtDetailsPhoto = Utils.findRequiredViewAsType(source, R.id.txtDetailsPhoto, "field 'txtDetailsPhoto'", TextView.class);
        target.mLinearImage = Utils.findRequiredViewAsType(source, R.id.content, "field 'mLinearImage'", LinearLayout.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
        target.mTxtFromDate = Utils.findRequiredViewAsType(source, R.id.txt_fromdate, "field 'mTxtFromDate'", TextView.class);
        target.mTxtDateFrom = Utils.findRequiredViewAsType(source, R.id.txt_datefrom, "field 'mTxtDateFrom'", TextView.class);
        target.mTxtlblTime = Utils.findRequiredViewAsType(source, R.id.txt_lbl_time, "field 'mTxtlblTime'", TextView.class);
        target.mTxtTitleDetail = Utils.findRequiredViewAsType(source, R.id.txt_title_detail, "field 'mTxtTitleDetail'", TextView.class);
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'mEdtContent'", EditText.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
        target.mTxtDownloadSolution = Utils.findRequiredViewAsType(source, R.id.txt_isSolution, "field 'mTxtDownloadSolution'", TextView.class);
        target.mTxtSubject = Utils.findRequiredViewAsType(source, R.id.txt_subject, "field 'mTxtSubject'", TextView.class);
        target.mTxtTeacher = Utils.findRequiredViewAsType(source, R.id.txt_teacher, "field 'mTxtTeacher'", TextView.class);
        target.mTxtClass = Utils.findRequiredViewAsType(source, R.id.txt_class, "field 'mTxtClass'", TextView.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mTxtType'", TextView.class);
        target.mTxtCreatedDate = Utils.findRequiredViewAsType(source, R.id.txt_created_date, "field 'mTxtCreatedDate'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", Button.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        target.layoutFromDate = Utils.findRequiredViewAsType(source, R.id.llFromDate, "field 'layoutFromDate'", LinearLayout.class);
        target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txt_SentTo, "field 'mTxtSendTo'", TextView.class);
        target.mTxtNoticeFor = Utils.findRequiredViewAsType(source, R.id.txt_NoticeFor, "field 'mTxtNoticeFor'", TextView.class);
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
        target.mLayoutSentTo = Utils.findRequiredViewAsType(source, R.id.Layout_sent_to, "field 'mLayoutSentTo'", LinearLayout.class);
        target.mtxtDummyNoticeFor = Utils.findRequiredViewAsType(source, R.id.txt_NoticeFor_dummy, "field 'mtxtDummyNoticeFor'", TextView.class);
        target.imgStudyLink = Utils.findRequiredViewAsType(source, R.id.imgStudyLink, "field 'imgStudyLink'", ImageView.class);
        target.imgYouTube = Utils.findRequiredViewAsType(source, R.id.imgYouTube, "field 'imgYouTube'", ImageView.class);
        target.btnSubmitHomework = Utils.findRequiredViewAsType(source, R.id.btnSubmitHomework, "field 'btnSubmitHomework'", Button.class);

        // One debounced listener serves every id of the @OnClick; onClick switches on the view id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        viewBtnSave = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
        viewBtnSave.setOnClickListener(listener);
        viewBtnCancel = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
        viewBtnCancel.setOnClickListener(listener);
        viewImgStudyLink = Utils.findRequiredView(source, R.id.imgStudyLink, "method 'onClick'");
        viewImgStudyLink.setOnClickListener(listener);
        viewImgYouTube = Utils.findRequiredView(source, R.id.imgYouTube, "method 'onClick'");
        viewImgYouTube.setOnClickListener(listener);
        viewTextDownload = Utils.findRequiredView(source, R.id.textDownload, "method 'onClick'");
        viewTextDownload.setOnClickListener(listener);
        viewBtnSubmitHomework = Utils.findRequiredView(source, R.id.btnSubmitHomework, "method 'onClick'");
        viewBtnSubmitHomework.setOnClickListener(listener);
        viewImgCopy = Utils.findRequiredView(source, R.id.img_copy, "method 'onClick'");
        viewImgCopy.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        ViewDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDetailsPhoto = null;
        target.mLinearImage = null;
        target.mTxtTime = null;
        target.mTxtFromDate = null;
        target.mTxtDateFrom = null;
        target.mTxtlblTime = null;
        target.mTxtTitleDetail = null;
        target.mEdtContent = null;
        target.mTxtContent = null;
        target.mTxtDownloadSolution = null;
        target.mTxtSubject = null;
        target.mTxtTeacher = null;
        target.mTxtClass = null;
        target.mTxtType = null;
        target.mTxtCreatedDate = null;
        target.mTxtTitle = null;
        target.mBtnSave = null;
        target.mBtnCancel = null;
        target.layoutFromDate = null;
        target.mTxtSendTo = null;
        target.mTxtNoticeFor = null;
        target.txtNote = null;
        target.mLayoutSentTo = null;
        target.mtxtDummyNoticeFor = null;
        target.imgStudyLink = null;
        target.imgYouTube = null;
        target.btnSubmitHomework = null;

        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewImgStudyLink.setOnClickListener(null);
        viewImgStudyLink = null;
        viewImgYouTube.setOnClickListener(null);
        viewImgYouTube = null;
        viewTextDownload.setOnClickListener(null);
        viewTextDownload = null;
        viewBtnSubmitHomework.setOnClickListener(null);
        viewBtnSubmitHomework = null;
        viewImgCopy.setOnClickListener(null);
        viewImgCopy = null;
    }
}
