/*
 * Creates and upgrades the SQLite database that holds the unlock app list: an app table with class
 * name, package name and an optional icon blob, and a one-row default-app table. On creation it
 * seeds the app table from the launcher apps with at most one call app and at most one SMS app,
 * skipping those ThemeUtils reports as excluded, and seeded rows get no icon. An upgrade drops
 * only the app table and reruns onCreate, so the default-app table and its row survive.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoDbHelper extends SQLiteOpenHelper {
    private Context context = null;

    public AppInfoDbHelper(Context ctx) {
        // Version 1; raising this number makes the helper call onUpgrade on existing databases.
        super(ctx, "sira.db", null, 1);
        context = ctx;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS tb_app_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,className TEXT,packageName TEXT,icon BLOB );");
            database.execSQL("CREATE TABLE IF NOT EXISTS tb_default_app(_id INTEGER PRIMARY KEY,className TEXT,packageName TEXT,icon BLOB );");
            // INSERT OR IGNORE keeps exactly one row with id 1 when onCreate runs again from
            // onUpgrade.
            database.execSQL("INSERT OR IGNORE INTO tb_default_app(_id,className) VALUES(?,?);", new Object[]{1, "default_app"});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Seeding still runs after a failed table creation; a null launcher list skips it.
        List apps = ThemeUtils.queryLauncherApps(context);
        if (apps != null) {
            // Seed the table with at most one app of each kind
            List seeds = new ArrayList();
            boolean callAppAdded = false;
            boolean smsAppAdded = false;
            for (ResolveInfo resolveInfo : (List<ResolveInfo>) apps) {
                if (callAppAdded && smsAppAdded) {
                    break;
                }
                String className = resolveInfo.activityInfo.name;
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                // An app that is a call app but excluded is not tried as an SMS app, because the
                // else branch is not reached for it.
                if (ThemeUtils.isCallApp(context, packageName, className) && !callAppAdded) {
                    if (!ThemeUtils.isExcludedCallApp(packageName, className)) {
                        seeds.add(resolveInfo);
                        callAppAdded = true;
                    }
                } else if (ThemeUtils.isSmsApp(context, packageName, className) && !smsAppAdded && !ThemeUtils.isExcludedSmsApp(packageName, className)) {
                    seeds.add(resolveInfo);
                    smsAppAdded = true;
                }
            }
            for (ResolveInfo seed : (List<ResolveInfo>) seeds) {
                database.execSQL("INSERT INTO tb_app_info(className,packageName) VALUES(?,?);",
                        new Object[]{seed.activityInfo.name, seed.activityInfo.applicationInfo.packageName});
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS tb_app_info");
        onCreate(database);
    }
}
