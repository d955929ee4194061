/*
 * Builds a lock-screen header from a background image, time digits, date, weekday, alarm line and
 * charging indicator, each placed by margins computed as fractions of ThemeUtils' screen size.
 * Both constructors build everything through initViews, which finally registers timeTickReceiver
 * for minute ticks on the given context. refreshTexts reformats time, date and weekday. The alarm
 * line follows the system next-alarm setting and is shown, hidden or reset through tasks posted to
 * the handler. release frees the child views and unregisters the receiver, so it must run only
 * once, because unregistering twice throws.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.darkpro.R;
import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpLineView extends FrameLayout {

	private TimeDigitsView timeView = null;
	private MarqueeTextView dateView = null;
	private MarqueeTextView weekView = null;
	MarqueeTextView alarmView = null;
	private ChargingView chargingView = null;

	private String nextAlarmText = null;
	final Handler handler = new Handler();
	boolean visible = true;

	public UpLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}


	public UpLineView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Assigned in initViews. Field initializers, including this null and timeTickReceiver below,
	 * run before the constructor bodies call initViews.
	 */
	private Context context = null;
	private void initViews(Context context) {
		this.context = context;
		ImageView bgImg = new ImageView(this.context);
		bgImg.setImageResource(R.drawable.ic_uplayout_bg);
		LayoutParams bgImgLp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		bgImgLp.gravity = Gravity.TOP;
		bgImg.setLayoutParams(bgImgLp);
		addView(bgImg);
		
		timeView = new TimeDigitsView(this.context, "time");
		LayoutParams timeLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// With a screen height of 800 the margins come out as 40 for time, 177 for date, 160 for
		// weekday and 216 for the alarm line, and the charging origin y is 235.
		timeLp.topMargin = ThemeUtils.screenHeight / 20;
		timeView.setLayoutParams(timeLp);
		String curtime = ThemeUtils.formatDate(TimeDigitsView.TIME_FORMATS[timeView
							.getFormatMode()], this.context);
		timeView.setTimeText(curtime);

		addView(timeView);
	
		dateView = new MarqueeTextView(this.context);
		dateView.setFontSize(ThemeUtils.dip2px(18F));
		dateView.resetColor();
		LayoutParams dateLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		dateLp.topMargin = (int) (ThemeUtils.screenHeight / 4.5);
		// The date and the charging indicator share the x position screenWidth / 1.6, for example
		// 450 on a 720-pixel-wide screen.
		dateLp.leftMargin = (int)(ThemeUtils.screenWidth / 1.6);
		dateView.setLayoutParams(dateLp);
		String dateFmt = getDateFormat(RootView.dateFormat);
		String dateText = ThemeUtils.formatDate(dateFmt, this.context);
		dateView.setText(dateText);
		addView(dateView);
		
		weekView = new MarqueeTextView(this.context);
		weekView.setFontSize(ThemeUtils.dip2px(28F));
		weekView.resetColor();
		LayoutParams weekLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		weekLp.topMargin = ThemeUtils.screenHeight / 5;		
		weekLp.leftMargin = ThemeUtils.screenWidth / 20;
		weekView.setLayoutParams(weekLp);
		String weekTxt = ThemeUtils.formatDate("EEEE", this.context);
		weekView.setText(weekTxt);
		addView(weekView);
		
		addAlarmView();
		
		chargingView = new ChargingView(this.context);
		chargingView.setOrigin((int)(ThemeUtils.screenWidth / 1.6), (int)(ThemeUtils.screenHeight/ 3.4));
		addView(chargingView);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		// Registration happens last, after every child exists; release undoes it.
		this.context.registerReceiver(timeTickReceiver, filter);
	}
	
	
	final void addAlarmView() {
		if (context == null) {
			return;
		}
		alarmView = new MarqueeTextView(context);
		alarmView.setFontSize(ThemeUtils.dip2px(18F));
		alarmView.resetColor();
		Drawable alarmIcon = ThemeUtils.getDrawableByName(context, "alarm");
		// The icon is set before any setText, so its width is included in the measured width.
		alarmView.setIcon(alarmIcon);
		LayoutParams alarmLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
		    LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		
		alarmLp.topMargin = (int) (ThemeUtils.screenHeight / 3.7);
		alarmLp.leftMargin = ThemeUtils.screenWidth / 20;
		alarmView.setLayoutParams(alarmLp);
	
		// When no alarm text qualifies, the view is still added but has no text, so it measures to
		// zero width and draws nothing.
		if (updateNextAlarm()) {
			alarmView.setText(nextAlarmText);
		}
		addView(alarmView);
	
	}
	
	/**
	 * Returns true only when the setting holds more than two characters. A digits-only setting is
	 * taken as epoch milliseconds and rewritten as a short weekday plus 24-hour time in the default
	 * locale, such as "Mon 07:30" in English. The show or hide task is posted, so it runs after this
	 * returns.
	 */
	private boolean updateNextAlarm() {
		boolean showAlarm = false;
		if (context != null) {
			nextAlarmText = android.provider.Settings.System.getString(
			    context.getContentResolver(),
			    android.provider.Settings.System.NEXT_ALARM_FORMATTED);
			if (ThemeUtils.isNumber(nextAlarmText)) {
				long time = Long.parseLong(nextAlarmText);
				Date alarmTime = new Date(time);
				String alarmFormat = "EE HH:mm";
				SimpleDateFormat sdf = new SimpleDateFormat(alarmFormat);
				nextAlarmText = sdf.format(alarmTime);
			}
		}
		// null means the setting is absent, which leads to the hide task.
		showAlarm = (nextAlarmText != null);
		if (handler != null) {
			if (showAlarm && !nextAlarmText.equals("") && nextAlarmText.length() > 2) {
				handler.post(new ShowLineTask(this));
				return true;
			} else {
				handler.post(new HideLineTask(this));
			}
		}
		return false;
	}

	
	/**
	 * Reads the alarm setting again and rebuilds the alarm line from it.
	 */
	public final void updateAlarm() {
	
		// updateNextAlarm already posts the show or hide task. A reset is posted after it only
		// when the line is shown, so on the handler the reset runs after the show.
		boolean showAlarm = updateNextAlarm();
	
		if (showAlarm && alarmView != null) {
			if (context == null) {
				return;
			}
			if (handler != null) {
				handler.post(new ResetLineTask(this));
			}
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so hidden children take no layout space; the background and
	 * charging indicator are not touched.
	 */
	public final void setChildrenVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			if (dateView != null) {
				dateView.setVisibility(View.VISIBLE);
			}
			if (timeView != null) {
				timeView.setVisibility(View.VISIBLE);
			}
			if (weekView != null) {
				weekView.setVisibility(View.VISIBLE);
			}
			if (alarmView != null) {
				alarmView.setVisibility(View.VISIBLE);
			}
		} else {
			if (dateView != null) {
				dateView.setVisibility(View.GONE);
			}
			if (timeView != null) {
				timeView.setVisibility(View.GONE);
			}
			if (weekView != null) {
				weekView.setVisibility(View.GONE);
			}
			if (alarmView != null) {
				alarmView.setVisibility(View.GONE);
			}
		}
	}

	public final void setTime24(boolean time24) {
		if (timeView != null) {
			// Switching the mode alone does not redraw; refreshTexts applies the new pattern to
			// the time and reformats the other texts too.
			timeView.setFormatMode(time24);
			refreshTexts();
		}
	}

	final void refreshTexts() {
		if (timeView != null) {
			String curtime = ThemeUtils.formatDate(TimeDigitsView.TIME_FORMATS[timeView.getFormatMode()], this.context);
			timeView.setTimeText(curtime);
		}
	
		if (dateView != null) {
			// RootView.dateFormat is read on every refresh, so a changed pattern appears at the
			// next refresh.
			String dateFmt = getDateFormat(RootView.dateFormat);
			String dateText = ThemeUtils.formatDate(dateFmt, context);
			dateView.setText(dateText);
		}
	
		if (weekView != null) {
			String week = ThemeUtils.formatDate("EEEE", this.context);
	
			weekView.setText(week);
		}
	}

	// Falls back to the default date pattern when none or "default" is set
	private static String getDateFormat(String format) {
		if (format == null) {
			format = "yyyy-MM-dd";
		} else if (format.equals("default")) {
			format = "yyyy-MM-dd";
		}
		return format;
	}

	public final void showCharging() {
		if (chargingView != null) {
			chargingView.setVisibility(View.VISIBLE);
			// Showing and starting the animation go together, as do hiding and stopping it below.
			chargingView.startAnimation();
		}
	}

	public final void hideCharging() {
		if (chargingView != null) {
			chargingView.setVisibility(View.GONE);
			chargingView.stopAnimation();
		}
	}

	public final void setChargingLevel(int percent) {
		if (chargingView != null) {
			chargingView.setPercent(percent);
		}
	}

	public final void release() {
	
		// Each released child is set to null so later calls such as refreshTexts and
		// setChildrenVisible skip it. The charging view is released but kept, so the charging
		// methods still reach it.
		if (timeView != null) {
			timeView.release();
			timeView = null;
		}
	
		if (dateView != null) {
			dateView.release();
			dateView = null;
		}
	
		if (weekView != null) {
			weekView.release();
			weekView = null;
		}
	
		if (alarmView != null) {
			alarmView.release();
			alarmView = null;
		}
	
		if (chargingView != null) {
			chargingView.release();
		}
	
		nextAlarmText = null;
		// Uses the context saved in initViews, which must be the one the receiver was registered
		// on.
		context.unregisterReceiver(timeTickReceiver);
	
	}

	private BroadcastReceiver timeTickReceiver = new AppListOwner(this);

}
