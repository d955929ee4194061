/*
 * Shows a string as a bitmap, rendered once from a temporary TextView, drawn at an offset and
 * rotated about a point near its center. The constructor fixes the bitmap and its size.
 * setPosition and setTextRotation only change fields that onDraw reads and do not invalidate, so
 * the caller must trigger the redraw, as SlidePanelView does from its own onDraw. recycle frees
 * the bitmap, after which nothing is drawn.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

public final class RotatingTextView extends View {
	private Context context = null;
	private PaintFlagsDrawFilter drawFilter = null;

	private String text;

	private float rotation = -20;

	private float offsetX = 0;
	private float offsetY = 0;

	private int textColor = 0;

	private float textSize = 0;

	private Bitmap textBitmap = null;

	private int bitmapWidth = 0;
	private int bitmapHeight = 0;

	/**
	 * Null or empty text leaves no bitmap, so both size getters return 0 and the view adds no
	 * width to a row of characters.
	 */
	public RotatingTextView(Context context, String text) {
		super(context);
		this.context = context;
		this.text = text;
		this.textColor = Color.rgb(240, 240, 240);
		this.textSize = 18;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		if (this.text != null && !this.text.equals("")) {
			TextView tmpLabel = new TextView(this.context);
			tmpLabel.setText(text);
			tmpLabel.setTextSize(textSize);
			tmpLabel.setTextColor(textColor);
			tmpLabel.setBackgroundColor(Color.TRANSPARENT);

			textBitmap = ThemeUtils.viewToBitmap(tmpLabel);
			if (textBitmap != null) {
				bitmapWidth = textBitmap.getWidth();
				bitmapHeight = textBitmap.getHeight();
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
		// The pivot is shifted by half the angle, in pixels: a 20×30 bitmap at (100, 40) rotated
		// 10 degrees turns about (115, 60).
		canvas.rotate(rotation, offsetX + bitmapWidth / 2 + rotation / 2,
				offsetY + bitmapHeight / 2 + rotation / 2);
		// Empty text, or a recycled view, has no bitmap to draw.
		if (textBitmap != null) {
			canvas.drawBitmap(textBitmap, offsetX, offsetY, null);
		}
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setPosition(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public void setTextRotation(float degrees) {
		this.rotation = degrees;
	}

	public void recycle() {
		this.context = null;

		this.drawFilter = null;

		if (textBitmap != null && !textBitmap.isRecycled()) {
			textBitmap.recycle();
			textBitmap = null;
		}
	}
}
