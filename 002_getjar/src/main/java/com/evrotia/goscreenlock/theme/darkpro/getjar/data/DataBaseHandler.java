/*
 * Reads and writes app records and the single default-app row through DatabaseContentProvider
 * URIs, storing each app as class name, package name and PNG icon bytes. Inserts skip class names
 * already present. queryAllFromFilter drops records whose package is no longer installed and
 * deletes them on a background thread. MAX_RECORD is the slot total that getResidualNum counts
 * against and that AppListMultiple uses as its tick limit. No method opens the database directly;
 * every call goes through the context's ContentResolver.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataBaseHandler {
	
	/**
	 * Used by AppListMultiple as the limit on ticked apps and by getResidualNum as the total
	 * number of slots.
	 */
	public static final int MAX_RECORD = 7;
	
	private Context mContext = null;
	
	private PackageManager mPManager = null;

	public DataBaseHandler(Context context) {
		mContext = context;
		mPManager = mContext.getPackageManager();
	}
	
	public void insertDataBase(ResolveInfo appinfo) {
		if (appinfo != null) {
			ContentResolver resolver = mContext.getContentResolver();
			String className = appinfo.activityInfo.name;
			String packageName = appinfo.activityInfo.applicationInfo.packageName;
			
			//check item if exist in database
			if (className != null && !className.equals("")) {
				// The whole class name column is scanned row by row instead of filtering in the
				// query.
				Cursor cursor = resolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO,
						new String[] {DataBaseHelper.CLASSNAME}, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String cls = cursor.getString(cursor.getColumnIndex(DataBaseHelper.CLASSNAME));
						if (cls != null && cls.equals(className)) {
							// An exact match means the app is already stored, so nothing is
							// written.
							cursor.close();
							return;
						}
					}
					cursor.close();
				}
			}
			
			Drawable draw = appinfo.loadIcon(mPManager);
			// PNG is lossless, so the quality value of 100 is ignored.
			Bitmap bitmap = Global.drawableToBitmap(draw);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			ContentValues values = new ContentValues();
			values.put(DataBaseHelper.CLASSNAME, className);
			values.put(DataBaseHelper.PACKAGENAME, packageName);
			values.put(DataBaseHelper.ICON, os.toByteArray());
			resolver.insert(DatabaseContentProvider.URI_INSERT_APP_INFO, values);
		}
	}
	
	/**
	 * Mutates the caller's list: entries whose class name is already stored are removed before the
	 * rest are inserted.
	 */
	public void insertDataBase(List<ResolveInfo> appinfo) {
		if (appinfo != null && appinfo.size() != 0) {
			ContentResolver resolver = mContext.getContentResolver();
			//check items if exist in database
			String columns[] = {DataBaseHelper.CLASSNAME};
			Cursor cursor = resolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO,
					columns, null, null, null);
			if (cursor != null) {
				// For each stored row the whole list is scanned; duplicates inside the list are
				// not compared, so an app listed twice and not yet stored is inserted twice.
				while (cursor.moveToNext()) {
					String cls = cursor.getString(cursor.getColumnIndex(DataBaseHelper.CLASSNAME));
					Iterator<ResolveInfo> iterator = appinfo.iterator();
					while (iterator.hasNext()) {
						String className = iterator.next().activityInfo.name;
						if (className != null && className.equals(cls)) {
							iterator.remove();
						}
					}
				}
				cursor.close();
			}
			
			for (ResolveInfo ri : appinfo) {
				String className = ri.activityInfo.name;
				String packageName = ri.activityInfo.applicationInfo.packageName;
				Drawable draw = ri.loadIcon(mPManager);
				Bitmap bitmap = Global.drawableToBitmap(draw);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				ContentValues values = new ContentValues();
				values.put(DataBaseHelper.CLASSNAME, className);
				values.put(DataBaseHelper.PACKAGENAME, packageName);
				values.put(DataBaseHelper.ICON, os.toByteArray());
				// One provider insert per app, with no batching.
				resolver.insert(DatabaseContentProvider.URI_INSERT_APP_INFO, values);
			}
		}
	}
	
	/**
	 * Returns null when the provider gives no cursor and an empty list when the table has no rows;
	 * a missing or empty icon blob leaves icon null.
	 */
	private List<AppInfo> queryAll() {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = null;
		List<AppInfo> items = null;
		String columns[] = {DataBaseHelper.CLASSNAME, DataBaseHelper.PACKAGENAME, DataBaseHelper.ICON};
		cursor = resolver.query(DatabaseContentProvider.URI_QUERY_APP_INFO,
								columns, null, null, null);
		if (cursor != null) {
			items = new ArrayList<AppInfo>();
			while (cursor.moveToNext()) {
				AppInfo item = new AppInfo();
				item.className = cursor.getString(cursor.getColumnIndex(DataBaseHelper.CLASSNAME));
				item.packageName = cursor.getString(cursor.getColumnIndex(DataBaseHelper.PACKAGENAME));
				byte[] data = cursor.getBlob(cursor.getColumnIndex(DataBaseHelper.ICON));
				if (data != null && data.length > 0) {
					item.icon = BitmapFactory.decodeByteArray(data, 0, data.length);	
				}
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	/**
	 * 基本功能：
	 * 查询所有记录，并且过滤掉已经卸载的应用
	 * @return
	 */
	public List<AppInfo> queryAllFromFilter() {
		List<AppInfo> items = queryAll();
		final List<String> del_infos = new ArrayList<String>();
		// Records leave the returned list at once, while their rows are deleted on a separate
		// thread, so a caller may read the table before those rows are gone.
		if (items != null && items.size() != 0) {
			Iterator<AppInfo> iterator = items.iterator();
			while (iterator.hasNext()) {
				AppInfo value = iterator.next();
				if (!isAppExist(value.packageName)) {
					iterator.remove();
					del_infos.add(value.className);
				}
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (mContext != null) {
						for (String className : del_infos) {
							deleteAppInfo(className);
						}
					}
				}
			}).start();
		} else {
			// An empty result becomes null, so callers see null both for no records and for a
			// failed query.
			items = null;
		}
		return items;
	}

	/**
	 * Returns the number of rows the provider deleted; a null or empty name deletes nothing and
	 * returns 0.
	 */
	public int deleteAppInfo(String className) {
		if (className != null && !className.equals("")) {
			ContentResolver resolver = mContext.getContentResolver();
			return resolver.delete(DatabaseContentProvider.URI_DELETE_APP_INFO,
								DataBaseHelper.CLASSNAME + "=?", new String[] {className});
		}else {
			return 0;
		}
	}
	
	/**
	 * Sums the deleted counts over all names; unlike the single-name form it does not skip empty
	 * names.
	 */
	public int deleteAppInfo(List<String> classNames) {
		int result = 0;
		if (classNames != null && classNames.size() > 0) {
			for (String className : classNames) {
				ContentResolver resolver = mContext.getContentResolver();
				result += resolver.delete(DatabaseContentProvider.URI_DELETE_APP_INFO,
									DataBaseHelper.CLASSNAME + "=?", new String[] {className});
			}
		}
		return result;
	}

	/**
	 * Utilities method, Check if the application has been installed
	 * @param packageName
	 * @return
	 */
	private boolean isAppExist(String packageName) {
		boolean result = false;
		if (packageName != null && !packageName.equals("")) {
			PackageInfo info = null;
			try {
				// NameNotFoundException leaves info null, so an uninstalled package yields false.
				info = mPManager.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (info != null) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * return the number of the residual options
	 * @return
	 */
	public int getResidualNum() {
		int maxRecord = DataBaseHandler.MAX_RECORD;
		int recordNum = 0;
		Cursor cursor = mContext.getContentResolver().query(DatabaseContentProvider.URI_QUERY_APP_INFO,
				null, null, null, null);
		if (cursor != null) {
			recordNum = cursor.getCount();
			cursor.close();
		}
		// Example: 5 stored rows give 7 - 5 = 2; with no cursor the full 7 is returned, and 9 rows
		// would give -2.
		return maxRecord - recordNum;
	}
	
	public void updateDefApp(AppInfo item) {
		if (item != null) {
			ByteArrayOutputStream os = null;
			String className = item.className;
			String packageName = item.packageName;
			Bitmap bitmap = item.icon;
			if (className == null || className.equals("")) {
				// An empty class name is stored as the DEFAULT_APP marker.
				className = DataBaseHelper.DEFAULT_APP;
			}
			if (bitmap != null) {
				os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			
			ContentResolver rsv = mContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(DataBaseHelper.CLASSNAME, className);
			values.put(DataBaseHelper.PACKAGENAME, packageName);
			// Without a bitmap the icon column is left out of the update, so the stored icon is
			// kept.
			if (os != null) {
				values.put(DataBaseHelper.ICON, os.toByteArray());
			}
			// Targets the row whose id is DEFAULT_ID, the one seeded by DataBaseHelper.onCreate.
			rsv.update(DatabaseContentProvider.URI_UPDATE_DEFAULT_APP_INFO,
							values, DataBaseHelper.ID + "=?", new String[] {String.valueOf(DataBaseHelper.DEFAULT_ID)});
		}
	}
	
	public AppInfo queryDefApp() {
		ContentResolver rsv = mContext.getContentResolver();
		Cursor cursor = rsv.query(DatabaseContentProvider.URI_QUERY_DEFAULT_APP_INFO,
				null, null, null, null);
		AppInfo item = null;
		if (cursor != null) {
			// Only the first row is read; the result is null if there is no cursor or no row.
			if (cursor.moveToNext()) {
				item = new AppInfo();
				item.className = cursor.getString(cursor.getColumnIndex(DataBaseHelper.CLASSNAME));
				item.packageName = cursor.getString(cursor.getColumnIndex(DataBaseHelper.PACKAGENAME));
				byte[] data = cursor.getBlob(cursor.getColumnIndex(DataBaseHelper.ICON));
				if (data != null && data.length > 0) {
					item.icon = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
			cursor.close();
		}
		return item;
	}
}
