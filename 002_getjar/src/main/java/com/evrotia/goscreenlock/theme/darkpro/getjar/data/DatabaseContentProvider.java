/*
 * Exposes two SQLite tables, tb_app_info and tb_default_app, through a content provider whose URI
 * path picks both the table and the operation. A static UriMatcher maps each public URI to a code,
 * and query, insert, delete and update each act only on the codes they expect. Any other URI gets
 * null or 0 back. All operations share one SQLiteDatabase opened in onCreate from DataBaseHelper;
 * if opening fails the handle stays null and every call becomes a no-op.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider{
    
    public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.darkpro.getjar.provider";
    
    public static final String SCHEME = "content://";
    
    private static final String TABLE_APPINFO_AUTHORITY = SCHEME + AUTHORITY + "/tb_app_info";
    
    private static final String Table_DEFAPP_AUTHORITY = SCHEME + AUTHORITY + "/tb_default_app";
    
    public static final Uri URI_QUERY_APP_INFO = Uri.parse(TABLE_APPINFO_AUTHORITY);
    
    /**
     * The trailing /0 and /1 are not row ids: they select the insert or delete operation on
     * tb_app_info, so the same table has three distinct URIs.
     */
    public static final Uri URI_INSERT_APP_INFO = Uri.parse(TABLE_APPINFO_AUTHORITY + "/0");
    
    public static final Uri URI_DELETE_APP_INFO = Uri.parse(TABLE_APPINFO_AUTHORITY + "/1");
    
    public static final Uri URI_QUERY_DEFAULT_APP_INFO = Uri.parse(Table_DEFAPP_AUTHORITY);
    
    public static final Uri URI_UPDATE_DEFAULT_APP_INFO = Uri.parse(Table_DEFAPP_AUTHORITY + "/0");
    
    /**
     * Maps the five URIs above to codes, with the hundreds digit grouping them by table: 1 for
     * tb_app_info, 2 for tb_default_app. A URI that matches none yields NO_MATCH and falls to each
     * switch's default.
     */
    private static final UriMatcher mURIMatcher;
    
    private static final int CODE_QUERY_APP_INFO = 100;
    
    private static final int CODE_INSERT_APP_INFO = 101;
    
    private static final int CODE_DELETE_APP_INFO = 102;
    
    private static final int CODE_QUERY_DEFAULT_APP_INFO = 200;
    
    private static final int CODE_UPDATE_DEFAULT_APP_INFO = 201;
    
    static {
        mURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mURIMatcher.addURI(AUTHORITY, "tb_app_info", CODE_QUERY_APP_INFO);
        mURIMatcher.addURI(AUTHORITY, "tb_app_info" + "/0", CODE_INSERT_APP_INFO);
        mURIMatcher.addURI(AUTHORITY, "tb_app_info" + "/1", CODE_DELETE_APP_INFO);
        mURIMatcher.addURI(AUTHORITY, "tb_default_app", CODE_QUERY_DEFAULT_APP_INFO);
        mURIMatcher.addURI(AUTHORITY, "tb_default_app" + "/0", CODE_UPDATE_DEFAULT_APP_INFO);
    }
    
    private DataBaseHelper mDbHelper = null;
    
    private SQLiteDatabase mDB = null;

    @Override
    public boolean onCreate() {
        mDbHelper = new DataBaseHelper(getContext());
        try {
            // This one handle also serves inserts, deletes and updates; on failure mDB stays null
            // and the null checks in each method turn every request into an empty result.
            mDB = mDbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when opening failed, so the provider still loads.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor ret = null;
        
        switch (mURIMatcher.match(uri)) {
        case CODE_QUERY_APP_INFO:
            if (mDB != null) {
                ret = mDB.query("tb_app_info",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
            }
            break;
        
        // Unlike the tb_app_info branch, this passes no selection, arguments or sort order, so
        // whatever the caller supplies is ignored and every row is returned.
        case CODE_QUERY_DEFAULT_APP_INFO:
            if (mDB != null) {
                ret = mDB.query("tb_default_app",
                        projection,
                        null,
                        null,
                        null,
                        null,
                        null);
            }
            break;
        
        
        default:
        
            break;
        }
        
        return ret;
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
        
        int code = mURIMatcher.match(uri);
        switch (code) {
        case CODE_INSERT_APP_INFO:
            if (mDB == null) {
                return null;
            }
            // The new row id returned by insert is discarded.
            mDB.insert("tb_app_info",
                    null,
                    values
                    );
            break;
        
        default:
            break;
        }

        // The caller's URI comes back unchanged both for a matched insert and for any unmatched
        // URI; null is returned only for null arguments or a missing database.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = mURIMatcher.match(uri);
        switch (code) {
        case CODE_DELETE_APP_INFO:
            
            if (mDB == null) {
                return 0;
            }
            // Returns the number of rows removed; with a null selection SQLiteDatabase deletes
            // every row in tb_app_info.
            return mDB.delete("tb_app_info", selection, selectionArgs);
            
        default:
                
            break;
        }
        
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int code = mURIMatcher.match(uri);
        switch (code) {
        case CODE_UPDATE_DEFAULT_APP_INFO:
            
            if (mDB == null) {
                return 0;
            }
            // Only the default-app table is updatable, and only through
            // URI_UPDATE_DEFAULT_APP_INFO; the result is the count of rows changed.
            return mDB.update("tb_default_app", values, selection, selectionArgs);
        
            default:
               
            break;
        }
        return 0;
    }

}
