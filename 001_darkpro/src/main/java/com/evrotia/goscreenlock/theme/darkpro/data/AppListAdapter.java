/*
 * Binds the activity's shared appList and checkedStates to list rows. The row count comes from
 * appList, and each row shows the ResolveInfo's label and icon, loaded through the activity's
 * PackageManager, beside a checkbox set from checkedStates at the same index. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.darkpro.R;

/**
 * List Adapter
 */
final class AppListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final AppListMultiple activity;

    /**
     * @param currentActivity
     * 			当前的Activity
     */
    public AppListAdapter(AppListMultiple currentActivity) {
        activity = currentActivity;
        inflater = LayoutInflater.from(currentActivity);
    }

    @Override
    public final int getCount() {
        // Zero rows until LoadAppsTask has stored appList, and again after onDestroy nulls it.
        return null != activity.appList ? activity.appList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the ResolveInfo; callers read appList directly.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (null == activity.appList) {
            return null;
        }
        View item = convertView;
        ViewHolder holder = null;
        ResolveInfo info = (ResolveInfo) activity.appList.get(position);
        if (item == null) {
            item = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) item.findViewById(R.id.app_title);
            holder.iconView = (ImageView) item.findViewById(R.id.logoView);
            holder.checkBox = (CheckBox) item.findViewById(R.id.chkItem);
            item.setBackgroundResource(R.drawable.table_item_s);
            item.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the data below is rebound.
            holder = (ViewHolder) item.getTag();
        }
        holder.titleView.setText(info.loadLabel(activity.packageManager));
        holder.iconView.setBackgroundDrawable(info.loadIcon(activity.packageManager));
        // Unboxing assumes checkedStates has an entry for every index of appList; LoadAppsTask
        // builds exactly one per app.
        holder.checkBox.setChecked((Boolean) activity.checkedStates.get(position));
        // 设置列表各项的点击事件
        RowClickListener clickListener = new RowClickListener(this, position, holder);
        // A recycled view may now show a different position, so its listener is replaced on every
        // bind.
        item.setOnClickListener(clickListener);
        return item;
    }
}
