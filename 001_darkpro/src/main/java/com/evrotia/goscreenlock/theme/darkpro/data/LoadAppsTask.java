/*
 * Loads launcher apps on a worker thread and marks the ones that were saved before. loadApps
 * queries the apps, reads stored AppEntry rows and builds a parallel list of Boolean states, then
 * publishes all three lists to the activity. run then sets the selection limit, sends message 1 so
 * the UI thread can bind the adapter, and dismisses the progress dialog.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.app.ProgressDialog;
import android.content.pm.ResolveInfo;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载所有可用应用
 */
final class LoadAppsTask implements Runnable {

    private final ProgressDialog dialog;

    final AppListMultiple activity;

    LoadAppsTask(AppListMultiple activity, ProgressDialog progressDialog) {
        this.activity = activity;
        dialog = progressDialog;
    }

    @Override
    public final void run() {
        loadApps();
        // 可选择项目数的上限
        activity.selectionLimit = 7;
        // Message 1 is sent even when loadApps returned early; the handler then binds an adapter
        // that shows zero rows.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(1);
        }
        dialog.dismiss();
    }

    /**
     * 加载所有的Application信息及选中状态. The lists are built in locals and handed to the activity
     * at the end, since its onDestroy may clear them while this runs.
     */
    private void loadApps() {
        AppInfoStore dataHelper = activity.dataHelper;
        List appList = ThemeUtils.queryLauncherApps(activity);
        // Returning here leaves the activity's lists null, so the screen shows no rows and confirm
        // does nothing.
        if (appList == null || dataHelper == null) {
            return;
        }
        List savedItems = dataHelper.loadAppInfos();
        int size = appList.size();
        List checkedStates = new ArrayList();
        if (savedItems != null) {
            int len = savedItems.size();
            for(int i=0; i< size; i++) {
                String name = ((ResolveInfo)appList.get(i)).activityInfo.name;
                boolean tag = false;
                for(int j=0; j< len; j++) {
                    String className = ((AppEntry)savedItems.get(j)).className;
                    // Example: apps X and Y with a saved class name X give [true, false]; empty or
                    // null names never match.
                    if ((null != className) && (null != name) 
                            && !className.equals("") && !name.equals("") && className.equals(name)) {
                        checkedStates.add(i, true);
                        tag = true;
                        break;
                    }
                }
                if (!tag) {
                    checkedStates.add(i, false);
                }
            }
        }
        else{
            for (int i = 0; i < size; i++) {
                checkedStates.add(false);
            }
        }
        activity.savedItems = savedItems;
        activity.checkedStates = checkedStates;
        activity.appList = appList;
    }
}
