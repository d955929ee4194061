/*
 * Plain data holder pairing an app's package and class names with its icon bitmap.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.data;

import android.graphics.Bitmap;

public class AppInfo {
	public String packageName;
	public String className;
	public Bitmap icon;
}
