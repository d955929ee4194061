/*
 * Runnable that hides the given UpLineView's alarm view when run, and does nothing if no alarm
 * view exists.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.view.View;

/**
 * <br>功能简述:隐藏线程
 * <br>功能详细描述:
 * <br>注意:
 */
final class HideLineTask implements Runnable {

    final UpLineView view;

    HideLineTask(UpLineView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.alarmView != null) {
            view.alarmView.setVisibility(View.GONE);
        }
    }
}
