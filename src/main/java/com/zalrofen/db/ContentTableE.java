/*
 * Names table_e and its content URI under DataProvider's authority; LocalSettings stores its keys
 * here.
 */
package com.zalrofen.db;

import android.net.Uri;

public class ContentTableE {
    public static final String TABLE = "table_e";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE);
}
