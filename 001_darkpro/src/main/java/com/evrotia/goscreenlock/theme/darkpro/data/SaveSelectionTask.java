/*
 * Worker-thread task that removes deselected saved entries, stores the checked apps through
 * AppInfoStore, then dismisses the dialog and finishes the activity.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.app.ProgressDialog;

import java.util.ArrayList;

final class SaveSelectionTask implements Runnable {

    final AppListMultiple activity;

    private final ArrayList deselectedClassNames;

    private final ArrayList checkedApps;

    private final ProgressDialog dialog;

    SaveSelectionTask(AppListMultiple currentActivity, ArrayList deselectedClassNames, ArrayList checkedApps, ProgressDialog progressDialog) {
        activity = currentActivity;
        this.deselectedClassNames = deselectedClassNames;
        this.checkedApps = checkedApps;
        dialog = progressDialog;
    }

    @Override
    public final void run() {
        // Deletes run before the save. Each step is skipped if onDestroy has already nulled
        // dataHelper, but the dialog is still dismissed and finish is still called.
        if(activity.dataHelper != null){
            activity.dataHelper.deleteByClassNames(deselectedClassNames);            
        }
        if (activity.dataHelper != null) {
            activity.dataHelper.saveAppList(checkedApps);            
        }
        dialog.dismiss();
        activity.finish();
    }
}
