/*
 * Names table_h and builds its content URI under DataProvider's authority for ContentResolver
 * calls.
 */
package com.zalrofen.db;

import android.net.Uri;

public class ContentTableH {
    public static final String TABLE = "table_h";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE);
}
