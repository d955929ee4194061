/*
 * Exposes two SQLite tables, tb_app_info and tb_default_app, through a content provider whose
 * operation is chosen by URI path. The bare table paths serve queries, tb_app_info/0 serves
 * insert, tb_app_info/1 serves delete and tb_default_app/0 serves update. A URI on the wrong path
 * for an operation is ignored and gets null or 0 back. All calls share one database handle opened
 * in onCreate through AppInfoDbHelper.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {
    /**
     * Maps each provider path to one of the codes below; an unmatched URI gives NO_MATCH, which
     * falls into every default branch.
     */
    private static final UriMatcher uriMatcher;

    private static final int TB_APP_INFO = 100;

    private static final int INSERT_TB_APP_INFO = 101;

    private static final int DEL_TB_APP_INFO = 102;

    private static final int TB_DEFAULT_APP = 200;

    private static final int UPDATE_TB_DEFAULT_APP = 201;

    /**
     * Public URIs built from the same authority and paths registered in the matcher, so callers
     * need not spell them out.
     */
    public static final Uri appInfoUri;

    public static final Uri appInfoInsertUri;

    public static final Uri appInfoDeleteUri;

    public static final Uri defaultAppUri;

    public static final Uri defaultAppUpdateUri;

    private AppInfoDbHelper dbHelper = null;

    private SQLiteDatabase database = null;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.darkpro.provider", "tb_app_info", TB_APP_INFO);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.darkpro.provider", "tb_app_info/0", INSERT_TB_APP_INFO);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.darkpro.provider", "tb_app_info/1", DEL_TB_APP_INFO);

        uriMatcher.addURI("com.evrotia.goscreenlock.theme.darkpro.provider", "tb_default_app", TB_DEFAULT_APP);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.darkpro.provider", "tb_default_app/0",
                UPDATE_TB_DEFAULT_APP);

        appInfoUri = Uri
                .parse("content://com.evrotia.goscreenlock.theme.darkpro.provider/tb_app_info");
        appInfoInsertUri = Uri.parse("content://com.evrotia.goscreenlock.theme.darkpro.provider/tb_app_info/0");
        appInfoDeleteUri = Uri.parse("content://com.evrotia.goscreenlock.theme.darkpro.provider/tb_app_info/1");
        defaultAppUri = Uri.parse("content://com.evrotia.goscreenlock.theme.darkpro.provider/tb_default_app");
        defaultAppUpdateUri = Uri.parse("content://com.evrotia.goscreenlock.theme.darkpro.provider/tb_default_app/0");
    }

    @Override
    public boolean onCreate() {
        dbHelper = new AppInfoDbHelper(getContext());
        try {
            // If opening fails, the error is printed and database stays null; every operation then
            // returns null or 0, yet onCreate still reports success.
            database = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case TB_APP_INFO:
                if (database != null) {
                    cursor = database.query("tb_app_info", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
                break;
            case TB_DEFAULT_APP:
                if (database != null) {
                    // This table's query ignores selection, arguments and sort order and passes
                    // only the projection.
                    cursor = database.query("tb_default_app", projection, null, null, null,
                            null, null);
                }
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null || values == null) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case INSERT_TB_APP_INFO:
                if (database != null) {
                    // The row id returned by insert is discarded; callers get back the request
                    // URI, not a URI for the new row.
                    database.insert("tb_app_info", null, values);
                } else {
                    // Returning null signals that no database was available.
                    uri = null;
                }
                break;
            default:
                break;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed, or 0 when the path or the database does not allow a
        // delete.
        if (uriMatcher.match(uri) == DEL_TB_APP_INFO && database != null) {
            return database.delete("tb_app_info", selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only tb_default_app can be updated; the count of changed rows is returned.
        if (uriMatcher.match(uri) == UPDATE_TB_DEFAULT_APP && database != null) {
            return database.update("tb_default_app", values, selection, selectionArgs);
        }
        return 0;
    }

}
