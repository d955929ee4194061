/*
 * Draws one line of text, optionally preceded by a bitmap icon, with a shadow pass one pixel lower
 * and an optional gradient shimmer that sweeps across the text. setText measures the text and
 * caches its height and width. onMeasure reports exactly those cached sizes, so the icon must be
 * set before setText for its width to count. After release the paint is gone and onDraw returns
 * without drawing.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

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

public final class MarqueeTextView extends ImageView {
		private String text = null;
		private int textSize = 15;
		private Paint paint = null;
		private int textColor = 0XFFFFFFFF;
		private int shadowColor = 0X4C000000;
		private int alpha = 255;
		private boolean shadowEnabled = true;
		/**
		 * Used as the drawing baseline and, plus 10, as the measured height; only setText sets it.
		 */
		private int textHeight = 0;
		/**
		 * Text width, plus the icon width and padding when an icon is present; it is also the span
		 * of one shimmer gradient.
		 */
		private int textWidth = 0;
		private Bitmap icon = null;
		private int iconWidth = 0;
		private int iconHeight = 0;
		private int iconWidthPadding = 5;
		private boolean shimmer = false;
		private int shimmerOffset = 0;

		
		public MarqueeTextView(Context context) {
			super(context);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextAlign(Paint.Align.LEFT);
			
		}
		 public final void release(){
			 if(icon != null && !icon.isRecycled()) {
					icon.recycle();
					icon = null;
			 }
			 paint = null;
		 }
		@Override
		protected final void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			if (text == null || paint == null){
				return;
			}
			
			int xoffset = 0;
			if(icon != null && !icon.isRecycled()){
				int yFix =0;
				// Centres a shorter icon against the text. For example, textHeight 20 and
				// iconHeight 14 give yFix (20 - 14 + 10) / 2 = 8. A taller icon is drawn at the
				// top.
				if(textHeight > iconHeight){
					yFix = ( textHeight - iconHeight +10)/2;
				}
				
				canvas.drawBitmap(icon, xoffset, yFix, paint);
				
				xoffset += iconWidth + iconWidthPadding;
			}
			
			if (shadowEnabled && alpha > 0){
				paint.setColor(shadowColor);
				
				canvas.drawText(text, xoffset, textHeight + 1, paint);
			}
			paint.setColor(textColor);
			
			if(shimmer && alpha > 0){
					// The gradient moves 5 pixels per frame. With textWidth 100 it runs from -100
					// until it passes 100, then wraps to -100. invalidate keeps redrawing while
					// shimmer is on and alpha is above zero.
					LinearGradient shader = new LinearGradient(shimmerOffset, 0, shimmerOffset + textWidth , 0, gradientColors, null, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawText(text, xoffset, textHeight, paint);					
					paint.setShader(null);
					shimmerOffset += 5;
					if(shimmerOffset > textWidth ){
						shimmerOffset = - textWidth;
					}
					invalidate();
			}else {
				canvas.drawText(text, xoffset, textHeight, paint);
			}	
		}
		
		public final void setText(String text) {
			this.text = text;
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// top is negative, so descent minus top is the full line height from the highest glyph
			// to the lowest.
			textHeight = (int) Math.ceil((fm.descent - fm.top));
			if(text != null){
				textWidth =(int)paint.measureText(text);
				shimmerOffset =- textWidth;
			} else {
				textWidth = 0;
			}
			
			if(icon != null){
				iconWidth  = icon.getWidth();
				iconHeight = icon.getHeight();
				textWidth += iconWidth + iconWidthPadding;
			}
		}
		
		 public final void setFontSize(int fontSize){
			 this.textSize = fontSize;
			 paint.setTextSize(textSize);
		 }
		 
		 public final void resetColor(){
			 textColor = 0XFFF0F0F0;
		 }
		 @Override
		 public final void setAlpha(int alpha) {
			 
			 // Only the text color's alpha changes here; the shadow color keeps its own alpha, and
			 // resetColor later sets an opaque color again.
			 if (this.alpha != alpha) {
					this.alpha = alpha;
					if (this.alpha <= 0) {
										this.alpha = 0;
								}
					textColor = Color.argb(this.alpha, Color.red(textColor),
					    Color.green(textColor), Color.blue(textColor));	
					
			invalidate();
			}
		}
		 
		 @Override
		 protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		    // Ignores the parent's constraints and leaves 10 pixels below the text, which the icon
		    // centring above also counts on.
		    setMeasuredDimension(textWidth,textHeight + 10);
		   }

		public final void setIcon(Drawable icon) {
			// Any other drawable type leaves the previous icon in place.
			if(icon != null && icon instanceof BitmapDrawable){
					this.icon = ((BitmapDrawable)icon).getBitmap();
			}
		}
		private static final int[] gradientColors = new int[] { 0xFF444444,
		    0xFF444444, 0xFF444444, 0xFF444444, 0xFFFFFFFF };	
	}
