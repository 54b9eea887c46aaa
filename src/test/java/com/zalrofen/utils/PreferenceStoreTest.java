/*
 * Fills six content tables and a few stored preferences, then runs PreferenceStore.clearAllData.
 * It checks that the tables are empty and that the login flag and student id are reset, while the
 * FCM token survives.
 */
package com.zalrofen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalrofen.db.ContentTableE;
import com.zalrofen.db.ContentTableF;
import com.zalrofen.db.ContentTableG;
import com.zalrofen.db.ContentTableH;
import com.zalrofen.db.ContentTableI;
import com.zalrofen.db.ContentTableJ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs on Robolectric directly rather than through AppTest, so no sign-in is involved.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void clearAllDataEmptiesTheTablesAndPreferencesButKeepsTheFcmToken() {
        Application app = RuntimeEnvironment.getApplication();
        Uri[] tables = {ContentTableE.CONTENT_URI, ContentTableF.CONTENT_URI, ContentTableG.CONTENT_URI,
                ContentTableH.CONTENT_URI, ContentTableI.CONTENT_URI, ContentTableJ.CONTENT_URI};
        for (Uri table : tables) {
            ContentValues row = new ContentValues();
            // Every table gets a row with key and value columns, so an empty cursor afterwards
            // shows that clearAllData removed it.
            row.put("key", "k");
            row.put("value", "v");
            app.getContentResolver().insert(table, row);
        }
        PreferenceStore.setLogin(app, true);
        PreferenceStore.setStudentId(app, "101");
        PreferenceStore.setFcm(app, "fcm-token");

        PreferenceStore.clearAllData(app);

        for (Uri table : tables) {
            try (Cursor cursor = app.getContentResolver().query(table, null, null, null, null)) {
                // The table's URI is the assertion message, so a failure names the table that kept
                // rows.
                assertEquals(table.toString(), 0, cursor.getCount());
            }
        }
        assertFalse(PreferenceStore.isLogin(app));
        // After clearing, the student id reads back as -1 rather than the 101 stored above.
        assertEquals("-1", PreferenceStore.getStudentId(app));
        assertEquals("fcm-token", PreferenceStore.getFcm(app));
    }
}
