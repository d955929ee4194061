/*
 * Caches one list row's title, icon and checkbox views so recycled rows skip findViewById; the
 * holder is stored as the row's tag.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView;

    ImageView iconView;

    CheckBox checkBox;
    
    final AppListAdapter adapter;
    
    ViewHolder(AppListAdapter currentAdapter){
        adapter = currentAdapter;
    }
}
