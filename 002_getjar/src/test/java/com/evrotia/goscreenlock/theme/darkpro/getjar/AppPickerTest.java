/*
 * Runs the shared AppPickerCases against this build's picker. It names the list, yes and no button
 * ids and the over-limit tip string.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

import com.evrotia.goscreenlock.theme.testing.AppPickerCases;

public class AppPickerTest extends AppPickerCases {
    @Override
    protected int listId() {
        return R.id.list;
    }

    @Override
    protected int okId() {
        return R.id.yes;
    }

    @Override
    protected int cancelId() {
        return R.id.no;
    }

    @Override
    protected int limitText() {
        return R.string.overflow_tip;
    }
}
