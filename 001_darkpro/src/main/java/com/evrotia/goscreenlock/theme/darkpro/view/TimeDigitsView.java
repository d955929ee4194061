/*
 * Draws a clock string with one image per character, loaded by name from a resource prefix:
 * entries 0 to 9 for digits, 10 for the colon, 11 and 12 for am and pm. setTimeText turns the text
 * into image indices and sums their widths. onMeasure reports that width and the tallest image's
 * height, and onDraw draws the images side by side. setFormatMode decides only whether setTimeText
 * appends the am or pm image. release recycles the images, after which the view must not be drawn.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class TimeDigitsView extends ImageView {
	/**
	 * Patterns for 12-hour and 24-hour text; each begins with the five characters that setTimeText
	 * reads: two digits, a colon and two digits.
	 */
	public static String[] TIME_FORMATS = { "hh:mm a", "HH:mm" };

	private String timeText = "00:00";
	/** 图像 */
	private ArrayList digitBitmaps = null;
	private Paint paint = null;

	/**
	 * 0 means 12-hour display, 1 means 24-hour.
	 */
	private int formatMode = 0;

	/** 字符高度 */
	private int digitHeight = 0;

	/** 所有字符的累加宽度 */
	private int totalWidth = 0;

	/** 字符宽度 */
	private ArrayList digitWidths = null;

	private ArrayList digitIndices = null;

	public TimeDigitsView(Context context, String resPrefix) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);

		// formatMode is 0 for the whole loop, so the am and pm images are always requested.
		formatMode = 0;

		digitBitmaps = new ArrayList();
		digitWidths = new ArrayList();
		digitIndices = new ArrayList();

		for (int i = 0; i <= 12; i++) {

			String resName = "";
			String resName_cn = "";// 数字字体资源名称
			String resName_en = "";// 数字字体资源名称
			if (i == 10) {
				resName = String.format("%s_dot", resPrefix); // 冒号图片
			} else if (i == 11 && formatMode != 1) {
				resName = String.format("%s_am", resPrefix); // 不进行24进制调用
																// am图片
				resName_en = resName;
				resName_cn = String.format("%s_am_cn", resPrefix);
				if (ThemeUtils.isChinese(context)) {// 中文时优先显示中文上午图片
					resName = resName_cn;
				}

			} else if (i == 12 && formatMode != 1) {
				resName = String.format("%s_pm", resPrefix);
				resName_en = resName;
				resName_cn = String.format("%s_pm_cn", resPrefix);
				if (ThemeUtils.isChinese(context)) {// 中文时优先显示中文下午图片
					resName = resName_cn;
				}

			} else {
				resName = String.format("%s_%d", resPrefix, i);
			}
			// A name that is not found adds nothing, so list positions match i only while every
			// earlier image was found; a drawable with no bitmap stops loading altogether.
			try {
				// 获取资源
				Drawable drawable = ThemeUtils.getDrawableByName(context, resName);

				// 若中文资源不存在，则使用英文资源
				if (drawable == null
						&& resName != null
						&& resName.equals(resName_cn)) {
					drawable = ThemeUtils.getDrawableByName(context, resName_en);
				}
				if (drawable != null) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						digitBitmaps.add(bitmap);
						digitHeight = bitmap.getHeight() > digitHeight ? bitmap
								.getHeight() : digitHeight;
						digitWidths.add(bitmap.getWidth());
					} else {
						return;
					}
				}
			} catch (Resources.NotFoundException e) {
				// ignore
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Needs at least five characters of text and the digit and colon images, 0 to 10.
		if (timeText.length() < 5 || digitBitmaps.size() < 11) {
			return;
		}

		// 记录x坐标
		int x = 0;

		// 逐个画出时间的每个字符
		for (int idx = 0; idx < digitIndices.size(); idx++) {
			int digit = (Integer) digitIndices.get(idx);
			Bitmap bitmap = (Bitmap) digitBitmaps.get(digit);
			if (bitmap != null && !bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, x, 0, paint);
			}
			x += bitmap.getWidth();
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the parent's size with the summed width and the tallest height; both stay 0
		// until setTimeText gets text other than the initial "00:00".
		setMeasuredDimension(totalWidth, digitHeight);
	}

	/**
	 * The same text returns at once. Each of the first five characters must be a digit or ':', or
	 * parseInt throws NumberFormatException. Example: "09:41 PM" gives indices 0, 9, 10, 4, 1,
	 * then 12 in 12-hour mode. Only invalidate is called, so a changed width reaches the layout on
	 * its next measure pass.
	 */
	public void setTimeText(String timeString) {
		if (timeText.compareTo(timeString) != 0) {
			timeText = timeString;
			digitIndices.clear();
			totalWidth = 0;

			for (int i = 0; i < 5; i++) {
				int digit = 0;
				if (timeText.substring(i, i + 1).compareTo(":") == 0) {
					digit = 10;
				} else {
					digit = Integer
							.parseInt(timeText.substring(i, i + 1));
				}
				if (digitWidths.size() > digit) {
					totalWidth += (Integer) digitWidths.get(digit);
				}
				digitIndices.add(digit);
			}

			// 12小时制
			if (formatMode != 1 && digitBitmaps.size() >= 13) {
				if (digitBitmaps.get(11) != null && digitBitmaps.get(12) != null) {
					if(timeText.contains("AM")){
						totalWidth += (Integer) digitWidths.get(11);
						digitIndices.add(11);
					}else{
						totalWidth += (Integer) digitWidths.get(12);
						digitIndices.add(12);
					}
					
				}
			}
			invalidate();
		}
	}

	public int getFormatMode() {
		return this.formatMode;
	}

	/**
	 * 设置显示模式（12小时或24小时）
	 * 
	 * @param use24HourMode
	 *            是否使用24小时制
	 */
	public void setFormatMode(boolean use24HourMode) {
		// Only stored; it takes effect at the next setTimeText call with changed text.
		if (use24HourMode)
			formatMode = 1;
		else {
			formatMode = 0;
		}
	}

	/**
	 * 释放时间资源
	 */
	public void release() {
		if (digitBitmaps != null) {
			for (Iterator iterator = this.digitBitmaps.iterator(); iterator
					.hasNext();) {
				final Bitmap bitmap = (Bitmap) iterator.next();
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			this.digitBitmaps.clear();
			this.digitBitmaps = null;
		}
		this.digitWidths.clear();
		this.digitWidths = null;

		this.digitIndices.clear();
		this.digitIndices = null;

		this.paint = null;
	}
}
