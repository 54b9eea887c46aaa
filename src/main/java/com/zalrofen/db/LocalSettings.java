/*
 * Reads and writes single settings as strings through the ContentResolver and ContentTableE, one
 * row per key. getBoolean builds on getString, and put relies on the provider replacing a row with
 * the same key.
 */
package com.zalrofen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The school's settings that sign-in receives (IsEasyFee, the current session's name and dates),
 * kept in ContentTableE, so that signing out wipes them with the other tables.
 */
public class LocalSettings {

    public String getString(Context context, String key) {
        try (Cursor cursor = context.getContentResolver().query(ContentTableE.CONTENT_URI,
                new String[]{"value"}, "key = ?", new String[]{key}, null)) {
            // A missing key, or a null cursor, yields an empty string rather than null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public boolean getBoolean(Context context, String key) {
        // Only "true", in any case, gives true; a missing key gives "", so the result is false.
        return Boolean.parseBoolean(getString(context, key));
    }

    public void put(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // DataProvider inserts with replace on conflict, so putting an existing key overwrites its
        // value.
        context.getContentResolver().insert(ContentTableE.CONTENT_URI, values);
    }
}
