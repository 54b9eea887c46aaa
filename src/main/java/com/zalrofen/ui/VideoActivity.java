package com.zalrofen.ui;

/** Plays a video. For now it shows the extras it is handed. */
public class VideoActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Video";
    }
}
