package com.zalrofen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zalrofen.R;
import com.zalrofen.db.LocalSettings;

import java.util.Date;

/** Helpers shared by the screens: the session header, resources, names and the extra keys. */
public class AppUtils {

    private static final String EXTRA = "ZalroFen.intent.extra.";

    public static final String TITLE = EXTRA + "TITLE";
    public static final String EXTRA_TITLE = TITLE;
    public static final String ENTITY = EXTRA + "ENTITY";
    public static final String CC = EXTRA + "CC";
    public static final String BCC = EXTRA + "BCC";
    public static final String COMMENTS = EXTRA + "COMMENTS";
    public static final String KEY_ID = EXTRA + "KEY_ID";
    public static final String KEY_ATTACHMENTS = EXTRA + "ATTACHMENTS";
    public static final String KEY_RESULT = EXTRA + "RESULT";
    public static final String KEY_ITEM_ID = EXTRA + "ITEM_ID";
    public static final String KEY_ITEM_TYPE = EXTRA + "ITEM_TYPE";
    public static final String KEY_VIDEO_ID = EXTRA + "VIDEO_ID";
    public static final String EXTRA_VIDEO_ID = KEY_VIDEO_ID;
    public static final String KEY_SOLUTION_FILE_NAME = EXTRA + "SOLUTION_FILE";
    public static final String EXTRA_SOLUTION_FILE = KEY_SOLUTION_FILE_NAME;
    public static final String EXTRA_PHOTO_PATH = EXTRA + "PHOTO_PATH";
    public static final String EDITENABLE = EXTRA + "EDIT_ENABLE";
    public static final String AllClass = EXTRA + "ALL_CLASS";
    public static final String EXTRA_CLASS_RESULTS = EXTRA + "CLASS_RESULTS";
    public static final String EXTRA_PDF_PATH = EXTRA + "PDF_PATH";
    public static final String EXTRA_IMAGE_URL = EXTRA + "IMAGE_URL";
    public static final String EXTRA_IMAGE_POSITION = EXTRA + "IMAGE_POSITION";
    public static final String EXTRA_SENT_TO_LIST = EXTRA + "SENT_TO_LIST";
    public static final String EXTRA_STUDY_LINK = EXTRA + "STUDY_LINK";
    public static final String VIEWER_ID = EXTRA + "VIEWER_ID";
    /** Keys of a pushed notification's data. */
    public static final String NOTIFICATION_TYPE = "NotificationType";
    public static final String NOTIFICATION_ID = "NotificationId";
    public static final String NOTIFICATION_CLASS_ID = "ClassId";
    public static final String NOTIFICATION_STUDENT_ID = "StudentId";
    /** The CALL_FROM value of screens opened from a notification. */
    public static final String FROM_NOTIFICATION = "Notification";

    /** The Authorization header value of the signed-in session. */
    public static String getAuthToken(Context context) {
        return PreferenceStore.getToken(context);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** A screen title as shown in the toolbar. */
    public static CharSequence translate(String title) {
        return title;
    }

    /** Whether the date falls inside the current session whose dates sign-in stored. */
    public static boolean isInSession(Date date, Context context) {
        LocalSettings settings = new LocalSettings();
        Date start = DateUtils.parseDate("MM/dd/yyyy", settings.getString(context, "SessionStart"));
        Date end = DateUtils.parseDate("MM/dd/yyyy", settings.getString(context, "SessionEnd"));
        return start != null && end != null && !date.before(start) && !date.after(end);
    }

    public static void styleDatePicker(Context context, DatePickerDialog dialog) {
        dialog.setAccentColor(getColor(context, R.color.theme_primary));
    }

    /** Shows the icon at the end of the search box. */
    public static void setSearchIcon(EditText editText, int drawableRes, Context context) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(context, drawableRes), null);
    }

    /** Calls the number; the caller holds the call permission. */
    public static void dialNumber(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** The last segment of a path or URL. */
    public static String getFileName(Context context, String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
