/*
 * Runnable that makes the holder's upLineView refresh its texts; both must be non-null when it
 * runs.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

/**
 * <br>功能简述:刷新线程
 * <br>功能详细描述:
 * <br>注意:
 */
final class ReloadTask implements Runnable {
    final AppListOwner holder;

    ReloadTask(AppListOwner holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.upLineView.refreshTexts();
    }
}
