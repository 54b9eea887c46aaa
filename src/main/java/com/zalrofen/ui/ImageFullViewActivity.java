/*
 * Shows one image full screen. The toolbar gets Up and the title Image, and Glide loads the URL
 * from the AppUtils.EXTRA_IMAGE_URL extra into the img_full view.
 */
package com.zalrofen.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

/** Shows the one image whose URL it is handed (AppUtils.EXTRA_IMAGE_URL), full screen. */
public class ImageFullViewActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_full_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Image");
        // Glide loads the image off the main thread and sets it into the view when it is ready.
        // The request is tied to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra(AppUtils.EXTRA_IMAGE_URL)).into((ImageView) findViewById(R.id.img_full));
    }
}
