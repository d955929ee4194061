/*
 * Waits two seconds on the calling thread, then calls RootView.updateAlarm with the given view; an
 * interruption only ends the wait early.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

final class RootDelayTask implements Runnable {
	final RootView rootView;

	RootDelayTask(RootView view) {
		rootView = view;
	}

	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		RootView.updateAlarm(rootView);
	}
}
