package com.evrotia.goscreenlock.theme.darkpro.view;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

final class ChargingLoopTask implements Runnable {
	final ChargingView chargingView;

	ChargingLoopTask(ChargingView view) {
		chargingView = view;
	}

	/**
	 * Loops while ThemeUtils.isResumed holds and this thread is the view's animThread, redrawing
	 * about every 30 ms. Blocks its thread.
	 */
	public final void run() {
		while (ThemeUtils.isResumed && chargingView.animThread == Thread.currentThread()) {
			chargingView.postInvalidate();
			try {
				Thread.sleep(30L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			chargingView.boltOffset += chargingView.pulseStep;
			// Past barWidth, the bolt wraps to -50 and re-enters from the left.
			if (chargingView.boltOffset >= chargingView.barWidth)
				chargingView.boltOffset = -50;
		}
	}
}
