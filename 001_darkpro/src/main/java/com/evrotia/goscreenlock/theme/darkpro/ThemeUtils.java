/*
 * Holds process-wide screen metrics and two cross-thread flags that the lock screen views read and
 * write. It also gives static helpers for resources, installed-app lookups and bitmaps. The size
 * fields start at 480x800 and density at 1, and keep those values until something assigns them.
 * dip2px reads density, so init must run before any pixel size is computed. App questions go to
 * the PackageManager: queryLauncherApps lists candidates, isCallApp and isSmsApp classify a
 * package, and loadIcon maps a component through AppLabelMap to one of the theme's drawables.
 */
package com.evrotia.goscreenlock.theme.darkpro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evrotia.goscreenlock.theme.darkpro.data.AppLabelMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Screen metrics, resources and app lookups shared by the theme's views. The screen size is set by
 * RootView before any child view is built.
 */
public final class ThemeUtils {
    /**
     * Defaults that hold until something writes the real screen size.
     */
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    /**
     * Pixels per dip. It stays 1 until init runs, so dip2px returns the dip value unchanged before
     * then.
     */
    public static float density = 1.0f;

    /**
     * Set by RootView while the lock screen is resumed; the charging loop runs while it holds.
     */
    public static volatile boolean isResumed = false;

    /**
     * Set while a row's icon is being dragged, so the list does not scroll.
     */
    public static volatile boolean isDragging = false;

    /**
     * Components written as package/class, the same form that isExcludedCallApp and
     * isExcludedSmsApp build before comparing.
     */
    private static final String GO_DIALER = "com.jbapps.contact/com.jbapps.contact.ui.MainEntry";
    private static final String GO_DIALER2 = "com.jbapps.contactpro/com.jbapps.contactpro.ui.MainEntry";
    private static final String GO_SMS = "com.jb.gosms/com.jb.gosms.ui.mainscreen.GoSmsMainActivity";

    /**
     * Copies the display density from the context's resources. Call it before dip2px, or every
     * result is computed at density 1.
     */
    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up for non-negative input. For example, 11 dip at density 1.5 is 16.5 + 0.5 =
     * 17.0, which casts to 17 px. The cast truncates toward zero, so negative input is not rounded
     * to the nearest pixel.
     */
    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }

    /**
     * A new SimpleDateFormat in the configuration's locale formats the current moment on each
     * call. The pattern uses SimpleDateFormat syntax, and a malformed pattern throws
     * IllegalArgumentException.
     */
    public static String formatDate(String pattern, Context context) {
        return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(new Date());
    }

    /**
     * Only the language code is compared, so zh_CN and zh_TW both count.
     */
    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * True only for one or more ASCII digits. Empty text, a sign or a decimal point give false.
     * Length is not limited, so a true result can still overflow Integer.parseInt.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * A drawable of this theme by resource name, or null when the theme has none.
     */
    public static Drawable getDrawableByName(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when this package has no drawable of that name, which is what
        // the null result stands for.
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : resources.getDrawable(id);
    }

    /**
     * The launcher activities, or null if the query fails.
     */
    public static List queryLauncherApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // The raw List holds ResolveInfo items. Any exception from the query is printed and
            // becomes null, so callers must check for null as well as for an empty list.
            return context.getPackageManager().queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the app of this package answers the dial action.
     */
    public static boolean isCallApp(Context context, String packageName, String className) {
        // className is ignored: a package counts once any of its activities resolves ACTION_DIAL.
        return handles(context, new Intent(Intent.ACTION_DIAL), packageName);
    }

    /**
     * True when the app of this package is a messaging app.
     */
    public static boolean isSmsApp(Context context, String packageName, String className) {
        return handles(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING), packageName);
    }

    /**
     * Matches by package name only, over every activity the intent resolves. A null package
     * returns false before any query is made.
     */
    private static boolean handles(Context context, Intent intent, String packageName) {
        if (packageName == null) {
            return false;
        }
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (packageName.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The GO dialers: the seed skips them, and their rows show their own icon in the frame.
     */
    public static boolean isExcludedCallApp(String packageName, String className) {
        // A null name concatenates as the text null, so it never matches either component.
        String component = packageName + "/" + className;
        return GO_DIALER.equals(component) || GO_DIALER2.equals(component);
    }

    public static boolean isExcludedSmsApp(String packageName, String className) {
        return GO_SMS.equals(packageName + "/" + className);
    }

    /**
     * The theme's own icon for a known app, or null.
     */
    public static Bitmap loadIcon(Context context, String packageName, String className) {
        // AppLabelMap turns the package/class key into a drawable name. The cast requires that
        // drawable to be a BitmapDrawable, or a ClassCastException is thrown.
        String name = AppLabelMap.getLabel(packageName + "/" + className);
        Drawable drawable = name == null ? null : getDrawableByName(context, name);
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * The activity's label, or null when it is not installed.
     */
    public static String getLabel(Context context, String packageName, String className) {
        PackageManager pm = context.getPackageManager();
        try {
            // An uninstalled component throws NameNotFoundException, which becomes null. loadLabel
            // uses the application's label when the activity has none of its own.
            return pm.getActivityInfo(new ComponentName(packageName, className), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * separator is a regular expression, so characters such as | or . need escaping. Trailing
     * empty strings are dropped, so split("a,b,,", ",") gives two items.
     */
    public static String[] split(String text, String separator) {
        return text == null ? null : text.split(separator);
    }

    /**
     * Lays the view out at its wanted size and draws it into a new bitmap; null when it is empty.
     */
    public static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size with no parent limit. A zero width
        // or height returns null, because createBitmap rejects sizes that are not positive.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The drawable's own bitmap, or, for one that has none (an adaptive or vector icon), the
     * drawable drawn into a new bitmap of its size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Precondition: the drawable must report a positive intrinsic width and height, because
        // they become the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Bounds start empty and draw paints only inside them, so they are set to the whole bitmap
        // first.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
