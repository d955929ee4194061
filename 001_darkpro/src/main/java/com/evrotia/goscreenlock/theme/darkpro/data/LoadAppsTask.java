package com.evrotia.goscreenlock.theme.darkpro.data;

import android.app.ProgressDialog;
import android.content.pm.ResolveInfo;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

import java.util.ArrayList;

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
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(1);
        }
        dialog.dismiss();
    }

    /**
     * 加载所有的Application信息及选中状态
     */
    private void loadApps() {
        activity.appList = ThemeUtils.queryLauncherApps(activity);
        if (activity.appList == null) {
            return;
        }
        // Needs activity.dataHelper, which onCreate sets before starting this task.
        activity.savedItems = activity.dataHelper.loadAppInfos();
        int size = activity.appList.size();
        activity.checkedStates = new ArrayList();
        if (activity.savedItems != null) {
            int len = activity.savedItems.size();
            // One entry per app, in list order, so add(i, ...) appends. Three apps with a saved
            // match on the second give [false, true, false].
            for(int i=0; i< size; i++) {
                String name = ((ResolveInfo)activity.appList.get(i)).activityInfo.name;
                boolean tag = false;
                for(int j=0; j< len; j++) {
                    String className = ((AppEntry)activity.savedItems.get(j)).componentName;
                    // Empty or null names never count as a match.
                    if ((null != className) && (null != name) 
                            && !className.equals("") && !name.equals("") && className.equals(name)) {
                        activity.checkedStates.add(i, true);
                        tag = true;
                        break;
                    }
                }
                if (!tag) {
                    activity.checkedStates.add(i, false);
                }
            }
        }
        else{
            for (int i = 0; i < size; i++) {
                activity.checkedStates.add(false);
            }
        }
    }
}
