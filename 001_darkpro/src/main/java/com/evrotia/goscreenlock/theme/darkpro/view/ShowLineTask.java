/*
 * Runnable that shows the UpLineView's alarm view, but only if that view exists and the visible
 * flag is set.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.view.View;

/**
 * <br>功能简述:显示线程
 * <br>功能详细描述:
 * <br>注意:
 */
final class ShowLineTask implements Runnable {

    final UpLineView view;

    ShowLineTask(UpLineView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.alarmView != null) {
            // When visible is false the alarm view keeps its current state, since this task never
            // hides it.
            if (view.visible) {
                view.alarmView.setVisibility(View.VISIBLE);
            }
        }
    }
}
