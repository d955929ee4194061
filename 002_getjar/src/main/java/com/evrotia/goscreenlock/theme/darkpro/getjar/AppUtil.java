/*
 * Static helpers for the lock screen: collapsing the status bar, a short vibration, and the unlock
 * broadcast. The broadcast nests the activity to open as the EXTRA_INTENT extra of one
 * ACTION_UNLOCK Intent.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.lang.reflect.Method;

/**
 * Calls to the system and to the locker host.
 */
public class AppUtil {
	/** The unlock request the locker host listens for; the same string in both builds. */
	public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.ACTION_UNLOCK";
	public static final String EXTRA_INTENT = "intent";

	/**
	 * Collapses the status bar through reflection.
	 */
	public static void collapseStatusbar(Activity activity) {
		// statusbar is not a public service constant. A null result leaves the bar as it is.
		Object service = activity.getSystemService("statusbar");
		if (service != null) {
			// Scans the public methods for the first one named exactly collapse and invokes it
			// with no arguments. A missing method does nothing, an exception from invoke is
			// printed rather than thrown, and break stops after the first match either way.
			for (Method method : service.getClass().getMethods()) {
				if (method.getName().compareTo("collapse") == 0) {
					try {
						method.invoke(service);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * Pattern {50, 50} waits 50 ms, then vibrates for 50 ms. Repeat index -1 plays it once.
	 */
	public static void vibrate(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] {50, 50}, -1);
	}

	/**
	 * Asks the host to unlock, carrying the activity to open: a package and class open that
	 * activity, the action "phone" the dialer, "sms" messaging; nothing for a plain unlock.
	 */
	public static void sendUnlockWithIntent(Context context, String action, String packageName, String className) {
		Intent target = null;
		// A package with a null class falls through to the action checks. An unknown action sends
		// the request with no extra, which asks only to unlock.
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
