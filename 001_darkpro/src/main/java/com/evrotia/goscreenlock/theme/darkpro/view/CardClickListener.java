package com.evrotia.goscreenlock.theme.darkpro.view;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
	final SlidePanelView panel;

	CardClickListener(SlidePanelView slidePanelView) {
		panel = slidePanelView;
	}

	/**
	 * Deletes the stored entries for the panel's className, then notifies the panel's handler.
	 */
	public final void onClick(View view) {
		if (panel.dataStore == null)
			return;
		panel.dataStore.deleteByClassName(panel.className);
		if (panel.eventHandler != null)
			panel.eventHandler.sendEmptyMessage(1001);
	}
}
