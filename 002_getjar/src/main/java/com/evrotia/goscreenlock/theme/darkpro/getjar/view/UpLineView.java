/*
 * Draws the lock-screen header: a dividing line, the time, date, weekday, next-alarm text and a
 * charging indicator, all in one FrameLayout. Each child is placed by margins taken as fractions
 * of Global.ScreenWidth and Global.ScreenHeight. init builds the children and then registers a
 * receiver for ACTION_TIME_TICK, which posts updateDateTime to mHandler about once a minute. The
 * alarm text is read from system settings, and its visibility is set by runnables posted through
 * mHandler that also check mIsDisplayDate. Each init registers the receiver, so it must be paired
 * with one onDestroy, which unregisters it.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;
import com.evrotia.goscreenlock.theme.darkpro.getjar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpLineView extends FrameLayout {
	private TimeView mTimeView = null;
	
	private AlphaTextView mDateView = null;
	
	private AlphaTextView mWeekView = null;
	
	private AlphaTextView mAlarmView = null;
	
	private ChargingView mChargingView = null;
	
	/**
	 * Filled by getAlarm: null, the raw settings string, or that value formatted as "EE HH:mm"
	 * when it is numeric.
	 */
	private String mNextAlarm = null;

	/**
	 * Created with the object, so posted runnables run on the thread that built this view.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Set by setDisplayDate and read by the posted alarm runnables, so a late post cannot show the
	 * alarm while the date block is hidden.
	 */
	private boolean mIsDisplayDate = true;

	private Context mContext = null;
	
	/**
	 * Only time ticks are handled; the update is posted to mHandler rather than run inside
	 * onReceive.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
				mHandler.post(new Runnable() {
					public void run() {
						updateDateTime();
					}
				});
			}
		}
	};

	public UpLineView(Context context) {
		super(context);

		init(context);
	}

	public UpLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	/**
	 * In a FrameLayout, children added later draw on top of earlier ones. registerReceiver comes
	 * last and needs mContext already set.
	 */
	public void init(Context context) {
		mContext = context;

		initTopLine();
		initTime();
		initDate();
		initWeek();
		initAlarm();
		initCharging();

		registerReceiver();
	}
	
	private void initTopLine() {
		ImageView topLine = new ImageView(mContext);
		topLine.setImageResource(R.drawable.dividing_line);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		fllp.gravity = Gravity.TOP;
		topLine.setLayoutParams(fllp);
		addView(topLine);
	}

	private void initTime() {
		mTimeView = new TimeView(mContext, "time", 0);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// With a screen height of 800 the time sits 40 px from the top.
		fllp.topMargin = Global.ScreenHeight / 20;
		mTimeView.setLayoutParams(fllp);
		// getTime24() is used as an index into mStrTimeFormat to choose the 12- or 24-hour
		// pattern.
		String strTime = Global.getDateTime(TimeView.mStrTimeFormat[mTimeView.getTime24()], 
				mContext);
		mTimeView.setTime(strTime);
		addView(mTimeView);
	}
	
	private void initWeek() {
		mWeekView = new AlphaTextView(mContext);
		mWeekView.setFontSize(Global.dip2px(28.0f));
		mWeekView.setFontColor(0xfff0f0f0);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		// On an 800x480 screen the weekday is at top 160 and left 24.
		fllp.topMargin = Global.ScreenHeight / 5;
		fllp.leftMargin = Global.ScreenWidth / 20;
		mWeekView.setLayoutParams(fllp);
		String strWeek = Global.getDateTime("EEEE", mContext);
		mWeekView.setText(strWeek);
		
		addView(mWeekView);
	}

	private void initDate() {
		mDateView = new AlphaTextView(mContext);
		mDateView.setFontSize(Global.dip2px(18.0f));
		mDateView.setFontColor(0xfff0f0f0);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		// On an 800x480 screen: 800 / 4.5 = 177.7, truncated to 177, and 480 / 1.6 = 300, so the
		// date sits at right of centre.
		fllp.topMargin = (int)(Global.ScreenHeight / 4.5);
		fllp.leftMargin = (int) (Global.ScreenWidth / 1.6);
		mDateView.setLayoutParams(fllp);
		String date = Global.getDateTime(checkDateFormat(RootView.mDateFormat), mContext);
		mDateView.setText(date);
		addView(mDateView);
	}
	
	private void initAlarm() {
		if (mContext != null) {
			mAlarmView = new AlphaTextView(mContext);
			mAlarmView.setFontSize(Global.dip2px(18.0f));
			mAlarmView.setFontColor(0xfff0f0f0);
			mAlarmView.setDrawable(Global.getDrawable(mContext, "alarm"));

			FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
			// On 800x480: 800 / 3.7 = 216.2, giving 216, with the same left margin as the weekday.
			fllp.topMargin = (int)(Global.ScreenHeight / 3.7);
			fllp.leftMargin = Global.ScreenWidth / 20;
			mAlarmView.setLayoutParams(fllp);
			
			// isAlarm also posts the matching visibility change. The post runs after addView
			// below, so the new view ends up shown or hidden accordingly.
			if (isAlarm()) {
				mAlarmView.setText(mNextAlarm);
			}
			
			addView(mAlarmView);
		}
	}
	
	private void initCharging() {
		mChargingView = new ChargingView(mContext);
		// On 800x480 this gives x = 300, the date's column, and y = 800 / 3.4 = 235.
		mChargingView.setPosition((int) (Global.ScreenWidth / 1.6), (int)(Global.ScreenHeight / 3.4));
		addView(mChargingView);
	}

	/**
	 * Returns true only when the alarm text has more than two characters; for example, null, ""
	 * and "7" all return false and hide the view. The visibility change is posted rather than
	 * applied at once.
	 */
	private boolean isAlarm() {
		getAlarm();
		if (mHandler != null) {
			if (mNextAlarm == null || mNextAlarm.equals("") 
					|| mNextAlarm.length() <= 2) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mAlarmView != null) {
							mAlarmView.setVisibility(View.GONE);
						}
					}
				});
				
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mAlarmView != null && mIsDisplayDate) {
							mAlarmView.setVisibility(View.VISIBLE);
						}
					}
				});
				
				return true;
			}
		}

		return false;
	}

	/**
	 * A numeric setting is taken as epoch milliseconds and formatted in the default locale, for
	 * example as a short weekday followed by HH:mm. Any other value is kept as is.
	 */
	private String getAlarm() {
		if (mContext != null) {
			mNextAlarm = Settings.System.getString(mContext.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED);
			if (Global.isNumeric(mNextAlarm)) {
				Date date = new Date(Long.parseLong(mNextAlarm));
				SimpleDateFormat sdf= new SimpleDateFormat("EE HH:mm");
				mNextAlarm = sdf.format(date);
			}
		}
		
		return mNextAlarm;
	}

	/**
	 * update next alarm state
	 */
	public void updateAlarmInfo() {
		// Rebuilds the alarm view only when an alarm exists. The runnable removes the view, and
		// initAlarm re-reads the setting and adds a new view at the end of the children. When
		// there is no alarm, the runnable posted by isAlarm hides the current view instead.
		if (isAlarm() && mAlarmView != null && mContext != null) {
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						removeView(mAlarmView);
						mAlarmView = null;
						initAlarm();
						if (mAlarmView != null) {
							if (mIsDisplayDate) {
								mAlarmView.setVisibility(View.VISIBLE);
							} else {
								mAlarmView.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Stores the flag first so that alarm runnables already posted follow the new state.
	 */
	public void setDisplayDate(boolean isDisplay) {
		mIsDisplayDate = isDisplay;
		
		if (isDisplay) {
			if (mDateView != null) {
				mDateView.setVisibility(View.VISIBLE);
			}
			if (mTimeView != null) {
				mTimeView.setVisibility(View.VISIBLE);
			}
			
			if (mWeekView != null) {
				mWeekView.setVisibility(View.VISIBLE);
			}
			
			if (mAlarmView != null) {
				mAlarmView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mDateView != null) {
				mDateView.setVisibility(View.GONE);
			}
			if (mTimeView != null) {
				mTimeView.setVisibility(View.GONE);
			}
			
			if (mWeekView != null) {
				mWeekView.setVisibility(View.GONE);
			}
			
			if (mAlarmView != null) {
				mAlarmView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Applies the new 12/24-hour choice and refreshes all three texts at once instead of waiting
	 * for the next tick.
	 */
	public void updateIsTime24(boolean time24) {
		if (mTimeView != null) {
			mTimeView.setTime24(time24);
			updateDateTime();
		}
	}
	
	/**
	 * Re-reads RootView.mDateFormat on each call, so a changed format shows at the next minute
	 * tick.
	 */
	private void updateDateTime() {
		if (mTimeView != null) {
			String strTime = Global.getDateTime(
					TimeView.mStrTimeFormat[mTimeView.getTime24()], 
					mContext);
			mTimeView.setTime(strTime);
		}
		if (mDateView != null) {
			String date = Global.getDateTime(checkDateFormat(RootView.mDateFormat), 
					mContext);
			mDateView.setText(date);
		}
		
		if (mWeekView != null) {
			String week = Global.getDateTime("EEEE", mContext);
			mWeekView.setText(week);
		}
	}
	
	/**
	 * Maps null and "default" to "yyyy-MM-dd"; any other string is passed through unchanged as the
	 * pattern.
	 */
	private String checkDateFormat(String dateFormat) {
		String result = dateFormat;
		if (result == null) {
			result = "yyyy-MM-dd";
		} else {
			if (result.equals("default")) {
				result = "yyyy-MM-dd";
			}
		}
		
		return result;
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);

		mContext.registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}
	
	/**
	 * Making the view visible and starting its animation go together; hideChargingView undoes
	 * both.
	 */
	public void showChargingView() {
		if (mChargingView != null) {
			mChargingView.setVisibility(View.VISIBLE);
			mChargingView.startChargingAnimation();
		}
	}
	
	public void hideChargingView() {
		if (mChargingView != null) {
			mChargingView.setVisibility(View.GONE);
			mChargingView.stopChargingAnimation();
		}
		
	}
	
	public void updateChargingInfo(int batteryLevel) {
		if (mChargingView != null) {
			mChargingView.updateChargingInfo(batteryLevel);
		}
	}

	/**
	 * unregisterReceiver runs last and relies on mContext, which this method does not clear.
	 */
	public void onDestroy() {
		if (mTimeView != null) {
			mTimeView.onDestroy();
			mTimeView = null;
		}
		
		if (mDateView != null) {
			mDateView.onDestroy();
			mDateView = null;
		}
		
		if (mWeekView != null) {
			mWeekView.onDestroy();
			mWeekView = null;
		}
		
		if (mAlarmView != null) {
			mAlarmView.onDestroy();
			mAlarmView = null;
		}
		
		if (mChargingView != null) {
			mChargingView.onDestroy();
		}
		
		mNextAlarm = null;
		
		unregisterReceiver();
	}
}
