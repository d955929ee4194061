package com.evrotia.goscreenlock.theme.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import locker.host.LockHost;
import locker.host.LockHostStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for both parts: the simulated phone, the host stand-in showing the theme, and the
 * touches and looks a person would use on it.
 */
public final class Screen {
    /**
     * install() names each app's activity package + ".Main", which is the class name the store
     * records, as in DIALER + ".Main".
     */
    public static final String DIALER = "com.android.dialer";
    public static final String MESSAGES = "com.android.messaging";
    /** Colours of the placeholder art: the badge, the phone image and the frame of an own icon. */
    public static final int BADGE = 0xFFD32F2F;
    /**
     * Exact pixel colours for shows(); PHONE and FRAME are matched the same way as BADGE.
     */
    public static final int PHONE = 0xFF2E7D32;
    public static final int FRAME = 0xFF37474F;

    /**
     * Event clock for touch(). It is static, so it keeps growing across calls and tests in the
     * same JVM.
     */
    private static long time = 1000;

    private Screen() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A launcher app of packageName with the activity packageName + ".Main". */
    public static String install(String packageName, String label, String extra) {
        // Returns the activity class name so callers can compare it with stored rows or pass it to
        // store().
        LockHostStart.installApp(context(), packageName, packageName + ".Main", label, extra);
        return packageName + ".Main";
    }

    /** Gives the app the platform's default icon, an adaptive drawable and not a bitmap. */
    public static void defaultIcon(String packageName) {
        PackageManager packages = context().getPackageManager();
        // Registers the default activity icon for resource id 1 of the package in the simulated
        // package manager.
        shadowOf(packages).addDrawableResolution(packageName, 1, packages.getDefaultActivityIcon());
    }

    /** The dialer and the messaging app that the store is seeded with on its first use. */
    public static void installDialerAndMessages() {
        // The labels Phone and Messages are what the tests use to look up rows and list items.
        install(DIALER, "Phone", Intent.ACTION_DIAL);
        install(MESSAGES, "Messages", Intent.CATEGORY_APP_MESSAGING);
    }

    /** The part's provider URI for this table path, such as "tb_app_info/0". */
    public static Uri uri(String path) {
        return Uri.parse("content://" + context().getPackageName() + ".provider/" + path);
    }

    /** Stores an app row through the provider, with a solid icon of the colour given. */
    public static void store(String packageName, String className, int iconColour) {
        // A 48×48 bitmap filled with one colour and encoded as PNG at quality 100 becomes the icon
        // blob; the insert goes to "/0", the path where ProviderCases shows an insert adds a row.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(iconColour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues();
        values.put("className", className);
        values.put("packageName", packageName);
        values.put("icon", png.toByteArray());
        context().getContentResolver().insert(uri("tb_app_info/0"), values);
    }

    /** The class names stored in tb_app_info. */
    public static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Only className is projected; names come back in the order the provider returns them.
        Cursor cursor = context().getContentResolver().query(uri("tb_app_info"), new String[] {"className"}, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    public static Bundle settings() {
        Bundle settings = new Bundle();
        // The baseline every show starts from: date shown, the "default" date format and isquake
        // on; tests add or override keys on the returned Bundle.
        settings.putBoolean("isdisplaydate", true);
        settings.putString("dateformat", "default");
        settings.putBoolean("isquake", true);
        return settings;
    }

    public static ActivityController<LockHost> show(Bundle settings) {
        // The Bundle travels in the LockHost.EXTRA_SETTINGS extra; setup() runs create through
        // resume, and idle() then runs the work posted to the main thread before the controller is
        // returned.
        ActivityController<LockHost> host = Robolectric.buildActivity(LockHost.class,
                new Intent(context(), LockHost.class).putExtra(LockHost.EXTRA_SETTINGS, settings)).setup();
        idle();
        return host;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each a 50 ms sleep plus a looper idle, for about five seconds; the
        // final assertTrue fails if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first in pre-order: the view comes before its children, and children come in index
     * order. Tests index into the result with this order, such as get(2) for the alarm line.
     */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    public static <T extends View> List<T> find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The row's plain label: its text view that is not the delete button. */
    public static TextView label(View row) {
        // Button extends TextView, so buttons are skipped and the first other TextView in tree
        // order is returned, or null if the row has none.
        for (TextView view : find(row, TextView.class)) {
            if (!(view instanceof Button)) {
                return view;
            }
        }
        return null;
    }

    public static List<String> labels(Activity host, Class<? extends ViewGroup> rowType) {
        List<String> labels = new ArrayList<>();
        for (ViewGroup row : find(host, rowType)) {
            labels.add(label(row).getText().toString());
        }
        return labels;
    }

    /**
     * Throws AssertionError naming the label when no row carries it, so a missing row fails the
     * test with a clear message.
     */
    public static <T extends ViewGroup> T row(Activity host, Class<T> rowType, String label) {
        for (T row : find(host, rowType)) {
            if (label.equals(label(row).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    public static Bitmap draw(View view) {
        // The bitmap uses the view's current laid-out size, so the view must already have a
        // non-zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean shows(View view, int colour) {
        // Scans every column of the whole drawn view.
        return shows(draw(view), colour, 0, view.getWidth());
    }

    /** Whether the colour is drawn between the columns from and to of the bitmap. */
    public static boolean shows(Bitmap bitmap, int colour, int from, int to) {
        // A pixel counts only on an exact ARGB match, so edge pixels blended with the background
        // are not found.
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void touch(View view, int action, float x, float y) {
        // A down adds 1000 ms and every event adds 10 ms, so separate gestures are far apart and
        // no two events share a time. Starting from 1000, a down is stamped 2010 and the next move
        // 2020; downTime always equals eventTime.
        if (action == MotionEvent.ACTION_DOWN) {
            time += 1000;
        }
        time += 10;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses the row's icon and moves it right to x, in steps, without letting go. */
    public static void press(View row, float x) {
        // The press goes down at x 25 on the row's middle line, moves every 20 px from 45 while
        // still short of the target, then makes a final move exactly to x. For x = 100 the moves
        // are at 45, 65, 85 and then 100.
        float y = row.getHeight() / 2f;
        touch(row, MotionEvent.ACTION_DOWN, 25, y);
        for (float step = 45; step < x; step += 20) {
            touch(row, MotionEvent.ACTION_MOVE, step, y);
        }
        touch(row, MotionEvent.ACTION_MOVE, x, y);
    }

    /** Drags the row's icon to x and lets go there. */
    public static void drag(View row, float x) {
        // The release comes at the same point where the press ended, and idle() then runs the work
        // it posts.
        press(row, x);
        touch(row, MotionEvent.ACTION_UP, x, row.getHeight() / 2f);
        idle();
    }

    /** A quick swipe to the left over the middle of the row. */
    public static void flingLeft(View row) {
        // The swipe moves from 250 to 140 on the middle line over three 10 ms steps: 110 px in 30
        // ms.
        float y = row.getHeight() / 2f;
        touch(row, MotionEvent.ACTION_DOWN, 250, y);
        touch(row, MotionEvent.ACTION_MOVE, 200, y);
        touch(row, MotionEvent.ACTION_MOVE, 150, y);
        touch(row, MotionEvent.ACTION_UP, 140, y);
        idle();
    }
}
