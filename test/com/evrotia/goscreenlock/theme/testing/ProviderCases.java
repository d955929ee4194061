/*
 * Abstract cases for the part's content provider, reached through Screen.uri and the application's
 * ContentResolver. They fix how the URI path picks behaviour: tb_app_info queries list the stored
 * rows, an insert adds a row only at the "/0" path, and a delete removes rows only at "/1".
 * tb_default_app starts with one seeded row, which is updated through both the bare path and "/0"
 * and must then hold the new values.
 */
package com.evrotia.goscreenlock.theme.testing;

import static com.evrotia.goscreenlock.theme.testing.Screen.context;
import static com.evrotia.goscreenlock.theme.testing.Screen.store;
import static com.evrotia.goscreenlock.theme.testing.Screen.stored;
import static com.evrotia.goscreenlock.theme.testing.Screen.uri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The part's content provider over sira.db: tb_app_info and tb_default_app at their paths.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProviderCases {

    @Test
    public void appRowsAreQueriedAtTheTableInsertedAtZeroAndDeletedAtOne() {
        // On first use the store is seeded from the installed dialer and messages apps, giving two
        // rows; store() inserts through tb_app_info/0, which makes three.
        Screen.installDialerAndMessages();
        assertEquals(2, stored().size());
        store("com.example.notes", "com.example.notes.Main", 0xFF000000);
        assertEquals(3, stored().size());

        ContentResolver resolver = context().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("className", "com.example.Other");
        // An insert at the bare table path leaves the count at 3.
        resolver.insert(uri("tb_app_info"), values);
        assertEquals(3, stored().size());
        String[] notes = {"com.example.notes.Main"};
        // The same delete returns 0 at the bare path and 1 at "/1", which brings the count back to
        // 2.
        assertEquals(0, resolver.delete(uri("tb_app_info"), "className=?", notes));
        assertEquals(1, resolver.delete(uri("tb_app_info/1"), "className=?", notes));
        assertEquals(2, stored().size());
    }

    @Test
    public void defaultAppRowIsReadAndUpdatedAtZero() {
        ContentResolver resolver = context().getContentResolver();
        // A fresh store holds a single default row with _id 1, className "default_app" and a null
        // packageName.
        Cursor cursor = resolver.query(uri("tb_default_app"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("_id")));
        assertEquals("default_app", cursor.getString(cursor.getColumnIndex("className")));
        assertNull(cursor.getString(cursor.getColumnIndex("packageName")));
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("className", "com.example.notes.Main");
        values.put("packageName", "com.example.notes");
        values.put("icon", new byte[] {1, 2});
        // Both update paths are called with the same values, so the later query only shows that at
        // least one of them writes the row.
        resolver.update(uri("tb_default_app"), values, "_id=?", new String[] {"1"});
        resolver.update(uri("tb_default_app/0"), values, "_id=?", new String[] {"1"});
        cursor = resolver.query(uri("tb_default_app"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("com.example.notes.Main", cursor.getString(cursor.getColumnIndex("className")));
        assertEquals("com.example.notes", cursor.getString(cursor.getColumnIndex("packageName")));
        assertEquals(2, cursor.getBlob(cursor.getColumnIndex("icon")).length);
        cursor.close();
    }
}
