package com.evrotia.goscreenlock.theme.darkpro.data;

import android.app.ProgressDialog;

import java.util.ArrayList;

/**
 * Deletes the deselected class names first, then saves the current selection, and finally closes
 * the screen.
 */
final class SaveSelectionTask implements Runnable {

    final AppListMultiple activity;

    private final ArrayList selectedItems;

    private final ArrayList savedItems;

    private final ProgressDialog dialog;

    SaveSelectionTask(AppListMultiple currentActivity, ArrayList dbItems, ArrayList tmp, ProgressDialog progressDialog) {
        activity = currentActivity;
        // selectedItems holds the class names to delete; savedItems holds the checked ResolveInfos
        // to store.
        selectedItems = dbItems;
        savedItems = tmp;
        dialog = progressDialog;
    }

    @Override
    public final void run() {
        if(activity.dataHelper != null){
            activity.dataHelper.deleteByClassNames(selectedItems);            
        }
        if (activity.dataHelper != null) {
            activity.dataHelper.saveAppList(savedItems);            
        }
        dialog.dismiss();
        activity.finish();
    }
}
