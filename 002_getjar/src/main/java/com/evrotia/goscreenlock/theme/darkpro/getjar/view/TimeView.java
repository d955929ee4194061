/*
 * Shows a time string as a row of images, one per character. The constructor loads 13 drawables
 * named from timeName in order: digits 0 to 9, then a dot, then AM and PM in 12-hour mode. It
 * stores each bitmap and its width in parallel lists. setTime turns the string into list indices
 * and sums their widths. onDraw draws the images left to right, and onMeasure reports the summed
 * width and the tallest image's height.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;

import java.util.ArrayList;

public class TimeView extends ImageView {
	/**
	 * Read as SimpleDateFormat patterns: index 0 gives 12-hour text with a marker, index 1 gives
	 * 24-hour text.
	 */
	public static String[] mStrTimeFormat = {"hh:mm a", "HH:mm"};
	private String mTime = "00:00"; // 默认的时间显示
	private ArrayList<Bitmap> mBitmapList = null;
	private Paint mPaint = null;
	private int mTime24 = 0;// 1为24小时制 ，0为12小时制
	private int mViewHeight = 0;
	private int mViewWidth = 0;
	private ArrayList<Integer> mBitmapWidthList = null;
	private ArrayList<Integer> mDrawImgIDList = null;

	public TimeView(Context context, String timeName, int time24) {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mTime24 = time24;
		mBitmapList = new ArrayList<Bitmap>();
		mBitmapWidthList = new ArrayList<Integer>();
		mDrawImgIDList = new ArrayList<Integer>();

		String strID = "";
		String strID_CN = "";
		// In 24-hour mode, i = 11 and i = 12 fall to the last branch and request the names ending
		// in _11 and _12.
		for (int i = 0; i <= 12; i++) {
			String strDraw;
			if (i == 10) {
				strDraw = String.format("%s_dot", timeName);
			} else if (i == 11 && mTime24 != 1) {
				strID = String.format("%s_am", timeName);
				strID_CN = String.format("%s_am_cn", timeName);
				if (Global.isChinese(context)) {
					strDraw = strID_CN;
				} else {
					strDraw = strID;
				}
			} else if (i == 12 && mTime24 != 1) {
				strID = String.format("%s_pm", timeName);
				strID_CN = String.format("%s_pm_cn", timeName);
				if (Global.isChinese(context)) {
					strDraw = strID_CN;
				} else {
					strDraw = strID;
				}
			} else {
				strDraw = String.format("%s_%d", timeName, i);
			}

			try {
				Drawable dr = Global.getDrawable(context, strDraw);
				// 中文图片不存在时使用默认图片
				if (null == dr) {
					if (null != strDraw && strDraw.equals(strID_CN)) {
						dr = Global.getDrawable(context, strID);
					}
				}

				// setTime uses list positions as character values, so each image must load in
				// order; a skipped image shifts every later position down by one.
				if (null != dr) {
					BitmapDrawable bmd = ((BitmapDrawable) dr);
					Bitmap bm = bmd.getBitmap();
					if (bm == null) {
						// A null bitmap ends the constructor, leaving the remaining images
						// unloaded.
						return;
					}
					mBitmapList.add(bm);
					mViewHeight = (bm.getHeight() > mViewHeight) ? bm.getHeight() : mViewHeight;
					mBitmapWidthList.add(bm.getWidth());
				}
			} catch (Resources.NotFoundException e) {
				continue;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Needs a five-character time and at least the ten digits plus the dot; nothing is drawn
		// before setTime fills mDrawImgIDList.
		if (mTime.length() < 5 || mBitmapList.size() < 11) {
			return;
		}
		int x = 0;
		for (int i = 0; i < mDrawImgIDList.size(); i++) {
			Bitmap bitmap = mBitmapList.get(mDrawImgIDList.get(i));

			if (bitmap != null && !bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, x, 0, mPaint);
			}
			x += bitmap.getWidth();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size from super with the summed width from setTime (0 until then) and the
		// tallest image's height.
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	public void setTime(String time) {
		// Example: "09:45 PM" maps to indices 0, 9, 10, 4, 5 and then appends 12, since it has no
		// "AM"; a string equal to the current one does nothing.
		if (mTime.compareTo(time) != 0) {
			mTime = time;
			mDrawImgIDList.clear();
			mViewWidth = 0;

			int index;
			for (int i = 0; i < 5; i++) {
				if (mTime.substring(i, i + 1).compareTo(":") == 0) {
					index = 10;
				} else {
					// Each of the first five characters must be a digit or ':', and the string
					// must have at least five characters, or these calls throw.
					index = Integer.parseInt(mTime.substring(i, i + 1));
				}

				if (mBitmapWidthList.size() > index) {
					mViewWidth += mBitmapWidthList.get(index);
				}
				mDrawImgIDList.add(index);
			}

			// In 12-hour mode with all 13 images, any text without "AM" selects the PM image.
			if (mTime24 != 1 && mBitmapList.size() >= 13 && mBitmapList.get(11) != null
					&& mBitmapList.get(12) != null) {
				if (mTime.contains("AM")) {
					mViewWidth += mBitmapWidthList.get(11);
					mDrawImgIDList.add(11);
				} else {
					mViewWidth += mBitmapWidthList.get(12);
					mDrawImgIDList.add(12);
				}
			}

			invalidate();
		}
	}

	public String getTime() {
		return mTime;
	}

	public int getViewWidth() {
		return mViewWidth;
	}

	public int getViewHeight() {
		return mViewHeight;
	}

	public int getTime24() {
		return mTime24;
	}

	/**
	 * Only the flag changes; the AM and PM images loaded by the constructor are not reloaded.
	 */
	public void setTime24(boolean is24) {
		if (is24) {
			this.mTime24 = 1;
		} else {
			this.mTime24 = 0;
		}
	}

	public void onDestroy() {
		if (mBitmapList != null) {
			for (Bitmap bitmap : mBitmapList) {
				if (bitmap.isRecycled() == false) {
					bitmap.recycle();
				}
			}
			mBitmapList.clear();
			mBitmapList = null;
		}
		mBitmapWidthList.clear();
		mBitmapWidthList = null;
		mDrawImgIDList.clear();
		mDrawImgIDList = null;
		mPaint = null;
	}
}
