/*
 * Instrumentation tests that drive DataBaseHandler against the device's database and log what they
 * read rather than asserting on it. testUpdate calls testQueryDefApp afterwards so the log shows
 * the default app just written. testInsert seeds the app table with the launcher activities found
 * by getLauncherApps.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.test.AndroidTestCase;
import android.util.Log;

import java.util.List;

public class Test extends AndroidTestCase {
    
    public void testQueryApp() {
        
        DataBaseHandler dbHandler = new DataBaseHandler(getContext());
        
        List<AppInfo> ret = dbHandler.queryAllFromFilter();
        for (AppInfo appInfo : ret) {
            Log.i("debug", "className= " + appInfo.className + " , packageName= " + appInfo.packageName);
        }
    }
    
    public void testQueryDefApp() {
        DataBaseHandler dbHandler = new DataBaseHandler(getContext());
        
        AppInfo ret = dbHandler.queryDefApp();
        Log.i("debug", "className= " + ret.className + " , packageName= " + ret.packageName);
    }
    
    public void testInsert() {
        
        DataBaseHandler dbHandler = new DataBaseHandler(getContext());
        
        dbHandler.insertDataBase(getLauncherApps());
    }
    
    public void testDelete() {
        
        DataBaseHandler dbHandler = new DataBaseHandler(getContext());
        
        dbHandler.deleteAppInfo("com.android.settings.Settings");
    }
    
    public void testUpdate() {
        
        DataBaseHandler dbHandler = new DataBaseHandler(getContext());
        AppInfo appInfo = new AppInfo();
        // The class name includes Chinese characters, so the logged query result shows whether
        // non-ASCII text round-trips through updateDefApp.
        appInfo.className = "com.test." + "测试类";
        appInfo.packageName = "com.test";
        dbHandler.updateDefApp(appInfo);
        
        testQueryDefApp();
    }
    
    public void testGetResidualNum() {
        DataBaseHandler dbHandler = new DataBaseHandler(getContext());
        int num = dbHandler.getResidualNum();
        
        Log.i("debug", "Num= " + num);
    }
    
    /**
     * Returns every activity that declares the MAIN action and LAUNCHER category, or null if the
     * package manager query throws an exception or runs out of memory.
     */
    private List<ResolveInfo> getLauncherApps() {
        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> apps = null;
        
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            apps = pm.queryIntentActivities(intent, 0);
        } catch (OutOfMemoryError e) {
            // let catching the null pointer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }
}
