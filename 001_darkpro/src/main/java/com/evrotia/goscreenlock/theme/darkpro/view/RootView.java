package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.darkpro.R;
import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

/**
 * Root of the theme. The upper view takes half the screen height and the app list starts 35% down.
 * All touches are consumed here.
 */
public class RootView extends FrameLayout {
    /**
     * These fields are static, so they are shared by every instance and overwritten by each
     * onStart.
     */
    public static boolean enableQuake = true;
    public static String dateFormat = "default";
    private boolean showDate = true;
    private DisplayMetrics metrics = null;
    private Context context = null;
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
        metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // These must be set before the children are created, because the layout params below read
        // ThemeUtils.screenHeight.
        ThemeUtils.screenWidth = screenWidth;
        ThemeUtils.screenHeight = screenHeight;
        ThemeUtils.init(ctx);
        upLineView = new UpLineView(context);
        upLineView.setLayoutParams(new LayoutParams(-1, ThemeUtils.screenHeight / 2));
        addView(upLineView);
        appList = new UnlockAppList(context);
        // -1 is MATCH_PARENT, -2 is WRAP_CONTENT, and 1 is CENTER_HORIZONTAL. On an 800px screen
        // the top margin is 280px.
        LayoutParams layoutParams = new LayoutParams(-1, -2, 1);
        layoutParams.topMargin = (int) (ThemeUtils.screenHeight * 0.35f);
        appList.setLayoutParams(layoutParams);
        addView(appList);
    }

    /**
     * A null bundle keeps the current values. An istime24 value of 1 turns on time scrolling.
     */
    public void onStart(Bundle bundle) {
        if (bundle != null) {
            showDate = bundle.getBoolean("isdisplaydate");
            dateFormat = bundle.getString("dateformat");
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
                upLineView.setTimeScrolling(hour24 == 1);
                upLineView.setChildrenVisible(showDate);
                onBatteryStateChanged(batteryState);
                onBatteryLevelChanged(batteryLevel);
            }
        }
    }

    public void onStop() {
    }

    /**
     * The type key must be present, because equals is called on it. Unknown types are ignored, and
     * a missing param reads as 0.
     */
    public void onMonitor(Bundle bundle) {
        if (bundle != null) {
            String string = bundle.getString("type");
            int i = bundle.getInt("param");
            if (string.equals("call")) {
                callCount = i;
                updateCall(i);
            } else if (string.equals("sms")) {
                smsCount = i;
                updateSMS(i);
            } else if (string.equals("batterystate")) {
                batteryState = i;
                onBatteryStateChanged(i);
            } else if (string.equals("batterylevel")) {
                batteryLevel = i;
                onBatteryLevelChanged(i);
            }
        }
    }

    public void updateSMS(int i) {
        if (appList != null) {
            appList.setSmsCount(i);
        }
    }

    public void updateCall(int i) {
        if (appList != null) {
            appList.setCallCount(i);
        }
    }

    /**
     * States 1 and 3 show the charging view, states 0 and 2 hide it, and any other state changes
     * nothing.
     */
    private void onBatteryStateChanged(int i) {
        switch (i) {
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

    private void onBatteryLevelChanged(int i) {
        if (upLineView != null) {
            upLineView.setChargingLevel(i);
        }
    }

    static void startUpLineAnimation(RootView view) {
        if (view.upLineView != null) {
            view.upLineView.formatAlarmTime();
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
        // resumeAll rebuilt the panels through reload, so the cached counts are applied to them
        // again.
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

    /**
     * Consumes every touch so events never reach the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Children are released before they are removed. The context is cleared last.
     */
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

    /**
     * 0 selects the bundled default background. Any other value removes the background.
     */
    public void updateBG(int i) {
        if (i == 0) {
            setBackgroundResource(R.drawable.defaultbg);
        } else {
            setBackgroundDrawable(null);
        }
    }
}
