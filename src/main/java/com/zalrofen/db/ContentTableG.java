/*
 * Names table_g and builds its content URI under DataProvider's authority for ContentResolver
 * calls.
 */
package com.zalrofen.db;

import android.net.Uri;

public class ContentTableG {
    public static final String TABLE = "table_g";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE);
}
