/*
 * Turns a tap on the lock screen into one unlock broadcast. launch picks the activity to open: a
 * named launcher activity first, otherwise the dialer or messaging shortcut chosen by action. It
 * then nests that activity as the EXTRA_INTENT extra of an ACTION_UNLOCK Intent and sends it
 * through the given context.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the locker host to unlock: one broadcast that carries, under EXTRA_INTENT, the activity to
 * open once unlocked, or nothing for a plain unlock.
 */
public final class ActionLauncher {
    public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.ACTION_UNLOCK";
    public static final String EXTRA_INTENT = "intent";

    /**
     * A package and class open that activity; otherwise the action "phone" opens the dialer and
     * "sms" messaging.
     */
    public static void launch(Context context, String action, String packageName, String className) {
        Intent target = null;
        // Both names must be non-null. A package with a null class falls through to the action
        // checks, so ("phone", "com.example", null) opens the dialer. An action other than phone
        // or sms leaves target null, and the request then asks only to unlock.
        if (packageName != null && className != null) {
            target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(packageName, className);
        } else if ("phone".equals(action)) {
            target = new Intent(Intent.ACTION_DIAL);
        } else if ("sms".equals(action)) {
            target = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING);
        }
        Intent request = new Intent(ACTION_UNLOCK);
        if (target != null) {
            request.putExtra(EXTRA_INTENT, target);
        }
        context.sendBroadcast(request);
    }
}
