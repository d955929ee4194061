/*
 * Builds the lock screen's root frame: UpLineView fills the top half and UnlockAppList sits below
 * it, starting at 35% of the screen height. init also records the screen size in Global. The host
 * passes settings to onStart as a Bundle and sends call, SMS and battery events to onMonitor. The
 * values are stored here and passed on to the two children. onResume and onPause toggle
 * Global.isRunning and the charging display, and onDestroy releases both children.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;
import com.evrotia.goscreenlock.theme.darkpro.getjar.R;

public class RootView extends FrameLayout {

	/**
	 * Static, so the values written by onStart are shared by every instance.
	 */
	public static boolean mIsquake = true;
	public static String mDateFormat = "default";

	private boolean mIsDisplayDate = true;// 上划区域先是否显示日期

	private DisplayMetrics mDm = null;
	private Context mContext = null;
	private int mWidth = 480;
	private int mHeight = 800;

	private int mIsTime24 = 0;
	private int mCall = 0;
	private int mSMS = 0;
	private int mBatteryState = 0;// 充电状态：0为没充电，1为充电，2为充满电
	private int mBatteryLevel = 0;// 电池电量0%-100%
	private int mLockBG = 0;// 背景图点，0:内置背景图，1 : 主题提供背景图

	private UpLineView mUpLineView = null;
	private UnlockAppList mUnlockView = null;

	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mDm = context.getResources().getDisplayMetrics();
		mWidth = mDm.widthPixels;
		mHeight = mDm.heightPixels;
		// Global's screen size and scale are set before the children are built, because
		// addUplineView and addUnLockView size them from Global.ScreenHeight.
		Global.ScreenWidth = mWidth;
		Global.ScreenHeight = mHeight;
		Global.setScale(context);

		addUplineView();
		addUnLockView();

	}

	/**
	 * 添加上解锁区域
	 */
	private void addUplineView() {
		mUpLineView = new UpLineView(mContext);
		// Example: on an 800-pixel-high screen the upper area is 400 pixels high.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, Global.ScreenHeight / 2);
		mUpLineView.setLayoutParams(params);
		addView(mUpLineView);
	}

	/**
	 * 添加下解锁区域
	 */
	private void addUnLockView() {
		mUnlockView = new UnlockAppList(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// Example: 800 pixels high gives a top margin of 280, so the lower area overlaps the
		// bottom of the upper one.
		params.topMargin = (int) (Global.ScreenHeight * 0.35f);
		mUnlockView.setLayoutParams(params);
		addView(mUnlockView);
	}

	public void onStart(Bundle parms) {
		if (parms != null) {
			// Bundle getters return false, 0 or null for absent keys, so a missing key resets the
			// stored value.
			mIsDisplayDate = parms.getBoolean("isdisplaydate");
			mDateFormat = parms.getString("dateformat");
			parms.getBoolean("islocksound");
			parms.getBoolean("isunlocksound");
			mIsquake = parms.getBoolean("isquake");
			parms.getString("name");
			mIsTime24 = parms.getInt("istime24");
			mCall = parms.getInt("call");
			mSMS = parms.getInt("sms");
			mBatteryState = parms.getInt("batterystate");
			mBatteryLevel = parms.getInt("batterylevel");
			mLockBG = parms.getInt("lockbg");

			updateBG(mLockBG);

			/**************** 设置上锁区 *********************************************/
			if (mUpLineView != null) {
				mUpLineView.updateIsTime24(mIsTime24 == 1);
				mUpLineView.setDisplayDate(mIsDisplayDate);
				// The battery state and level are applied only when mUpLineView exists.
				updateBatteryState(mBatteryState);// 更新电池状态
				updateBatteryLevel(mBatteryLevel);// 更新电池电量
			}
		}
	}

	public void onMonitor(Bundle data) {
		if (data != null) {
			String type = data.getString("type");
			// param is read for every type; an unrecognised type changes nothing. Stored values
			// are replayed by onResume.
			int param = data.getInt("param");

			if (type.equals("call")) {
				mCall = param;
				updateCall(param);
			} else if (type.equals("sms")) {
				mSMS = param;
				updateSMS(param);
			} else if (type.equals("batterystate")) {
				mBatteryState = param;
				updateBatteryState(param);
			} else if (type.equals("batterylevel")) {
				mBatteryLevel = param;
				updateBatteryLevel(param);
			}
		}
	}

	public void updateSMS(int sms) {
		if (mUnlockView != null) {
			mUnlockView.updateSms(sms);
		}
	}

	public void updateCall(int call) {
		if (mUnlockView != null) {
			mUnlockView.updatePhone(call);
		}
	}

	/**
	 * 更新电池状态
	 * 
	 * @param batteryState : 电池状态
	 */
	private void updateBatteryState(int batteryState) {
		// Values other than 0 to 3 leave the charging view as it is.
		switch (batteryState) {
			case 0 :// 没充电
				if (mUpLineView != null) {
					mUpLineView.hideChargingView();
				}
				break;
			case 1 :// 正在充电
				if (mUpLineView != null) {
					mUpLineView.showChargingView();
				}
				break;
			case 2 :// 充满电
				if (mUpLineView != null) {
					mUpLineView.hideChargingView();
				}
				break;
			case 3 :
				if (mUpLineView != null) {
					mUpLineView.showChargingView();
				}
				break;
		}
	}

	/**
	 * 更新电池电量
	 * 
	 * @param batteryLevel : 电池电量
	 */
	private void updateBatteryLevel(int batteryLevel) {
		if (mUpLineView != null) {
			mUpLineView.updateChargingInfo(batteryLevel);
		}
	}

	/**
	 * 更新闹钟
	 */
	private void onUpdateAlarm() {
		if (mUpLineView != null) {
			mUpLineView.updateAlarmInfo();
		}
	}

	public void onStop() {

	}

	public void onResume() {
		// ChargingView's refresh loop runs only while this flag is true, so it is set before the
		// charging view may be shown below.
		Global.isRunning = true;
		if (mUnlockView != null) {
			mUnlockView.onResume();
		}

		// Replays the last stored counts onto UnlockAppList.
		updateCall(mCall);
		updateSMS(mSMS);

		// The charging animation shows for states 1 and 3, as a battery-state update shows it.
		updateBatteryState(mBatteryState);

		// 更新闹钟，延迟加载
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The 2 s wait runs on a new thread, so onUpdateAlarm and
					// UpLineView.updateAlarmInfo are called off the UI thread.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				onUpdateAlarm();
			}
		}).start();
	}

	public void onPause() {
		// Clearing the flag ends any ChargingView refresh loop at its next check.
		Global.isRunning = false;
		if (mUnlockView != null) {
			mUnlockView.onPause();
		}
		if (mUpLineView != null) {
			mUpLineView.hideChargingView();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches this frame, so none passes to views
		// beneath it.
		return true;
	}

	public void onDestroy() {
		mDm = null;

		if (null != mUpLineView) {
			mUpLineView.onDestroy();
		}

		if (null != mUnlockView) {
			mUnlockView.onDestroy();
		}

		// The children release their own resources first and are then removed.
		removeAllViews();
		mContext = null;
	}

	/**
	 * 更新壁纸
	 * 
	 * @param bgResourceId
	 */
	public void updateBG(int bgResourceId) {
		// Any nonzero value clears this view's own background instead of setting one.
		if (bgResourceId == 0) {
			setBackgroundResource(R.drawable.bg);
		} else {
			setBackgroundDrawable(null);
		}
	}
}
