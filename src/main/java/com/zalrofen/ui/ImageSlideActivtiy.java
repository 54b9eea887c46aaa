/*
 * Shows a swipeable set of images. The list of URLs from the IMAGES extra backs a ViewPager whose
 * adapter builds one ImageView per page and lets Glide fill it. The pager asks the adapter for
 * pages as the user swipes and hands back the ones it drops for removal. A missing list yields an
 * empty pager.
 */
package com.zalrofen.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import core.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Pages through the image URLs it is handed (X.IMAGES), one image a page, starting at
 * AppUtils.EXTRA_IMAGE_POSITION.
 */
public class ImageSlideActivtiy extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_slide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Images");
        // Final so that the adapter below can read it. It is null when the extra is absent.
        final ArrayList<String> images = getIntent().getStringArrayListExtra("ZalroFen.intent.extra.IMAGES");
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero pages, so instantiateItem is not asked for any page
                // and does not read the null list.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so an identity comparison
                // matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is made for each page. The same view is returned as the key
                // and is later handed to destroyItem for removal.
                ImageView imageView = new ImageView(ImageSlideActivtiy.this);
                Glide.with(ImageSlideActivtiy.this).load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager keeps a position past the last page to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra(AppUtils.EXTRA_IMAGE_POSITION, 0));
    }
}
