package com.evrotia.goscreenlock.theme.darkpro.view;

import android.view.View;

/**
 * <br>功能简述:重设线程
 * <br>功能详细描述:
 * <br>注意:
 */
final class ResetLineTask implements Runnable {

    final UpLineView view;

    ResetLineTask(UpLineView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The old alarm view is removed before a new one is added.
        view.removeView(view.alarmView);
        view.addAlarmView();
        // addAlarmView may leave alarmView null. Otherwise the new view is matched to the visible
        // flag.
        if (view.alarmView != null) {
            if (view.visible) {
                view.alarmView.setVisibility(View.VISIBLE);
            } else {
                view.alarmView.setVisibility(View.GONE);
            }
        }
    }
}
