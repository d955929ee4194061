/*
 * Plain mutable record of an app's package name, class name and icon.
 */
package com.evrotia.goscreenlock.theme.darkpro.data;

import android.graphics.Bitmap;

/**
 * 应用程序数据
 */
public final class AppEntry {
    public String className;

    public Bitmap icon;

    public String packageName;
}
