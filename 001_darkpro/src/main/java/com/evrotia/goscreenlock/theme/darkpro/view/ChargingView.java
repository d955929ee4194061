/*
 * Custom view that draws a charging indicator at a settable origin: a percent label, a base image,
 * a progress frame filled by a color image shifted by the percentage, and a bolt image cut to a
 * mask shape. The five bitmaps are decoded from resources at construction and recycled by release,
 * which also sets stopped so onDraw draws nothing afterwards. Animation runs on a separate thread
 * executing ChargingLoopTask, which startAnimation and stopAnimation control only by replacing or
 * clearing animThread.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.goscreenlock.theme.darkpro.R;
import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;

public class ChargingView extends View {
    private Context context;
    private Bitmap baseBitmap = null;
    private Bitmap frameBitmap = null;
    private Bitmap maskBitmap = null;
    private Bitmap fillBitmap = null;
    private Bitmap boltBitmap = null;
    /**
     * Horizontal pixel offset of the bolt image from originX, used in onDraw; it starts 50px to
     * the left.
     */
    int boltOffset = -50;
    int barWidth = 120;
    int pulseStep = 2;
    private int originX = 0;
    private int originY = 0;
    private String percentText = null;
    /**
     * Pixel shift of the fill image from originX, set by setPercent.
     */
    private int fillOffset = 0;
    /**
     * Volatile so the animation thread sees the reference change made by startAnimation,
     * stopAnimation or release.
     */
    volatile Thread animThread = null;
    private boolean stopped = false;
    /**
     * One task instance is shared by every thread startAnimation creates.
     */
    private Runnable animTask = new ChargingLoopTask(this);

    public ChargingView(Context ctx) {
        super(ctx);
        loadBitmaps(ctx);
    }

    public ChargingView(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        loadBitmaps(ctx);
    }

    private void loadBitmaps(Context ctx) {
        context = ctx;
        baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.charging_mask_base);
        frameBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.charging_mask_progress);
        boltBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.charging_mask_electricity);
        maskBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.charging_mask);
        fillBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.charging_mask_color);
    }

    /**
     * Each call starts a new thread running the same animTask. The previous thread ends its loop
     * once it is no longer animThread.
     */
    public final void startAnimation() {
        if (animThread != null) {
            animThread = null;
        }
        animThread = new Thread(animTask);
        animThread.start();
    }

    public final void stopAnimation() {
        // Only clears the reference; the running thread is not interrupted.
        animThread = null;
    }

    public final void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // percentText is set only by setPercent, so setPercent needs to run before the first draw.
        if (!stopped) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFFF0F0F0);
            paint.setTextSize(ThemeUtils.dip2px(13.0f));
            canvas.drawText(percentText, originX + ThemeUtils.dip2px(85.0f), originY + ThemeUtils.dip2px(9.0f), paint);
            canvas.drawBitmap(baseBitmap, originX, originY, paint);
            Paint progressPaint = new Paint();
            progressPaint.setFilterBitmap(false);
            // The offscreen layer keeps SRC_IN acting only on the frame's pixels, not on the base
            // and text already drawn.
            int progressLayer = canvas.saveLayer(originX, originY, originX + frameBitmap.getWidth(), originY + frameBitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(frameBitmap, originX, originY, progressPaint);
            progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN keeps the fill's pixels only where the frame is opaque, so a larger
            // fillOffset moves the fill further right inside the frame shape.
            canvas.drawBitmap(fillBitmap, originX + fillOffset, originY, progressPaint);
            progressPaint.setXfermode(null);
            canvas.restoreToCount(progressLayer);
            Paint boltPaint = new Paint();
            boltPaint.setFilterBitmap(false);
            int boltLayer = canvas.saveLayer(originX, originY, originX + maskBitmap.getWidth(), originY + maskBitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(boltBitmap, originX + boltOffset, originY, boltPaint);
            // DST_IN keeps the bolt already drawn only where the mask is opaque, cutting the bolt,
            // shifted by boltOffset, to the mask shape.
            boltPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, originX, originY, boltPaint);
            boltPaint.setXfermode(null);
            canvas.restoreToCount(boltLayer);
        }
    }

    public final void setPercent(int percent) {
        percentText = percent + "%";
        // Float math, then truncation: if dip2px(84) returns 126, 25 percent gives 126 / 100 * 25
        // = 31.5, stored as 31.
        fillOffset = (int) (ThemeUtils.dip2px(84.0f) / 100.0f * percent);
    }

    /**
     * Each bitmap is recycled at most once because of the null and isRecycled checks, so repeated
     * calls do no harm; stopped and the cleared animThread end drawing and animation.
     */
    public final void release() {
        stopped = true;
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (fillBitmap != null && !fillBitmap.isRecycled()) {
            fillBitmap.recycle();
            fillBitmap = null;
        }
        if (boltBitmap != null && !boltBitmap.isRecycled()) {
            boltBitmap.recycle();
            boltBitmap = null;
        }
        animThread = null;
    }
}
