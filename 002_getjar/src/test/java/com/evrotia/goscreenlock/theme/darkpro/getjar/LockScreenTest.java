/*
 * Runs the shared LockScreenCases on this build. It names AppListItem as the row, TimeView as the
 * clock, AlphaTextView as the text view and ChargingView as the charging display. setDateFormat
 * assigns the static RootView.mDateFormat, so the pattern applies to RootView as a whole rather
 * than to one instance.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.darkpro.getjar.view.AlphaTextView;
import com.evrotia.goscreenlock.theme.darkpro.getjar.view.AppListItem;
import com.evrotia.goscreenlock.theme.darkpro.getjar.view.ChargingView;
import com.evrotia.goscreenlock.theme.darkpro.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.darkpro.getjar.view.TimeView;
import com.evrotia.goscreenlock.theme.testing.LockScreenCases;

public class LockScreenTest extends LockScreenCases {
    @Override
    protected Class<? extends ViewGroup> rowType() {
        return AppListItem.class;
    }

    @Override
    protected Class<? extends View> clockType() {
        return TimeView.class;
    }

    @Override
    protected Class<? extends View> textType() {
        return AlphaTextView.class;
    }

    @Override
    protected Class<? extends View> chargingType() {
        return ChargingView.class;
    }

    @Override
    protected void setDateFormat(String pattern) {
        RootView.mDateFormat = pattern;
    }
}
