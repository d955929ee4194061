/*
 * Runs the shared UnlockRowsCases with SlidePanelView as this theme's unlock row type.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.darkpro.view.SlidePanelView;
import com.evrotia.goscreenlock.theme.testing.UnlockRowsCases;

public class UnlockRowsTest extends UnlockRowsCases {
    @Override
    protected Class<? extends ViewGroup> rowType() {
        return SlidePanelView.class;
    }
}
