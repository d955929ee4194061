/*
 * Draws a battery charging indicator at the origin set by setPosition: the percentage text, a
 * background bitmap, a level block and a light strip that slides across a mask. updateChargingInfo
 * sets the text and the block's offset, which onDraw reads. startChargingAnimation starts a thread
 * that moves mLightOffset every 30 ms and calls postInvalidate. That thread stops when mThread is
 * replaced or cleared, or when Global.isRunning turns false. onDestroy recycles the five bitmaps
 * and sets isDestroy so that later draws do nothing.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;
import com.evrotia.goscreenlock.theme.darkpro.getjar.R;

public class ChargingView extends View {
	private Context mContext;
	private Bitmap mBgBitmap = null;
	private Bitmap mBatterylevelBitmap = null;
	private Bitmap mMaskBitmap = null;
	private Bitmap mMaskBitmap2 = null;
	private Bitmap mLightBitmap = null;

	/**
	 * Horizontal shift of the light bitmap from mX; each tick adds mStep (2) and resets it to -50
	 * once it reaches mMax_position (120), so one sweep takes 85 ticks, about 2.55 s plus drawing
	 * time.
	 */
	private int mLightOffset = -50;
	private int mMax_position = 120;
	private int mStep = 2;

	private int mX = 0;
	private int mY = 0;

	private String mBatterylevel = null;
	private int mLevel = 0;

	/**
	 * Volatile so the runner sees a reassignment made on another thread; the runner compares it
	 * with itself to learn when to stop.
	 */
	private volatile Thread mThread = null;
	private boolean isDestroy = false;

	public ChargingView(Context context) {
		super(context);
		init(context);
	}

	public ChargingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		mContext = context;
		mBgBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.c1);
		mBatterylevelBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.c2);
		mLightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.c3);
		mMaskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.c4);
		mMaskBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.c5);
	}

	public void startChargingAnimation() {
		if (null != mThread) {
			mThread = null;
		}
		// Replacing mThread makes any earlier runner fail its identity check and exit after its
		// current sleep.
		mThread = new Thread(mRunnable);
		mThread.start();
	}

	public void stopChargingAnimation() {
		mThread = null;
	}

	public void setPosition(int x, int y) {
		mX = x;
		mY = y;
	}

	/**
	 * 画电池充电动画
	 * 
	 * @param canvas
	 */
	private void drawAnimation(Canvas canvas) {
		Paint paint = new Paint();
		paint.setFilterBitmap(false);

		// The layer is bounded by the mask's size, so DST_IN acts only on the light and the mask,
		// keeping light pixels where the mask is opaque, and leaves the background already on the
		// canvas alone.
		int sc = canvas.saveLayer(mX, mY, mX + mMaskBitmap.getWidth(),
				mY + mMaskBitmap.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(mLightBitmap, mX + mLightOffset, mY, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mMaskBitmap, mX, mY, paint);
		paint.setXfermode(null);
		canvas.restoreToCount(sc);
	}

	/**
	 * 画电量块
	 * 
	 * @param canvas
	 */
	private void drawBlock(Canvas canvas) {
		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		// In its own layer the level bitmap is drawn, then SRC_IN paints mMaskBitmap2, shifted
		// right by mLevel, only where the level bitmap has pixels.
		int sc = canvas.saveLayer(mX, mY, mX + mBatterylevelBitmap.getWidth(),
				mY + mBatterylevelBitmap.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(mBatterylevelBitmap, mX, mY, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(mMaskBitmap2, mX + mLevel, mY, paint);
		paint.setXfermode(null);
		canvas.restoreToCount(sc);
	}

	/**
	 * 画充电背景条
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// After onDestroy the bitmaps are recycled and null, so this flag skips all drawing; the
		// light is drawn last so it sits on top.
		if (isDestroy == false) {
			Paint mPaintText = new Paint();
			mPaintText.setAntiAlias(true);
			mPaintText.setColor(0xfff0f0f0);
			mPaintText.setTextSize(Global.dip2px(13.0f));

			// mBatterylevel is set only by updateChargingInfo, so that must run before the first
			// draw.
			canvas.drawText(mBatterylevel, mX + Global.dip2px(85.0f), mY + Global.dip2px(9.0f),
					mPaintText);
			canvas.drawBitmap(mBgBitmap, mX, mY, mPaintText);

			drawBlock(canvas);
			drawAnimation(canvas);
		}
	}

	/**
	 * 刷新动画线程
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// The loop ends when Global.isRunning turns false or mThread no longer names this
			// thread, as after stopChargingAnimation or a new start.
			while (Global.isRunning && mThread == Thread.currentThread()) {
				postInvalidate();
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mLightOffset += mStep;

				if (mLightOffset >= mMax_position) {
					mLightOffset = -50;
				}
			}
		}
	};

	/**
	 * 更新充电信息（电量百分比）
	 * 
	 * @param level
	 *            电量百分比
	 */
	public void updateChargingInfo(int level) {
		mBatterylevel = level + "%";
		// If dip2px(84.0f) returned 126, level 40 gives 126 / 100 * 40 = 50.4, truncated to 50;
		// level 100 gives the full 126.
		mLevel = (int) (Global.dip2px(84.0f) / 100.0f * level);
	}

	public void onDestroy() {
		isDestroy = true;

		if (null != mBgBitmap && mBgBitmap.isRecycled() == false) {
			mBgBitmap.recycle();
			mBgBitmap = null;
		}

		if (null != mBatterylevelBitmap && mBatterylevelBitmap.isRecycled() == false) {
			mBatterylevelBitmap.recycle();
			mBatterylevelBitmap = null;
		}

		if (null != mMaskBitmap && mMaskBitmap.isRecycled() == false) {
			mMaskBitmap.recycle();
			mMaskBitmap = null;
		}

		if (null != mMaskBitmap2 && mMaskBitmap2.isRecycled() == false) {
			mMaskBitmap2.recycle();
			mMaskBitmap2 = null;
		}

		if (null != mLightBitmap && mLightBitmap.isRecycled() == false) {
			mLightBitmap.recycle();
			mLightBitmap = null;
		}

		// Clearing mThread ends the runner loop at its next check.
		mThread = null;
	}
}
