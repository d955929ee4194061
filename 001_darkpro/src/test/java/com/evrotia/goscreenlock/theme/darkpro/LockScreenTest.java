/*
 * Runs the shared LockScreenCases on this theme by naming its row, clock, text and charging view
 * classes. setDateFormat writes the static RootView.dateFormat directly, so the pattern applies to
 * RootView as a whole rather than to one instance.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.darkpro.view.ChargingView;
import com.evrotia.goscreenlock.theme.darkpro.view.MarqueeTextView;
import com.evrotia.goscreenlock.theme.darkpro.view.RootView;
import com.evrotia.goscreenlock.theme.darkpro.view.SlidePanelView;
import com.evrotia.goscreenlock.theme.darkpro.view.TimeDigitsView;
import com.evrotia.goscreenlock.theme.testing.LockScreenCases;

public class LockScreenTest extends LockScreenCases {
    @Override
    protected Class<? extends ViewGroup> rowType() {
        return SlidePanelView.class;
    }

    @Override
    protected Class<? extends View> clockType() {
        return TimeDigitsView.class;
    }

    @Override
    protected Class<? extends View> textType() {
        return MarqueeTextView.class;
    }

    @Override
    protected Class<? extends View> chargingType() {
        return ChargingView.class;
    }

    @Override
    protected void setDateFormat(String pattern) {
        RootView.dateFormat = pattern;
    }
}
