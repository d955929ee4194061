/*
 * Creates the SQLite schema behind the app records: a table of chosen apps and a one-row table for
 * the default app. On first creation it seeds the app table with the first qualifying dialer and
 * messaging app found among launcher activities, without icons.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	public static final String TABLE_NAME	= "tb_app_info";
	public static final String TABLE_DEFAULT_APP = "tb_default_app";
	public static final String ID 				= "_id";
	public static final String CLASSNAME		= "className";
	public static final String PACKAGENAME		= "packageName";
	public static final String ICON				= "icon";	
	public static final String DEFAULT_APP 		= "default_app";
	
	/**
	 * Id of the only row in TABLE_DEFAULT_APP.
	 */
	public static final int DEFAULT_ID = 1;
	
	private static final int VERSION = 1;
	private static final String DATABASE_NAME = "sira.db";
	
	private Context mContext = null;
	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlCreateTableAppInfo = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
										"(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
										CLASSNAME + " TEXT," +
										PACKAGENAME + " TEXT," +
										ICON + " BLOB " + 
										");";
		try {
			db.execSQL(sqlCreateTableAppInfo);
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEFAULT_APP + "(" + ID + " INTEGER PRIMARY KEY,"
					+ CLASSNAME + " TEXT," + PACKAGENAME + " TEXT," + ICON + " BLOB);");
			// INSERT OR IGNORE keeps a rerun of onCreate from failing on the existing row with id
			// DEFAULT_ID.
			db.execSQL("INSERT OR IGNORE INTO " + TABLE_DEFAULT_APP + "(" + ID + "," + CLASSNAME + ") VALUES(?,?);",
					new Object[] {DEFAULT_ID, DEFAULT_APP});
		} catch (SQLException e) {
			// Table creation errors are only printed; the seeding below still runs.
			e.printStackTrace();
		}
		
		List<ResolveInfo> appList = Global.getLauncherApps(mContext);
		if (appList != null) {
			//the default options is dial and sms
			boolean dial_exist = false;
			boolean sms_exist = false;
			List<ResolveInfo> defaultApps = new ArrayList<ResolveInfo>();
			for (ResolveInfo info : appList) {
				// Stops once one dialer and one messaging app are found, so at most two rows are
				// seeded.
				if (dial_exist && sms_exist) {
					break;
				}
				
				String classname = info.activityInfo.name;
				String packagename = info.activityInfo.applicationInfo.packageName;
				if (Global.isDialApp(mContext, packagename, classname)
						&& !dial_exist) {
					// An app that is a dial app but matches isGODialer is skipped and is not
					// tested as a messaging app.
					if (!Global.isGODialer(packagename, classname)) {
						defaultApps.add(info);
						dial_exist = true;
					}
				} else if (Global.isMessageApp(mContext, packagename, classname)
						&& !sms_exist) {
					if (!Global.isGOSms(packagename, classname)) {
						defaultApps.add(info);
						sms_exist = true;
					}
				} else {
					continue;
				}
			}
			
			for (ResolveInfo info : defaultApps) {
				String sql = "INSERT INTO " + TABLE_NAME + "(" + CLASSNAME +
								"," + PACKAGENAME + ") " + "VALUES(?,?);";
				// Seeded rows carry no icon, so queryAll leaves their icon null.
				db.execSQL(sql, new Object[] {info.activityInfo.name,
								info.activityInfo.applicationInfo.packageName});
			}
		}		
	}
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the app table is dropped; onCreate then recreates and reseeds it, discarding stored
		// choices, while the default-app row survives through IF NOT EXISTS and INSERT OR IGNORE.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
}
