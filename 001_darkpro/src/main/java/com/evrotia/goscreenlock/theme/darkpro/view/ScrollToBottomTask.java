/*
 * Runnable that scrolls the given UnlockAppList all the way to its bottom when run.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.widget.ScrollView;

/**
 * <br>功能简述:底部滚动线程
 * <br>功能详细描述:
 * <br>注意:
 */
final class ScrollToBottomTask implements Runnable {

    final UnlockAppList list;

    ScrollToBottomTask(UnlockAppList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        // Besides scrolling, ScrollView.fullScroll also moves focus to the bottom-most focusable
        // child.
        list.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
