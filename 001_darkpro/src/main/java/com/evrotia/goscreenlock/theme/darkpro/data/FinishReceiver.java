/*
 * Finishes the owning AppListMultiple on every broadcast it receives; AppListMultiple registers it
 * only for screen-off.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
    final AppListMultiple activity;
    FinishReceiver(AppListMultiple activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
