/*
 * Static state and helpers shared by the theme's views: screen size and display scale, two flags
 * read across threads, and PackageManager lookups of installed apps, icons and labels. dip2px
 * reads mScale, so setScale must run before any pixel size is computed. Otherwise results use
 * scale 1. checkReplaceIcon and the GO checks build a package/class string and compare it against
 * the entries of AppIconData.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar;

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

import com.evrotia.goscreenlock.theme.darkpro.getjar.data.AppIconData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Screen metrics, resources and app lookups shared by the theme's views. RootView sets the screen
 * size and scale before any child view is built.
 */
public class Global {
	/**
	 * Defaults that hold until something writes the real screen size.
	 */
	public static int ScreenWidth = 480;
	public static int ScreenHeight = 800;
	/**
	 * Pixels per dip; it stays 1 until setScale runs.
	 */
	public static float mScale = 1.0f;

	/** RootView sets it while resumed; ChargingView's loop runs while it holds. */
	public static volatile boolean isRunning = false;

	/** Set while a row's icon is being dragged, so the list does not scroll. */
	public static volatile boolean isUnlock = false;

	/**
	 * Copies the display density from the context; dip2px depends on it.
	 */
	public static void setScale(Context context) {
		mScale = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rounds half up for non-negative input. For example, 11 dip at scale 1.5 is 16.5 + 0.5 =
	 * 17.0, which casts to 17 px.
	 */
	public static int dip2px(float dip) {
		return (int) (dip * mScale + 0.5f);
	}

	/**
	 * Formats the current time in the configuration's locale with a fresh SimpleDateFormat per
	 * call. A malformed pattern throws IllegalArgumentException.
	 */
	public static String getDateTime(String pattern, Context context) {
		return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(new Date());
	}

	/**
	 * Only the language code is compared, so zh_CN and zh_TW both count.
	 */
	public static boolean isChinese(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	/**
	 * True only for one or more ASCII digits. Empty text, signs and decimals give false, and a
	 * long run still passes even though it may overflow Integer.parseInt.
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * This theme's drawable by resource name, or null when there is none.
	 */
	public static Drawable getDrawable(Context context, String name) {
		Resources res = context.getResources();
		// getIdentifier returns 0 when this package has no drawable of that name.
		int id = res.getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : res.getDrawable(id);
	}

	/**
	 * The launcher activities, or null if the query fails.
	 */
	public static List<ResolveInfo> getLauncherApps(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			// Any exception from the query is printed and becomes null, so callers check for null
			// as well as for an empty list.
			return context.getPackageManager().queryIntentActivities(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** True when the app of this package answers the dial action. */
	public static boolean isDialApp(Context context, String packageName, String className) {
		// className is ignored: a package counts when any of its activities resolves ACTION_DIAL.
		return isHandledBy(context, new Intent(Intent.ACTION_DIAL), packageName);
	}

	/** True when the app of this package is a messaging app. */
	public static boolean isMessageApp(Context context, String packageName, String className) {
		return isHandledBy(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING), packageName);
	}

	/**
	 * Matches by package only, over every activity the intent resolves. A null package returns
	 * false without querying.
	 */
	private static boolean isHandledBy(Context context, Intent intent, String packageName) {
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

	public static boolean isGODialer(String packageName, String className) {
		String component = packageName + "/" + className;
		// A null name concatenates as the text null and never matches either GO dialer component.
		return AppIconData.GO_Dialer.equals(component) || AppIconData.GO_Dialer2.equals(component);
	}

	public static boolean isGOSms(String packageName, String className) {
		return AppIconData.GO_SMS.equals(packageName + "/" + className);
	}

	/**
	 * The theme's own icon for a known app, or null.
	 */
	public static Bitmap checkReplaceIcon(Context context, String packageName, String className) {
		// AppIconData.matching maps the package/class key to a drawable name. The cast requires
		// that drawable to be a BitmapDrawable.
		String name = AppIconData.matching(packageName + "/" + className);
		Drawable drawable = name == null ? null : getDrawable(context, name);
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * The activity's label, or null when it is not installed.
	 */
	public static String getAppName(Context context, String packageName, String className) {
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
	 * separator is a regular expression, and trailing empty strings are dropped:
	 * splitText("a,b,,", ",") gives two items.
	 */
	public static String[] splitText(String text, String separator) {
		return text == null ? null : text.split(separator);
	}

	/**
	 * Lays the view out at its wanted size and draws it into a new bitmap; null when it is empty.
	 */
	public static Bitmap changeToBitmap(View view) {
		// UNSPECIFIED lets the view take its natural size. A zero width or height returns null,
		// because createBitmap rejects sizes that are not positive.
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
		// Precondition: the drawable must report a positive intrinsic size, because that size
		// becomes the bitmap's.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		// Bounds start empty and draw paints only inside them.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
