/*
 * Root of the lock screen: stacks an UpLineView over the top half and an UnlockAppList below it,
 * and forwards the host's lifecycle and monitor calls to them. onStart copies settings, counts and
 * battery values from a Bundle, and onMonitor updates one value chosen by a type string. onResume
 * rebuilds the list, reapplies the cached call, SMS and battery values and starts RootDelayTask;
 * onPause pauses animations and hides charging; onDestroy releases both children. Screen size and
 * resume state are written into static ThemeUtils fields.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.darkpro.R;
import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

public class RootView extends FrameLayout {
    /**
     * Static, so the values from the last onStart are shared by every RootView.
     */
    public static boolean enableQuake = true;
    public static String dateFormat = "default";
    private boolean showDate = true;
    private DisplayMetrics metrics = null;
    private Context context = null;
    /**
     * Default sizes, overwritten in init with the display metrics.
     */
    private int screenWidth = 480;
    private int screenHeight = 800;
    private int hour24 = 0;
    private int callCount = 0;
    private int smsCount = 0;
    private int batteryState = 0;
    private int batteryLevel = 0;
    private int lockBg = 0;
    UpLineView upLineView = null;
    private UnlockAppList appList = null;

    public RootView(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public RootView(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        init(ctx);
    }

    private void init(Context ctx) {
        context = ctx;
        metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The screen size is stored in ThemeUtils before the children are built because their
        // layout params below read ThemeUtils.screenHeight.
        ThemeUtils.screenWidth = screenWidth;
        ThemeUtils.screenHeight = screenHeight;
        ThemeUtils.init(ctx);
        upLineView = new UpLineView(context);
        // Half the screen height, e.g. 400px on an 800px screen.
        upLineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ThemeUtils.screenHeight / 2));
        addView(upLineView);
        appList = new UnlockAppList(context);
        // On an 800px screen the top margin is 280px.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = (int) (ThemeUtils.screenHeight * 0.35f);
        appList.setLayoutParams(layoutParams);
        addView(appList);
    }

    /**
     * A null bundle keeps the current values. An istime24 value of 1 turns on the 24-hour clock.
     */
    public void onStart(Bundle bundle) {
        if (bundle != null) {
            // Missing keys read as false, 0 or null, so a bundle without isdisplaydate hides the
            // date and one without dateformat sets dateFormat to null.
            showDate = bundle.getBoolean("isdisplaydate");
            dateFormat = bundle.getString("dateformat");
            // These values are read but not kept.
            bundle.getBoolean("islocksound");
            bundle.getBoolean("isunlocksound");
            enableQuake = bundle.getBoolean("isquake");
            bundle.getString("name");
            hour24 = bundle.getInt("istime24");
            callCount = bundle.getInt("call");
            smsCount = bundle.getInt("sms");
            batteryState = bundle.getInt("batterystate");
            batteryLevel = bundle.getInt("batterylevel");
            lockBg = bundle.getInt("lockbg");
            updateBG(lockBg);
            if (upLineView != null) {
                // The battery values are applied only while upLineView exists, though they are
                // stored above either way.
                upLineView.setTime24(hour24 == 1);
                upLineView.setChildrenVisible(showDate);
                onBatteryStateChanged(batteryState);
                onBatteryLevelChanged(batteryLevel);
            }
        }
    }

    public void onStop() {
    }

    public void onMonitor(Bundle bundle) {
        if (bundle != null) {
            String type = bundle.getString("type");
            int param = bundle.getInt("param");
            // The bundle needs a type entry since it is compared directly; unknown types change
            // nothing.
            if (type.equals("call")) {
                callCount = param;
                updateCall(param);
            } else if (type.equals("sms")) {
                smsCount = param;
                updateSMS(param);
            } else if (type.equals("batterystate")) {
                batteryState = param;
                onBatteryStateChanged(param);
            } else if (type.equals("batterylevel")) {
                batteryLevel = param;
                onBatteryLevelChanged(param);
            }
        }
    }

    public void updateSMS(int count) {
        if (appList != null) {
            appList.setSmsCount(count);
        }
    }

    public void updateCall(int count) {
        if (appList != null) {
            appList.setCallCount(count);
        }
    }

    private void onBatteryStateChanged(int state) {
        // States 1 and 3 show the charging view, 0 and 2 hide it, and any other value leaves it as
        // it is.
        switch (state) {
            case 0:
                if (upLineView != null) {
                    upLineView.hideCharging();
                    return;
                }
                return;
            case 1:
                if (upLineView != null) {
                    upLineView.showCharging();
                    return;
                }
                return;
            case 2:
                if (upLineView != null) {
                    upLineView.hideCharging();
                    return;
                }
                return;
            case 3:
                if (upLineView != null) {
                    upLineView.showCharging();
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void onBatteryLevelChanged(int level) {
        if (upLineView != null) {
            upLineView.setChargingLevel(level);
        }
    }

    /**
     * Static and package-visible; does nothing when upLineView is null.
     */
    static void updateAlarm(RootView view) {
        if (view.upLineView != null) {
            view.upLineView.updateAlarm();
        }
    }

    /**
     * The charging view follows batteryState as onBatteryStateChanged shows it. onPause hides it
     * again.
     */
    public void onResume() {
        ThemeUtils.isResumed = true;
        if (appList != null) {
            appList.resumeAll();
        }
        // Reapplied after resumeAll, whose reload replaces the app panels that earlier counts were
        // set on.
        updateCall(callCount);
        updateSMS(smsCount);
        onBatteryStateChanged(batteryState);
        new Thread(new RootDelayTask(this)).start();
    }

    public void onPause() {
        ThemeUtils.isResumed = false;
        if (appList != null) {
            appList.pauseAll();
        }
        if (upLineView != null) {
            upLineView.hideCharging();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch that reaches it, so touches no child handles stop here instead of
        // going to the parent.
        return true;
    }

    public void onDestroy() {
        metrics = null;
        if (upLineView != null) {
            upLineView.release();
        }
        if (appList != null) {
            appList.release();
        }
        removeAllViews();
        context = null;
    }

    public void updateBG(int lockBg) {
        // Value 0 uses the theme's default background; any other value removes the background.
        if (lockBg == 0) {
            setBackgroundResource(R.drawable.defaultbg);
        } else {
            setBackgroundDrawable(null);
        }
    }
}
