package com.zalrofen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Helpers shared by the screens: the session header, resources and names. */
public class AppUtils {

    /** The Authorization header value of the signed-in session. */
    public static String getAuthToken(Context context) {
        return PreferenceStore.getToken(context);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** The last segment of a path or URL. */
    public static String getFileName(Context context, String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
