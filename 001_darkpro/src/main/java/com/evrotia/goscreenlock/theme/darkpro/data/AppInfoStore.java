/*
 * Moves the stored unlock app list between launcher ResolveInfo entries and the content provider,
 * storing icons as PNG blobs and reading rows back as AppEntry objects. saveAppList inserts only
 * class names not yet stored. loadAppInfos returns the rows whose package is still installed and
 * hands the others to a RemoveStaleAppsTask thread, which deletes them one by one through
 * deleteByClassName. The context field is package-visible so that task can check it.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppInfoStore {
    Context context = null;
    private PackageManager packageManager = null;

    public AppInfoStore(Context ctx) {
        context = ctx;
        packageManager = context.getPackageManager();
    }

    /**
     * Removes already-stored entries from the caller's list in place, so the list must be mutable;
     * for example with [A, B] passed and B stored, B is dropped and only A is inserted. Duplicates
     * inside the list are not merged, so each copy is inserted.
     */
    public final void saveAppList(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContentProvider.appInfoUri, new String[]{"className"}, null, null, null);
        if (cursor != null) {
            // Skip apps that are already stored
            while (cursor.moveToNext()) {
                String storedClassName = cursor.getString(cursor.getColumnIndex("className"));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    String className = ((ResolveInfo) it.next()).activityInfo.name;
                    // Entries with a null class name never match and are always inserted.
                    if (className != null && className.equals(storedClassName)) {
                        it.remove();
                    }
                }
            }
            cursor.close();
        }
        for (ResolveInfo resolveInfo : (List<ResolveInfo>) list) {
            String className = resolveInfo.activityInfo.name;
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            Bitmap bitmap = ThemeUtils.drawableToBitmap(resolveInfo.loadIcon(packageManager));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            ContentValues contentValues = new ContentValues();
            contentValues.put("className", className);
            contentValues.put("packageName", packageName);
            contentValues.put("icon", byteArrayOutputStream.toByteArray());
            contentResolver.insert(DatabaseContentProvider.appInfoInsertUri, contentValues);
        }
    }

    /**
     * Returns null when the query fails or the table is empty; otherwise the rows in cursor order
     * without uninstalled ones, which can leave an empty list.
     */
    public final List loadAppInfos() {
        AppEntry appEntry;
        ContentResolver contentResolver = context.getContentResolver();
        List appEntries = null;
        Cursor cursor = contentResolver.query(DatabaseContentProvider.appInfoUri, new String[]{"className", "packageName", "icon"}, null, null, null);
        if (cursor != null) {
            appEntries = new ArrayList();
            while (cursor.moveToNext()) {
                appEntry = new AppEntry();
                appEntry.className = cursor.getString(cursor.getColumnIndex("className"));
                appEntry.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
                // Rows without icon bytes, such as the ones seeded by AppInfoDbHelper, keep a null
                // icon.
                if (blob != null && blob.length > 0) {
                    appEntry.icon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
                appEntries.add(appEntry);
            }
            cursor.close();
        }
        if (appEntries == null || appEntries.size() == 0) {
            return null;
        }
        // Drop entries whose package is no longer installed
        ArrayList staleClassNames = new ArrayList();
        Iterator it = appEntries.iterator();
        while (it.hasNext()) {
            appEntry = (AppEntry) it.next();
            if (!isPackageInstalled(appEntry.packageName)) {
                staleClassNames.add(appEntry.className);
                it.remove();
            }
        }
        // The deletes run on a new thread, started even when no entry was stale; the returned list
        // is already filtered, so the caller does not wait for them.
        new Thread(new RemoveStaleAppsTask(this, staleClassNames)).start();
        return appEntries;
    }

    /**
     * Returns the number of rows deleted; a null or empty name returns 0 without touching the
     * provider.
     */
    public final int deleteByClassName(String className) {
        int count = 0;
        if (className != null && !className.equals("")) {
            count = context.getContentResolver().delete(DatabaseContentProvider.appInfoDeleteUri, "className=?", new String[]{className});
        }
        return count;
    }

    /**
     * Deletes name by name and sums the counts, so names matching 1 and 2 rows return 3; a null or
     * empty list returns 0.
     */
    public final int deleteByClassNames(List list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            for (String className : (List<String>) list) {
                count = context.getContentResolver().delete(DatabaseContentProvider.appInfoDeleteUri, "className=?", new String[]{className}) + count;
            }
        }
        return count;
    }

    /**
     * A null or empty name counts as not installed without asking the package manager; a
     * NameNotFoundException leaves packageInfo null, giving false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        if (packageName == null) {
            return false;
        }
        if (packageName.equals("")) {
            return false;
        }
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }
}
