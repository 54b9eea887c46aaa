/*
 * A ContentProvider that maps each URI's last path segment to one of six key/value SQLite tables
 * and passes query, insert, update and delete straight to that table. The tables are created
 * together the first time the database is opened. Inserts replace any row with the same key, which
 * makes insert behave as a put.
 */
package com.zalrofen.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The app's local tables (ContentTableE..J), each a key/value table in one SQLite database,
 * reached through content://com.zalrofen.db/&lt;table&gt;.
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.zalrofen.db";
    /**
     * The allowed table names. table(uri) rejects any URI whose last segment is not one of these.
     */
    private static final List<String> TABLES = Arrays.asList(ContentTableE.TABLE, ContentTableF.TABLE,
            ContentTableG.TABLE, ContentTableH.TABLE, ContentTableI.TABLE, ContentTableJ.TABLE);

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        helper = new SQLiteOpenHelper(getContext(), "school.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    // Because key is the primary key, each table holds at most one row per key.
                    db.execSQL("CREATE TABLE " + table + " (key TEXT PRIMARY KEY, value TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        // Only names from TABLES reach the SQL. Any other last path segment, including a null one,
        // throws before the database is touched.
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection and sort order pass through unchanged; there is no grouping or having
        // clause.
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With CONFLICT_REPLACE, inserting an existing key overwrites its value instead of
        // failing.
        helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Returns the table URI it was given, not a URI for the inserted row.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
