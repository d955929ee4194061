/*
 * Feeds the minute tick into UpLineView and ignores every other action. Each tick is posted to the
 * view's handler as a ReloadTask that holds this receiver. The reload therefore runs on the
 * handler's thread, not inside onReceive.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The time-tick receiver of UpLineView: each ACTION_TIME_TICK posts a ReloadTask to its handler.
 */
final class AppListOwner extends BroadcastReceiver {
    final UpLineView upLineView;

    AppListOwner(UpLineView view) {
        upLineView = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            upLineView.handler.post(new ReloadTask(this));
        }
    }
}
