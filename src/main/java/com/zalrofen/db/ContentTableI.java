/*
 * Names table_i and builds its content URI under DataProvider's authority for ContentResolver
 * calls.
 */
package com.zalrofen.db;

import android.net.Uri;

public class ContentTableI {
    public static final String TABLE = "table_i";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE);
}
