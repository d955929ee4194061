/*
 * Shows a checkable list of launcher apps and saves the ticked ones as the stored app records.
 * onCreate loads the apps on a worker thread and ticks each app whose activity class already has a
 * record. It then posts APP_LOADING_FINISHED so handleMessage binds MyAdapter on the main thread.
 * Tapping a row flips its entry in mCheckList. The yes button turns the ticks into records to
 * delete and apps to insert, and saves them on another thread if no more than the limit are
 * ticked. The window is shown as a system alert, swallows several hardware keys and closes when
 * the screen turns off.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.darkpro.getjar.AppUtil;
import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;
import com.evrotia.goscreenlock.theme.darkpro.getjar.R;

import java.util.ArrayList;
import java.util.List;

public class AppListMultiple extends Activity implements Handler.Callback,
		View.OnClickListener {

	private static final int APP_LOADING_FINISHED = 1;

	/**
	 * Launcher activities in display order; entry i here, entry i of mCheckList and adapter
	 * position i all refer to the same app.
	 */
	private List<ResolveInfo> mAppList = null;

	/**
	 * Tick state per row, parallel to mAppList; row clicks write it on the main thread and the yes
	 * button reads it.
	 */
	private List<Boolean> mCheckList = null;

	private PackageManager mPackageManager = null;

	private MyAdapter mAdapter = null;

	private Handler mHandle = new Handler(this);

	private ListView mList = null;

	private Button mButtonYes = null;

	private Button mButtonNo = null;

	/**
	 * Upper bound on how many apps may be ticked when saving; it stays 0 until loading finishes.
	 */
	private int mResidualNum = 0;

	private DataBaseHandler mDbHandler = null;

	/**
	 * Stored records as read when the activity opened, with uninstalled packages already filtered
	 * out; used to find records to delete.
	 */
	private List<AppInfo> mDataInfos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applist_multiple);
		mDbHandler = new DataBaseHandler(this);
		mList = (ListView) findViewById(R.id.list);
		mButtonYes = (Button) findViewById(R.id.yes);
		mButtonNo = (Button) findViewById(R.id.no);
		mButtonYes.setOnClickListener(this);
		mButtonNo.setOnClickListener(this);
		mPackageManager = getPackageManager();
		final ProgressDialog progressDialog = ProgressDialog
				.show(AppListMultiple.this, null, getString(R.string.loading_app),
						true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initAppList();
				// Set to the full limit rather than the free slots, because saving deletes every
				// stored record left unticked, so the final count equals the number of ticked
				// apps.
				mResidualNum = DataBaseHandler.MAX_RECORD;
				if (mHandle != null) {
					// The Handler was created on the main thread, so the message is handled there
					// and the adapter is never built on this worker.
					mHandle.sendEmptyMessage(APP_LOADING_FINISHED);
				}
				progressDialog.dismiss();
			}
		}).start();
		// Finishes the activity whenever the screen turns off; the receiver is unregistered in
		// onDestroy.
		registerReceiver();
	}

	private void setOverlayWindowType() {
		// Applied from both onStart and onAttachedToWindow.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setOverlayWindowType();
	}

	public void onAttachedToWindow() {
		setOverlayWindowType();
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			AppUtil.collapseStatusbar(AppListMultiple.this);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Builds the adapter only after initAppList has filled both lists on the worker thread,
		// and not once onDestroy has dropped the list view.
		if (msg.what == APP_LOADING_FINISHED && mList != null) {
			mAdapter = new MyAdapter();
			mList.setAdapter(mAdapter);
		}
		// Returning false lets the Handler fall through to its own handleMessage as well.
		return false;
	}

	/**
	 * If Global.getLauncherApps returns null, mCheckList stays null and the adapter shows no rows.
	 * If there are no stored records, every box starts unticked. The lists are built in locals and
	 * kept at the end, since onDestroy may clear the fields while this thread runs.
	 */
	private void initAppList() {
		DataBaseHandler dbHandler = mDbHandler;
		List<ResolveInfo> appList = Global.getLauncherApps(AppListMultiple.this);
		if (appList != null && dbHandler != null) {
			List<AppInfo> dataInfos = dbHandler.queryAllFromFilter();
			int size = appList.size();
			List<Boolean> checkList = new ArrayList<Boolean>();
			if (dataInfos != null) {
				int dataSize = dataInfos.size();
				// Nested scan over apps and records, each inner loop stopping at the first match;
				// with 40 apps and 7 records that is at most 280 comparisons.
				for (int i = 0; i < size; i++) {
					String classname = appList.get(i).activityInfo.name;
					boolean result = false;
					for (int j = 0; j < dataSize; j++) {
						String listClassname = dataInfos.get(j).className;
						// A null or empty class name never counts as stored, so such an app starts
						// unticked.
						if (listClassname != null 
								&& classname != null
								&& !listClassname.equals("") 
								&& !classname.equals("")
								&& listClassname.equals(classname)) {
							result = true;
							break;
						}
					}
					// Index i always equals the current size here, so this appends.
					checkList.add(i, result);
				}
			} else {
				for (int i = 0; i < size; i++) {
					checkList.add(false);
				}
			}
			mDataInfos = dataInfos;
			mCheckList = checkList;
			mAppList = appList;
		}
	}

	/**
	 * Reads mAppList, mCheckList and mPackageManager from the activity, so it must only be created
	 * after initAppList has set them.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = LayoutInflater
				.from(AppListMultiple.this);

		class ViewHolder {

			TextView text;

			ImageView icon;

			CheckBox checkBox;
		}

		public MyAdapter() {

		}

		@Override
		public int getCount() {
			return mAppList != null ? mAppList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (mAppList == null) {
				return null;
			}
			final ViewHolder holder;
			ResolveInfo app = mAppList.get(position);
			// A new row is inflated once and keeps its child views in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (view == null) {
				view = mInflater.inflate(R.layout.multi_choice_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) view.findViewById(R.id.app_label);
				holder.icon = (ImageView) view.findViewById(R.id.app_icon);
				holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				view.setBackgroundResource(R.drawable.list_item_selector);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.text.setText(app.loadLabel(mPackageManager));
			holder.icon.setBackgroundDrawable(app.loadIcon(mPackageManager));
			holder.checkBox.setChecked(mCheckList.get(position));
			// A fresh listener is attached on every bind so a recycled row toggles the entry for
			// its current position, not the one it was first built for.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = !mCheckList.get(position);
					mCheckList.set(position, isChecked);
					holder.checkBox.setChecked(isChecked);
				}
			});
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonYes) {
			if (mAppList != null && mCheckList != null) {
				int size = mAppList.size();
				// Apps ticked now; this list is handed to insertDataBase on save.
				final ArrayList<ResolveInfo> add_infos = new ArrayList<ResolveInfo>();
				final ArrayList<String> delete_infos = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					if (mCheckList.get(i)) {
						add_infos.add(mAppList.get(i));
					}
				}
				int addSize = add_infos.size();
				// Any stored record whose class matches no ticked app is queued for deletion,
				// including records whose app is missing from the launcher list.
				if (mDataInfos != null) {
					int dataSize = mDataInfos.size();
					for (int i = 0; i < dataSize; i++) {
						String classname = mDataInfos.get(i).className;
						boolean result = false;
						for (int j = 0; j < addSize; j++) {
							String listClassname = add_infos.get(j).activityInfo.name;
							if (classname != null
									&& listClassname != null && classname
									.equals(listClassname)) {
								result = true;
								break;
							}
						}
						if (!result) {
							delete_infos.add(classname);
						}
					}
				}

				// Example with the limit 7: ticking 7 apps saves, while ticking 8 shows the
				// overflow toast, writes nothing and leaves the activity open.
				if (addSize <= mResidualNum) {
					final ProgressDialog progressDialog = ProgressDialog.show(AppListMultiple.this,
							null, getString(R.string.saving_app), true, false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (mDbHandler != null) {
								// Runs off the main thread because icons are compressed and
								// written through the content resolver. insertDataBase removes
								// already-stored entries from add_infos.
								mDbHandler.deleteAppInfo(delete_infos);
								mDbHandler.insertDataBase(add_infos);
							}
							progressDialog.dismiss();
							// The activity closes only after both writes finish; the no button
							// closes it without writing.
							finish();
						}
					}).start();
				} else {
					Toast.makeText(AppListMultiple.this, R.string.overflow_tip,
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (v == mButtonNo) {
			AppListMultiple.this.finish();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
	}

	private void unRegisterReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears and nulls the fields so that a load thread still running sees null; handleMessage
		// checks mList and the save thread checks mDbHandler for that.
		super.onDestroy();
		unRegisterReceiver();
		if (mAppList != null) {
			mAppList.clear();
			mAppList = null;
		}

		if (mCheckList != null) {
			mCheckList.clear();
			mCheckList = null;
		}

		if (mDataInfos != null) {
			mDataInfos.clear();
			mDataInfos = null;
		}

		mPackageManager = null;
		mAdapter = null;
		mList = null;
		mButtonYes = null;
		mButtonNo = null;
		mResidualNum = 0;
		mDbHandler = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes each listed key so the default dispatch never sees it; every
		// other key goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
				|| event.getKeyCode() == KeyEvent.KEYCODE_CALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_CAMERA
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
