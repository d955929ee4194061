/*
 * Runs the shared UnlockRowsCases with AppListItem as this build's unlock row type.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.darkpro.getjar.view.AppListItem;
import com.evrotia.goscreenlock.theme.testing.UnlockRowsCases;

public class UnlockRowsTest extends UnlockRowsCases {
    @Override
    protected Class<? extends ViewGroup> rowType() {
        return AppListItem.class;
    }
}
