/*
 * Shows a scrolling column of app shortcut items on the lock screen. The column has a dividing
 * line at the top, an optional plus item, one item per app row from the database filter query in
 * reverse order, and a trailing unlock item. Each onResume rebuilds the items below the line,
 * restarts their animations and scrolls to the bottom. One MyHandler is handed to every item:
 * REFRESH rebuilds the column and reapplies the cached missed-call and SMS counts, and UNLOCK and
 * UNLOCK_RESET set the shared Global.isUnlock flag. onInterceptTouchEvent reads that flag to
 * decide whether the scroll view may take over a gesture.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;
import com.evrotia.goscreenlock.theme.darkpro.getjar.R;
import com.evrotia.goscreenlock.theme.darkpro.getjar.data.AppInfo;
import com.evrotia.goscreenlock.theme.darkpro.getjar.data.DataBaseHandler;

import java.util.ArrayList;
import java.util.List;

public class UnlockAppList extends ScrollView {
	/**
	 * Message codes that MyHandler switches on; they arrive through the handler passed to each
	 * item with setHandler.
	 */
	private static final int REFRESH = 1001;
	private static final int UNLOCK = 1002;
	private static final int UNLOCK_RESET = 1003;
	
	private Context mContext;
	private List<AppInfo> mAppInfos;
	private LinearLayout mRootLayout;
	private FrameLayout mTopLineLayout;
	private LinearLayout mDefaultAppLayout;
	private DataBaseHandler mDbHandler;
	private AppListItem mPlusItem;
	private AppListItem mUnlockItem;
	private List<AppListItem> mItems;
	private Handler mHandler = null;
	/**
	 * Last missed counts, kept so a REFRESH, which replaces every data item with a new one, can
	 * reapply them.
	 */
	private int mMissedCall = 0;
	private int mMissedSms = 0;
	
	public UnlockAppList(Context context) {
		super(context);
		init(context);
	}

	public UnlockAppList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The top line is added to the root before any item, and removeViews never removes it, so it
	 * always stays the first child.
	 */
	private void init(Context context) {
		mHandler = new MyHandler();
		
		mContext = context;
		mDbHandler = new DataBaseHandler(mContext);
		
		mRootLayout = new LinearLayout(mContext);
		mDefaultAppLayout = new LinearLayout(mContext);
		
		// One params object is shared by both layouts: full width, height wrapping the content.
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mRootLayout.setLayoutParams(lp);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		
		mDefaultAppLayout.setLayoutParams(lp);
		mDefaultAppLayout.setOrientation(LinearLayout.VERTICAL);
		
		initTopLine();
		initPlusItem();
		initUnlock();
		
		// The root layout is the ScrollView's single direct child; all items go inside it.
		addView(mRootLayout);
	}
	
	private void initUnlock() {
		// Built with no icon, class name or package; the final false matches the data items, while
		// the plus item passes true.
		mUnlockItem = new AppListItem(mContext, null, null, null, false);
		mUnlockItem.setHandler(mHandler);
	}
	
	private void initPlusItem() {
		Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), 
				R.drawable.plus);
		mPlusItem = new AppListItem(mContext, icon, null, null, true);
		mPlusItem.setHandler(mHandler);
	}
	
	private void addUnlockItem() {
		if (mRootLayout != null) {
			mRootLayout.addView(mUnlockItem);
		}
	}
	
	private void addPlusItem() {
		if (mRootLayout != null) {
			mRootLayout.addView(mPlusItem);
		}
	}
	
	/**
	 * Makes a new item for each AppInfo on every call and records it in mItems, so removeViews,
	 * updateSms and updatePhone can reach it later. mItems is non-null here because initDataItem
	 * sets it whenever it sets mAppInfos.
	 */
	private void addDataItem() {
		if (mAppInfos != null && mAppInfos.size() > 0 && mRootLayout != null) {
			for (AppInfo app : mAppInfos) {
				AppListItem item = new AppListItem(mContext, 
						app.icon, app.className, 
						app.packageName, false);
				item.setHandler(mHandler);
				mItems.add(item);
				mRootLayout.addView(item);
			}
		}
	}
	
	private void initTopLine() {
		mTopLineLayout = new FrameLayout(mContext);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mTopLineLayout.setLayoutParams(lp);
		
		ImageView topLine = new ImageView(mContext);
		topLine.setImageResource(R.drawable.dividing_line);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fllp.gravity = Gravity.TOP;
		topLine.setLayoutParams(fllp);
		
		mTopLineLayout.addView(topLine);
		
		mRootLayout.addView(mTopLineLayout);
	}
	
	/**
	 * Empties mItems and re-queries the filter table, then reverses the result: a query returning
	 * [A, B, C] is shown as C, B, A. A null result stays null.
	 */
	private void initDataItem() {
		if (mContext != null) {
			if (mDbHandler == null) {
				mDbHandler = new DataBaseHandler(mContext);
			}
			
			if (mItems == null) {
				mItems = new ArrayList<AppListItem>();
			} else {
				mItems.clear();
			}
			mAppInfos = mDbHandler.queryAllFromFilter();
			
			// show the filtered apps in reverse order
			if (mAppInfos != null) {
				List<AppInfo> reversed = new ArrayList<AppInfo>();
				for (int i = mAppInfos.size() - 1; i >= 0; i--) {
					reversed.add(mAppInfos.get(i));
				}
				mAppInfos = reversed;
			}
		}
	}
	
	/**
	 * Detaches only the views this class tracks. It must run before initDataItem clears mItems, or
	 * the old item views would stay in the layout.
	 */
	private void removeViews() {
		if (mRootLayout != null) {
			if (mItems != null) {
				for (AppListItem item : mItems) {
					mRootLayout.removeView(item);
				}
			}
			if (mPlusItem != null) {
				mRootLayout.removeView(mPlusItem);
			}
			if (mUnlockItem != null) {
				mRootLayout.removeView(mUnlockItem);
			}
		}
	}
	
	/**
	 * Only existing items whose isSms() is true get the count. The value is stored even when no
	 * item matches.
	 */
	public void updateSms(int missed) {
		this.mMissedSms = missed;
		if (mItems != null) {
			for (AppListItem item : mItems) {
				if (item.isSms()) {
					item.setMissed(missed);
				}
			}
		}
	}
	
	public void updatePhone(int missed) {
		this.mMissedCall = missed;
		if (mItems != null) {
			for (AppListItem item : mItems) {
				if (item.isPhone()) {
					item.setMissed(missed);
				}
			}
		}
	}
	
	/**
	 * The plus item is added only when the query is null or returns fewer than 7 apps. With 6 apps
	 * the column is line, plus, 6 items, unlock; with 7 it is line, 7 items, unlock.
	 */
	private void refresh() {
		removeViews();
		initDataItem();
		
		if (mAppInfos == null) {
			addPlusItem();
		} else {
			if (mAppInfos.size() < 7) {
				addPlusItem();
			}
		}
		
		addDataItem();
		addUnlockItem();
		
		// The plus and unlock items are reused across refreshes, so their unlock state is reset
		// here; the data items are brand new.
		if (mPlusItem != null) {
			mPlusItem.resetUnlock();
		}
		
		if (mUnlockItem != null) {
			mUnlockItem.resetUnlock();
		}
	}
	
	private void stopItemsAnimation() {
		if (mItems != null) {
			for (AppListItem item : mItems) {
				item.stopAnimation();
			}
		}
		
		if (mPlusItem != null) {
			mPlusItem.stopAnimation();
		}
		
		if (mUnlockItem != null) {
			mUnlockItem.stopAnimation();
		}
	}
	
	private void startItemsAnimation() {
		if (mItems != null) {
			for (AppListItem item : mItems) {
				item.startAnimation();
			}
		}
		
		if (mPlusItem != null) {
			mPlusItem.startAnimation();
		}
		
		if (mUnlockItem != null) {
			mUnlockItem.startAnimation();
		}
	}
	
	public void onPause() {
		stopItemsAnimation();
	}
	
	public void onResume() {
		refresh();
		startItemsAnimation();
		// Deferred with post so the scroll runs on a later pass of the UI thread, after the newly
		// added items have been laid out.
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * Releases the items and drops every reference, so no other method should run after this.
	 */
	public void onDestroy() {
		mContext = null;
		mTopLineLayout = null;
		mRootLayout = null;
		mDbHandler = null;
		mAppInfos = null;
		mDefaultAppLayout = null;
		
		if (mPlusItem != null) {
			mPlusItem.onDestroy();
			mPlusItem = null;
		}
		
		if(mUnlockItem != null) {
			mUnlockItem.onDestroy();
			mUnlockItem = null;
		}
		
		if (mItems != null) {
			for (AppListItem item : mItems) {
				item.onDestroy();
			}
			
			mItems.clear();
			mItems = null;
		}
	}
	
	/**
	 * Created in init with the default constructor, so it handles messages on the thread that
	 * built the view.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Counts are reapplied only when positive, because refresh itself leaves the new items
			// with no missed count.
			if (msg.what == REFRESH) {
				refresh();
				if (mMissedCall > 0) {
					updatePhone(mMissedCall);
				}
				
				if (mMissedSms > 0) {
					updateSms(mMissedSms);
				}
			} else if (msg.what == UNLOCK) {
				Global.isUnlock = true;
			} else if (msg.what == UNLOCK_RESET) {				
				Global.isUnlock = false;
			}
		}
	}

	/**
	 * ACTION_UP and ACTION_CANCEL clear the flag before it is tested, so the next gesture always
	 * starts with scrolling allowed.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean result = false;
		
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			Global.isUnlock = false;
		}
		
		// while an item is being dragged to unlock, the list does not intercept
		if (Global.isUnlock) {
			result = false;
		} else {
			result = super.onInterceptTouchEvent(ev);
		}
		
		return result;
	}
}
