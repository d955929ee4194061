/*
 * Handler on the UnlockAppList that rebuilds the list for one message code and switches the shared
 * ThemeUtils.isDragging flag for two others.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

/**
 * <br>功能简述:应用解锁列表刷新处理器
 * <br>功能详细描述:
 * <br>注意:
 */
final class UnlockAppHandler extends Handler {

    final UnlockAppList list;

    UnlockAppHandler(UnlockAppList list) {
        this.list = list;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1001 reloads, 1002 and 1003 set and clear the shared isDragging flag; other codes are
        // ignored.
        if (msg.what == 1001) {
            list.reload();
            // After reload the stored counts are pushed back in, but only when positive; a count
            // of zero is not reapplied.
            if (list.callCount > 0) {
                list.setCallCount(list.callCount);
            }
            if (list.smsCount > 0) {
                list.setSmsCount(list.smsCount);
            }
        } else if (msg.what == 1002) {
            ThemeUtils.isDragging = true;
        } else if (msg.what == 1003) {
            ThemeUtils.isDragging = false;
        }
    }
}
