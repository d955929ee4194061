/*
 * Draws one line of text, optionally preceded by a bitmap icon, directly onto an ImageView's
 * canvas with its own Paint, adding a drop shadow, an alpha fade and an optional moving highlight
 * sweep. setText measures the text and icon and stores the sizes that onMeasure and onDraw later
 * use. Because of this, setFontSize and setDrawable affect layout only after the next setText.
 * onDestroy recycles the icon and drops the paint, after which onDraw draws nothing.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AlphaTextView extends ImageView {
	private String mStrText = null;
	/** 字体默认大小 */
	private int mFontSize = 15;
	/** TextView显示文字的画笔 */
	private Paint mPaintText = null;
	/** 字体颜色 */
	private int mFontColor = Color.WHITE;
	/** 阴影字体颜色 */
	private int mShadowFontColor = 0x4c000000;
	/** 透明度 */
	private int mAlpha = 255;
	/** 是否需要阴影效果 */
	private boolean mShadow = true;
	/** TextView的高度 */
	private int mViewHeight = 0;
	/** TextView的宽度 */
	private int mViewWidth = 0;
	/** 所要绘制的Bitmap */
	private Bitmap mBitmap = null;
	/** Bitmap的宽度 */
	private int mImgWidth = 0;
	/** Bitmap的高度 */
	private int mImgHeight = 0;
	/** TextView的文字和ImageView之间的空间间距 */
	private int mSpace = 5;
	/** 灰色， 用在流光字体 */
	private static final int GRAY_COLOR = 0xFF444444;
	/** 白色， 用在流光字体 */
	private static final int WHITE_COLOR = 0xFFFFFFFF;
	/** 流光字体的颜色渐变 */
	private static final int[] GRADIENT_COLOR = { GRAY_COLOR, GRAY_COLOR,
			GRAY_COLOR, GRAY_COLOR, WHITE_COLOR };
	/** 是否需要流光字体 */
	private boolean mLightMarqee = false;
	/** 流光字体效果时Shader的位移 */
	private int mLightOffset = 0;

	public AlphaTextView(Context context) {
		super(context);
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setTextSize(mFontSize);
		mPaintText.setTypeface(Typeface.DEFAULT);
		mPaintText.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mStrText == null || mPaintText == null) {
			return;
		}
		int bitmapX = 0;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			int bitmapY = 0;
			if (mViewHeight > mImgHeight) {
				// Centres the icon within the text height plus the 10 extra pixels onMeasure adds;
				// a 20 px text height and 12 px icon give y = (20 - 12 + 10) / 2 = 9. Icons at
				// least as tall as the text stay at y = 0.
				bitmapY = (mViewHeight - mImgHeight + 10) / 2;
			}
			canvas.drawBitmap(mBitmap, bitmapX, bitmapY, mPaintText);
			bitmapX = bitmapX + mImgWidth + mSpace;
		}
		if (mShadow && mAlpha > 0) {
			mPaintText.setColor(mShadowFontColor);
			// The shadow is the same text one pixel below the main baseline in translucent black;
			// it is skipped once alpha reaches 0.
			canvas.drawText(mStrText, bitmapX, mViewHeight + 1, mPaintText);
		}
		mPaintText.setColor(mFontColor);
		if (mLightMarqee && mAlpha > 0) {
			// The gradient is one text-width long, starting at mLightOffset and mirrored beyond,
			// so four gray stops then white put a bright band at its right end that moves with the
			// offset.
			LinearGradient lg = new LinearGradient(mLightOffset, 0,
					mLightOffset + mViewWidth, 0, GRADIENT_COLOR, null,
					Shader.TileMode.MIRROR);
			mPaintText.setShader(lg);
			canvas.drawText(mStrText, bitmapX, mViewHeight, mPaintText);
			mPaintText.setShader(null);
			mLightOffset = getLightOffset();
			// Requests another frame at once, so the sweep keeps animating while the marquee is on
			// and alpha is above 0.
			invalidate();
		} else {
			canvas.drawText(mStrText, bitmapX, mViewHeight, mPaintText);
		}

	}

	/**
	 * [设置文字] <br/>
	 * 
	 * @param strText
	 */
	public void setText(String strText) {
		mStrText = strText;
		mPaintText.setTextSize(mFontSize);
		Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
		// Height runs from the font's top to its descent, and onDraw uses this same value as the
		// text baseline.
		mViewHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
		if (mStrText != null) {
			mViewWidth = (int) mPaintText.measureText(mStrText);
			// Starts the sweep one full width to the left, the same value getLightOffset resets
			// to.
			mLightOffset = -mViewWidth;
		} else {
			mViewWidth = 0;
		}
		if (mBitmap != null) {
			mImgWidth = mBitmap.getWidth();
			mImgHeight = mBitmap.getHeight();
			mViewWidth = mViewWidth + mImgWidth + mSpace;
		}
	}

	/**
	 * 
	 * [获取文字] <br/>
	 * 
	 * @return 返回字体内容
	 */
	public String getText() {
		return mStrText;
	}

	/**
	 * 
	 * [设置字体大小] <br/>
	 * 
	 * @param fontSize
	 *            字体的大小
	 */
	public void setFontSize(int fontSize) {
		mFontSize = fontSize;
		mPaintText.setTextSize(mFontSize);
	}

	/**
	 * 
	 * [获取字体颜色] <br/>
	 * 
	 * 字体颜色
	 */
	public int getFontColor() {
		return mFontColor;
	}

	/**
	 * 
	 * [设置字体颜色] <br/>
	 * 
	 * @param color
	 */
	public void setFontColor(int color) {
		mFontColor = color;
	}

	/*
	 * 设置透明度
	 */
	@Override
	public void setAlpha(int alpha) {
		if (mAlpha == alpha) {
			return;
		} else {
			mAlpha = alpha;
			if (mAlpha <= 0) {
				mAlpha = 0;
			}
			// Only the alpha channel of the font colour is rewritten, after a negative alpha is
			// clamped to 0; the shadow colour keeps its own alpha.
			mFontColor = Color.argb(mAlpha, Color.red(mFontColor),
					Color.green(mFontColor), Color.blue(mFontColor));
			invalidate();
		}
	}

	/**
	 * 
	 * [设置需要阴影效果] <br/>
	 * 
	 * @param b
	 *            boolean 是否需要阴影效果
	 */
	public void setShadow(boolean b) {
		mShadow = b;
	}

	public void setLightMarquee(boolean b) {
		mLightMarqee = b;
	}

	/**
	 * 
	 * [检查是否需要阴影效果] <br/>
	 * 
	 * @return 是否需要阴影效果
	 */
	public boolean getShadow() {
		return mShadow;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are overridden entirely; the height gets 10 extra pixels, the
		// same margin onDraw uses to centre the icon.
		setMeasuredDimension(mViewWidth, mViewHeight + 10);
	}

	public int getViewWidth() {
		return mViewWidth;
	}

	public void setDrawable(Drawable drawable) {
		if (drawable != null && drawable instanceof BitmapDrawable) {
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	private int getLightOffset() {
		// Advances 5 px per frame and wraps: with a 100 px width the offset runs -100, -95, ...
		// 100, then 105 exceeds the width and resets to -100.
		mLightOffset += 5;
		if (mLightOffset > mViewWidth) {
			mLightOffset = -mViewWidth;
		}
		return mLightOffset;
	}
	
	public void onDestroy() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		
		mPaintText = null;
	}

}
