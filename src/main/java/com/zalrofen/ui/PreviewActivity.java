/*
 * Shows a read-only preview of a notice or work item built entirely from intent extras. onCreate
 * sets up the toolbar and hands the extras to bindNoticeData, which fills each text view or hides
 * it with its label when the value is absent or empty. showImages then clears the attachment row
 * and adds one tappable thumbnail per image URI, and showPdfAttachment appends a PDF icon that
 * opens the file in an external viewer. The PDF must be added after the images because showImages
 * removes every view in the row.
 */
package com.zalrofen.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends core.ui.base.BaseActivity {
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_title_detail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txt_NoticeFor_dummy)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.txt_time)
    TextView mTxtTime;
    @BindView(R.id.txt_datefrom)
    TextView mTxtDateFrom;
    @BindView(R.id.txt_fromdate)
    TextView mTxtFromDate;
    @BindView(R.id.txt_created_date)
    TextView mTxtCreatedDate;
    @BindView(R.id.txt_subject)
    TextView mTxtSubject;
    @BindView(R.id.txt_class)
    TextView mTxtClass;
    @BindView(R.id.txt_type)
    TextView mTxtType;
    @BindView(R.id.txt_teacher)
    TextView mTxtTeacher;
    @BindView(R.id.txt_SentTo)
    TextView mTxtSendTo;
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_NoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.txt_lbl_time)
    TextView mTxtlblTime;
    @BindView(R.id.content)
    LinearLayout mLinearImage;
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.Layout_sent_to)
    LinearLayout mLayoutSentTo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");
        }

        // Without extras nothing is bound, and the views keep their layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("ZalroFen.intent.extra.CALL_FROM").equalsIgnoreCase("Work")) {

            }
            bindNoticeData(bundle);
        }

    }

    /**
     * Title, DATE and FROM_DATE are optional. Each is set only when its key is present with a
     * non-empty value; otherwise the value view and its companion label view are hidden. The
     * remaining fields are set directly, so an absent key leaves that view empty.
     */
    private void bindNoticeData(Bundle bundle) {
        if (bundle.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
            mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }

        if (bundle.containsKey("ZalroFen.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("ZalroFen.intent.extra.DATE")))
            mTxtTime.setText(bundle.getString("ZalroFen.intent.extra.DATE"));
        else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }

        if (bundle.containsKey("ZalroFen.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("ZalroFen.intent.extra.FROM_DATE")))
            mTxtFromDate.setText(bundle.getString("ZalroFen.intent.extra.FROM_DATE"));
        else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }

        // The description is parsed as HTML, and LinkMovementMethod makes any links in it
        // tappable.
        mTxtContent.setText(Html.fromHtml(bundle.getString("ZalroFen.intent.extra.DESCRIPTION")));

        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

        mTxtCreatedDate.setText(bundle.getString("ZalroFen.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(bundle.getString("ZalroFen.intent.extra.SUBJECT"));
        mTxtTeacher.setText(bundle.getString("ZalroFen.intent.extra.TEACHER"));
        mTxtClass.setText(bundle.getString("ZalroFen.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));
        // A null image list only clears the attachment row; the PDF check below runs afterwards so
        // its icon survives that clearing.
        showImages(bundle.getParcelableArrayList("ZalroFen.intent.extra.IMAGES"));

        if (bundle.containsKey(AppUtils.EXTRA_PDF_PATH) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_PDF_PATH))) {
            showPdfAttachment(bundle.getString(AppUtils.EXTRA_PDF_PATH));
        }
    }

    /**
     * Uses the same item layout as the image thumbnails, with the cross button hidden. Tapping the
     * icon opens the file only if it still exists at filePath; otherwise the tap does nothing.
     */
    private void showPdfAttachment(final String filePath) {
        final ArrayList<String> arrayList = new ArrayList<>();
        txtDetailsPhoto.setVisibility(View.VISIBLE);

        final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_view_home_work, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageviewMain);
        view.findViewById(R.id.btnCross).setVisibility(View.GONE);
        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File pdfFile = new File(filePath);
                    if(pdfFile.exists()) //Checking for the file is exist or not
                    {
                        // FileProvider turns the path into a content URI, since a plain file URI
                        // cannot be handed to another app on newer Android versions. The authority
                        // is the package name plus ".provider" and must match a declared provider.
                        Uri path = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider",pdfFile);
                        Intent objIntent = new Intent(Intent.ACTION_VIEW);
                        objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Grants the receiving viewer temporary read access to that content URI.
                        objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        objIntent.setDataAndType(path, "application/pdf");
                        try {
                            startActivity(objIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }//Starting the pdf viewer
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mLinearImage.addView(view);
    }

    /**
     * Clears the attachment row first, so repeated calls don't stack thumbnails. For each URI it
     * inflates a thumbnail, shows a placeholder until Glide loads the image, and on tap opens
     * ImageFullViewActivity with that URI as a string. For three URIs the image views get ids 0, 1
     * and 2, and tapping the second sends the URI at index 1.
     */
    private void showImages(ArrayList<Uri> imageUris) {
        mLinearImage.removeAllViews();
        final ArrayList<String> arrayList = new ArrayList<>();
        // For a null or empty list, txtDetailsPhoto keeps its current visibility.
        if (imageUris != null && imageUris.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            int i = 0;
            int x = 0;
            while (i < imageUris.size()) {
                final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_view_home_work, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.imageviewMain);
                view.findViewById(R.id.btnCross).setVisibility(View.GONE);
                final ArrayList<Uri> fullImageUrls = imageUris;
                imageView.setId(x);
                x++;
                imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                Glide.with(this).load(imageUris.get(i)).into(imageView);
                // The index is copied into a final variable so the click listener can capture it.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String imageUrl = String.valueOf(fullImageUrls.get(finalI));

                        Intent intent = new Intent(PreviewActivity.this, ImageFullViewActivity.class);
                        intent.putExtra(AppUtils.EXTRA_IMAGE_URL, imageUrl);
                        startActivity(intent);
                    }
                });
                this.mLinearImage.addView(view);
                i++;
            }
        }
    }
}
