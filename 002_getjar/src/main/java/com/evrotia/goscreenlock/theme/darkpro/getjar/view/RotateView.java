/*
 * Draws a text string as a rotated bitmap. The constructor turns the text into a bitmap once,
 * through a TextView passed to Global.changeToBitmap, and keeps its size. onDraw rotates the
 * canvas by mDegree about a point near the bitmap's centre and draws it at the position set by
 * setPosition.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;

public class RotateView extends View {

	private Context mContext = null;
	private PaintFlagsDrawFilter mDrawFilter = null;
	/**
	 * Canvas.rotate takes degrees clockwise, so the default tilts the text 20 degrees
	 * counter-clockwise.
	 */
	private float mDegree = -20f;
	private float mX = 0.0f;
	private float mY = 0.0f;
	private String mText;
	private int mTextColor = 0;
	private float mTextSize = 0.0f;

	private Bitmap mBitmap = null;
	private int mW = 0;
	private int mH = 0;

	public RotateView(Context context, String text, int textcolor, int textsize) {
		super(context);
		mContext = context;
		mText = text;
		mTextColor = textcolor;
		mTextSize = textsize;

		init(context);
	}

	private void init(Context context) {
		// Turns on anti-aliasing and bitmap filtering for drawing on the canvas, which smooths the
		// rotated edges.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		if (mText != null && !mText.equals("")) {
			changeToBitmap();
		}
	}

	private void changeToBitmap() {
		TextView textView = new TextView(mContext);
		textView.setText(mText);
		textView.setTextSize(mTextSize);
		textView.setTextColor(mTextColor);
		textView.setBackgroundColor(Color.TRANSPARENT);
		mBitmap = Global.changeToBitmap(textView);

		if (mBitmap != null) {
			mW = mBitmap.getWidth();
			mH = mBitmap.getHeight();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		super.onDraw(canvas);
		drawTitle(canvas);
	}

	private void drawTitle(Canvas canvas) {
		// Example: with mW 100, mH 40, position (0, 0) and -20 degrees, the pivot is (50 - 10, 20
		// - 10) = (40, 10); mW / 2 uses integer division.
		canvas.rotate(mDegree, mX + mW / 2 + mDegree / 2.0f, mY + mH / 2 + mDegree / 2.0f);
		// 文字为空或已销毁时没有图片可画
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, mX, mY, null);
	}

	public int getBitmapHeight() {
		return mH;
	}

	public int getBitmapWidth() {
		return mW;
	}

	/**
	 * These setters change only the fields; the bitmap built in the constructor is kept as it is.
	 */
	public void setTextSize(float size) {
		mTextSize = size;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public void setDegree(float degree) {
		mDegree = degree;
	}

	public void onDestroy() {
		mContext = null;
		mDrawFilter = null;

		if (null != mBitmap && mBitmap.isRecycled() == false) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
