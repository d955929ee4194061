/*
 * Toggles one row's checked state when the row is clicked.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.view.View;

/**
 * Handles list item click events.
 */
final class RowClickListener implements View.OnClickListener {

    private final int position;

    private final ViewHolder holder;

    final AppListAdapter adapter;

    RowClickListener(AppListAdapter currentAdapter, int index, ViewHolder viewHolder){
        adapter = currentAdapter;
        position = index;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Flips the Boolean at the bound position in the activity's shared checkedStates, then
        // updates this row's checkbox directly rather than rebinding the list.
        boolean isChecked = !(Boolean) adapter.activity.checkedStates.get(position);
        adapter.activity.checkedStates.set(position, isChecked);
        holder.checkBox.setChecked(isChecked);
    }
}
