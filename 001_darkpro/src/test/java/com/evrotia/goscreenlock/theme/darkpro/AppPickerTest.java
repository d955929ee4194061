/*
 * Runs the shared AppPickerCases against this theme's picker. It supplies the list, OK and cancel
 * ids and the string shown when a selection passes its limit.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import com.evrotia.goscreenlock.theme.testing.AppPickerCases;

public class AppPickerTest extends AppPickerCases {
    @Override
    protected int listId() {
        return R.id.listData;
    }

    @Override
    protected int okId() {
        return R.id.button_ok;
    }

    @Override
    protected int cancelId() {
        return R.id.button_cancel;
    }

    @Override
    protected int limitText() {
        return R.string.selection_limiteds;
    }
}
