/*
 * Builds one lock-screen slider row: an icon the user drags right along the row, a sweeping arrow,
 * a label and a hidden delete button. Touches reach a GestureDetector through dispatchTouchEvent.
 * onScroll moves the icon and, once it reaches the label, scatters the label's per-character
 * RotatingTextView children, while onTouchEvent handles release and out-of-bounds touches. A
 * release within half an icon width of endPos launches the app, phone or sms action through
 * ActionLauncher, or opens the multiple-app picker; otherwise resetPosition returns everything to
 * the start. The optional Handler gets 1002 during drags, 1003 on release and 1001 after a delete.
 */
package com.evrotia.goscreenlock.theme.darkpro.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.darkpro.ActionLauncher;
import com.evrotia.goscreenlock.theme.darkpro.R;
import com.evrotia.goscreenlock.theme.darkpro.ThemeUtils;
import com.evrotia.goscreenlock.theme.darkpro.data.AppInfoStore;
import com.evrotia.goscreenlock.theme.darkpro.data.AppListMultiple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class SlidePanelView extends FrameLayout implements
		GestureDetector.OnGestureListener {
	/**
	 * 鼠标按下时的x坐标
	 */
	private float touchStartX = 0;
	/**
	 * Children are added in the order background, arrow, handle, character views, label, delete
	 * button, and later ones draw over earlier ones; the icon, drawn in onDraw, lies beneath all
	 * of them.
	 */
	private ImageView bgView;
	private ImageView arrowView;
	private ImageView handleView;
	private Button deleteButton;
	private GestureDetector gesturedetector;
	/**
	 * Item的高度
	 */
	public static int itemHeight = (int) (120 * ThemeUtils.density);

	/**
	 * Item的实际高度
	 * 
	 */
	private int bitmapHeight;

	/**
	 * Item的实际宽度
	 * 
	 */
	private int bitmapWidth;

	/**
	 * Icon drawn at xpos; for a framed icon it is scaledSize square and centered inside
	 * frameBitmap.
	 */
	private Bitmap iconBitmap = null;
	private Bitmap badgeBitmap = null;
	/**
	 * Non-null only after applyCustomIcon; then the frame, not the icon, sets bitmapWidth and
	 * bitmapHeight.
	 */
	private Bitmap frameBitmap = null;
	private TextView labelView;
	private PaintFlagsDrawFilter drawFilter = null;

	/**
	 * Set once a drag moves the icon and cleared on a release outside the end zone or after
	 * opening the picker; while it is set, a fling cannot show the delete button.
	 */
	private boolean dragging = false;
	private boolean multiple = false;
	/**
	 * True only for the single row built without a className; neither this row nor a multiple row
	 * can show the delete button.
	 */
	private boolean unlockRow = false;
	private boolean isCallApp = false;
	private boolean isSmsApp = false;
	/**
	 * True while the icon's right edge is at or past textLeft; onDraw then swaps the plain label
	 * for the scattered characters.
	 */
	private boolean reachedText = false;
	/**
	 * Set when a touch leaves the row bounds and cleared by the next ACTION_DOWN; while it is set,
	 * onScroll ignores the gesture, so a drag cannot resume without lifting the finger.
	 */
	private boolean touchOutside = false;

	/**
	 * xpos is the icon's left edge, kept within [startPos, endPos] by onScroll; ypos is recomputed
	 * in each onDraw to center the icon vertically.
	 */
	private int xpos = 0;
	private int ypos = 0;
	/**
	 * Example: screenWidth 480 and bitmapWidth 60 give endPos 390, so a release counts as reaching
	 * the end once xpos is at least 360.
	 */
	private int startPos = 0;
	private int endPos = 0;

	/**
	 * Top of the most recently laid-out character, centering that character's bitmap within
	 * itemHeight.
	 */
	private int rowTop;

	/**
	 * Left x of the label and of the first character; the icon's right edge must reach it to set
	 * reachedText.
	 */
	private int textLeft;

	/**
	 * 拖动icon停留在右边界的次数，只在第一次时震动
	 */
	private int iconUpperBoundHolderCount = 0;

	/**
	 * Side length of a framed custom icon, 45 dp in pixels; stays 0 for resource icons.
	 */
	private int scaledSize = 0;
	/**
	 * Shown in a badge only on call or sms rows and only when above 0.
	 */
	private int badgeCount = 0;

	private TranslateAnimation arrowAnimation = null;
	private Context context = null;
	/**
	 * dataStore, className and eventHandler are package-visible so CardClickListener can delete
	 * this row's entries and notify the handler.
	 */
	AppInfoStore dataStore = null;
	String className = null;
	private String packageName = null;
	private String labelText = null;
	private String[] labelParts = null;

	private Random random = null;
	/**
	 * One RotatingTextView per label part, in the same order as the rotations, itemX and itemY
	 * arrays.
	 */
	private List itemViews = null;
	Handler eventHandler = null;

	/**
	 * Per-character tilt in degrees and position, written by onScroll and resetItems and pushed to
	 * the children by updateItemPositions.
	 */
	float[] rotations = null;
	float[] itemX = null;
	float[] itemY = null;
	private View.OnClickListener clickListener = new CardClickListener(this);
	/**
	 * The finger's x offset from the gesture start at the previous scroll event; comparing it with
	 * the new offset gives the drag direction.
	 */
	private float lastDragDelta = 0;

	/**
	 * 创建一个拖动条构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param prevIconBitmap
	 *            原图标位图
	 * @param className
	 *            the app's activity class; null on the plus and unlock rows
	 * @param packageName
	 *            the app's package
	 * @param multiple
	 *            是否多重拉动条
	 */
	public SlidePanelView(Context context, Bitmap prevIconBitmap,
			String className, String packageName, boolean multiple) {
		super(context);
		this.multiple = multiple;
		this.setBackgroundColor(Color.TRANSPARENT);

		this.isCallApp = ThemeUtils.isCallApp(context, packageName, className);
		this.isSmsApp = ThemeUtils.isSmsApp(context, packageName, className);

		random = new Random();
		this.context = context;
		dataStore = new AppInfoStore(this.context);
		this.className = className;
		this.packageName = packageName;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, itemHeight);
		layoutParams.gravity = Gravity.BOTTOM;
		this.setLayoutParams(layoutParams);
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		// A className marks an app row. Call and sms apps use the built-in phone or sms thumbnail
		// unless the app is excluded and a previous icon is given, in which case that icon is
		// framed. Other apps use their loaded icon or, failing that, the framed previous icon,
		// which must then be non-null. Without a className the row is the plus row when multiple,
		// and otherwise the unlock row.
		if (className != null) {
			if (isCallApp) {
				if (ThemeUtils.isExcludedCallApp(packageName, className) && prevIconBitmap != null) {
					applyCustomIcon(prevIconBitmap);
				} else {
					iconBitmap = BitmapFactory.decodeResource(
							this.context.getResources(),
							R.drawable.thumb_phone);
				}

				// 加载角标
				loadBadgeBitmap();
			} else if (isSmsApp) {
				if (ThemeUtils.isExcludedSmsApp(packageName, className) && prevIconBitmap != null) {
					applyCustomIcon(prevIconBitmap);
				} else {
					iconBitmap = BitmapFactory.decodeResource(
							this.context.getResources(), R.drawable.thumb_sms);
				}

				// 加载角标
				loadBadgeBitmap();
			} else {
				iconBitmap = ThemeUtils.loadIcon(context, packageName,
						className);
				if (iconBitmap == null) {
					// 自定义联系人或应用程序图标
					applyCustomIcon(prevIconBitmap);
				}
			}
		} else {
			if (this.multiple) {
				iconBitmap = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.thumb_plus);
			} else {
				// 默认图标
				iconBitmap = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.thumb_choose);
				unlockRow = true;
			}
		}

		// The icon size is fixed from here on; endPos leaves one and a half icon widths before the
		// right screen edge.
		if (frameBitmap != null) {
			bitmapWidth = frameBitmap.getWidth();
			bitmapHeight = frameBitmap.getHeight();
		} else {
			bitmapWidth = iconBitmap.getWidth();
			bitmapHeight = iconBitmap.getHeight();
		}
		// 操作此处的位置可以调整拖动条的宽度
		endPos = (int) (ThemeUtils.screenWidth - bitmapWidth * 1.5);
		startPos = ThemeUtils.dip2px(20);
		xpos = startPos;
		gesturedetector = new GestureDetector(this);
		bgView = new ImageView(this.context);
		FrameLayout.LayoutParams bgViewlayouParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		bgView.setImageResource(R.drawable.slidepanel_bg);
		bgView.setLayoutParams(bgViewlayouParams);
		this.addView(bgView);

		arrowView = new ImageView(this.context);
		FrameLayout.LayoutParams arrowViewlayouParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		arrowViewlayouParams.bottomMargin = -1;
		arrowView.setLayoutParams(arrowViewlayouParams);
		arrowView.setImageResource(R.drawable.slidepanel_arrow);
		// 箭头移动动画无限循环播放
		arrowAnimation = new TranslateAnimation(-15, ThemeUtils.screenWidth, 0, 0);
		arrowAnimation.setDuration(3000);
		arrowAnimation.setRepeatCount(-1);
		arrowAnimation.setRepeatMode(Animation.RESTART);
		// 加速插值，不设置则没有快慢的变化
		arrowAnimation.setInterpolator(this.context,
				android.R.anim.accelerate_interpolator);
		arrowView.setAnimation(arrowAnimation);
		this.addView(arrowView);

		handleView = new ImageView(this.context);
		FrameLayout.LayoutParams handleViewlayouParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,
				Gravity.LEFT);
		handleViewlayouParams.leftMargin = 10;
		handleView.setLayoutParams(handleViewlayouParams);
		handleView.setBackgroundResource(R.drawable.anchor_normal);
		this.addView(handleView);
		// Must run after bitmapWidth and startPos are set, because the label and character
		// positions are derived from them.
		initLabelViews();
	}

	public void setEventHandler(Handler handler) {

		this.eventHandler = handler;
	}

	/**
	 * Scales the given bitmap to 45 dp square and loads the frame it sits in; the frame's size
	 * then becomes the row's icon size.
	 */
	private void applyCustomIcon(Bitmap prevIconBitmap) {
		scaledSize = (int) (45 * ThemeUtils.density);
		iconBitmap = Bitmap.createScaledBitmap(prevIconBitmap, scaledSize,
				scaledSize, true);
		frameBitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.slidepanel_bound);
	}

	/**
	 * 初始化标签视图
	 */
	private void initLabelViews() {
		labelView = new TextView(context);
		if (multiple) {
			labelText = context.getString(R.string.multi_key_dialog);
			labelView.setText(labelText);
		} else {
			if (unlockRow) {
				labelText = context.getString(R.string.select_key_dialog);
				labelView.setText(labelText);
			} else {
				labelText = ThemeUtils.getLabel(context, packageName, className);
				labelView.setText(labelText);
			}
		}
		// Each part becomes one RotatingTextView; a null result leaves itemViews and the arrays
		// null, and the row then never scatters characters.
		labelParts = ThemeUtils.split(labelText, "");// 用分隔符分隔字符串

		// 计算起始X
		textLeft = startPos + bitmapWidth + ThemeUtils.dip2px(15);
		if (labelParts != null) {
			int len = labelParts.length;
			itemViews = new ArrayList();

			rotations = new float[len];
			itemX = new float[len];
			itemY = new float[len];

			int currX = textLeft;
			// 每个RotatingTextView控件处理一个字符
			for (int i = 0; i < len; i++) {

				RotatingTextView itemView = new RotatingTextView(context,
						labelParts[i]);
				rowTop = (itemHeight - itemView.getBitmapHeight()) / 2;
				itemView.setPosition(currX, rowTop);
				itemX[i] = currX;
				itemY[i] = rowTop;
				currX = currX + itemView.getBitmapWidth();

				itemView.setTextRotation(0);
				itemView.setVisibility(View.GONE);
				itemViews.add(itemView);
				this.addView(itemView);

				// 计算随机角度
				int angle = random.nextInt(20);
				// nextInt(20) gives 0 to 19, and the coin flip makes the starting tilt range -19
				// to 19 degrees.
				if (random.nextBoolean()) {
					angle = -angle;
				}
				rotations[i] = angle;
			}
		}

		// 设置label字符串
		labelView.setTextSize(18);
		labelView.setTextColor(Color.rgb(240, 240, 240));
		FrameLayout.LayoutParams labelViewLayouParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelViewLayouParams.gravity = Gravity.CENTER_VERTICAL;
		// Same x as textLeft, so the plain label lines up with the first character.
		labelViewLayouParams.leftMargin = startPos + bitmapWidth
				+ ThemeUtils.dip2px(15);
		labelView.setLayoutParams(labelViewLayouParams);
		this.addView(labelView);

		deleteButton = new Button(context);
		deleteButton.setBackgroundResource(R.drawable.custom_button_bg);
		deleteButton.setText(R.string.slide_label_btn);
		deleteButton.setTextColor(Color.rgb(240, 240, 240));
		deleteButton.setPadding(15, 5, 15, 8);
		// The click goes to CardClickListener, which deletes the stored entries for className and
		// sends 1001.
		deleteButton.setOnClickListener(clickListener);

		FrameLayout.LayoutParams buttonLayouParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayouParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		buttonLayouParams.rightMargin = ThemeUtils.dip2px(10);
		deleteButton.setLayoutParams(buttonLayouParams);
		// Stays hidden until a leftward fling in onFling; a drag in onScroll hides it again.
		deleteButton.setVisibility(View.GONE);
		this.addView(deleteButton);
	}

	/**
	 * 载入角标图片
	 */
	private void loadBadgeBitmap() {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.badge);
		// Scaled one pixel larger in each dimension.
		badgeBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1,
				bitmap.getHeight() + 1, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
		// Centers the icon within itemHeight; a framed icon is further inset by half the
		// difference between frame and scaledSize, so a 60 px frame around a 45 px icon puts the
		// icon 7 px in.
		ypos = (itemHeight - bitmapHeight) / 2;
		if (frameBitmap != null) {
			canvas.drawBitmap(frameBitmap, xpos, ypos, null);
			canvas.drawBitmap(iconBitmap, xpos + Math.abs((bitmapWidth - scaledSize) / 2),
					ypos + Math.abs((bitmapHeight - scaledSize) / 2), null);
		} else {
			canvas.drawBitmap(iconBitmap, xpos, ypos, null);
		}
		// The badge sits two thirds of an icon width right of xpos and a ninth of its height above
		// ypos, with the count centered inside it and nudged by 0.3 px.
		if (isCallApp || isSmsApp) {
			if (badgeBitmap != null && badgeCount > 0) {
				Paint paint = new Paint();
				paint.setTextSize(ThemeUtils.dip2px(12));
				paint.setColor(Color.rgb(240, 240, 240));
				// 数字宽度
				float stringWidth = paint.measureText(badgeCount + "");
				// 数字高度
				Paint.FontMetrics fm = paint.getFontMetrics();
				float stringHeight = (float) Math.ceil(fm.descent - fm.top);
				stringHeight += ThemeUtils.dip2px(2);
				canvas.drawBitmap(badgeBitmap, xpos + bitmapWidth / 1.5f, ypos
						- bitmapHeight / 9, null);
				canvas.drawText(badgeCount + "", xpos + bitmapWidth / 1.5f
						+ (badgeBitmap.getWidth() - stringWidth) / 2
						- 0.3f, ypos - bitmapHeight / 9 + stringHeight
						- Math.abs((badgeBitmap.getHeight() - stringHeight) / 2)
						+ 0.3f, paint);
			}
		}
		// Runs on every draw so the children follow whatever onScroll has written into the arrays.
		updateItemPositions();
	}

	/**
	 * 更新项目的位置
	 */
	private void updateItemPositions() {
		// Acts only while reachedText holds; otherwise the children keep the hidden, unrotated row
		// set by resetItems.
		if (reachedText && itemViews != null && itemX != null && itemY != null
				&& rotations != null) {
			labelView.setVisibility(View.GONE);
			for (int i = 0; i < itemViews.size(); i++) {
				RotatingTextView itemView = (RotatingTextView) itemViews.get(i);
				itemView.setVisibility(View.VISIBLE);
				itemView.setTextRotation(rotations[i]);
				itemView.setPosition(itemX[i], itemY[i]);
			}
		}
	}

	/**
	 * 重置项目
	 */
	private void resetItems() {
		// Lays the characters back in one row from textLeft, hides them and picks fresh random
		// tilts, so each drag starts differently, drifting from no offset. The plain label is
		// shown again at the end.
		lastDragDelta = 0;
		if (itemViews != null && itemX != null && itemY != null
				&& rotations != null) {
			labelView.setVisibility(View.GONE);

			int currX = textLeft;
			for (int i = 0; i < itemViews.size(); i++) {
				RotatingTextView itemView = (RotatingTextView) itemViews.get(i);
				itemView.setVisibility(View.GONE);

				rowTop = (itemHeight - itemView.getBitmapHeight()) / 2;
				itemView.setPosition(currX, rowTop);
				itemX[i] = currX;
				itemY[i] = rowTop;
				currX = currX + itemView.getBitmapWidth();

				itemView.setTextRotation(0);
				itemView.setVisibility(View.GONE);

				// 计算随机角度
				int angle = random.nextInt(20);
				if (random.nextBoolean()) {
					angle = -angle;
				}
				rotations[i] = angle;
			}
		}

		if (labelView != null) {
			labelView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Puts the icon back at startPos, clears the end-zone vibration count and the scatter state,
	 * and redraws; clearing dragging is left to the caller.
	 */
	protected void resetPosition() {
		xpos = startPos;
		iconUpperBoundHolderCount = 0;
		reachedText = false;

		// 将所有项目恢复到原始位置
		resetItems();
		invalidate();
	}

	/**
	 * 抛击操作事件监听方法
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			float startX = e1.getX();
			float endX = e2.getX();
			float disX = startX - endX;

			// A leftward fling of more than 5 px at over 20 px/s shows the delete button. This
			// applies only to a configured single slider, only when no drag is running, and only
			// when the fling does not start at the last drag's start x.
			if (!multiple && !unlockRow) {
				// 滑块向左移动超过5
				if (disX > 5) {
					// 滑动速度大于20
					if (Math.abs(velocityX) > 20) {
						// 当前未在拖动
						if (!dragging) {
							// 点击的不使用上一个相同的坐标
							if (touchStartX != startX) {
								// 显示labelButton
								if (deleteButton != null) {
									deleteButton.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			}
		}
		// Always true, so the detector treats every fling as handled.
		return true;
	}

	/**
	 * 触屏滑动事件监听
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 != null && e2 != null) {
			// 获取动作开始的x,y
			float startX = e1.getX();
			float startY = e1.getY();

			// 获取当前的x,y
			float curX = e2.getX();
			float curY = e2.getY();

			// A drag counts only while vertical movement from the start stays under the gap above
			// the icon, (itemHeight - bitmapHeight) / 2; with 180 and 60 that is 60 px.
			boolean yChanged = Math.abs((int) curY - (int) startY) >= (itemHeight - bitmapHeight)
					/ 2;

			if (!yChanged) {
				// The gesture must start on the icon's resting span, x between 0 and startPos +
				// bitmapWidth, even after the icon has moved away.
				if (startX > 0 && startX < startPos + bitmapWidth) {
					// 重新设置X坐标
					if (xpos >= startPos && xpos <= endPos && !touchOutside) {
						touchStartX = startX;
						dragging = true;
						if (deleteButton != null) {
							deleteButton.setVisibility(View.GONE);
						}
						// Centers the icon under the finger; the result is clamped further down.
						xpos = (int) (curX - bitmapWidth / 2);

						if ((xpos + bitmapWidth) >= textLeft) {
							reachedText = true;
						} else {
							reachedText = false;
							// Moving back left of the label rebuilds the row, so the next scatter
							// starts from fresh random tilts.
							resetItems();
						}

						// 1002 is sent on every accepted scroll event.
						if (eventHandler != null) {
							eventHandler.sendEmptyMessage(1002);
						}

						if (reachedText && itemX != null && itemY != null
								&& rotations != null) {
							float delta = curX - startX;
							// 判断移动的方向.
							boolean leftDirection = (lastDragDelta - delta) > 0;
							lastDragDelta = delta;

							// dx and dy come from the total offset, not from the step, so each
							// event moves the characters by a fraction of it: an offset of 200 px
							// shifts each character right 10 px and up 2 px.
							float dx = delta / 20;
							float dy = delta / 100;

							// 字符随拖动平移，并按原有倾斜方向改变角度
							for (int i = 0; i < itemX.length; i++) {
								float rot = 0;
								// Moving right pushes the characters along and lifts them, tilting
								// each 3.5 degrees further from zero in its own direction; moving
								// left reverses both, which can tip a tilt across zero.
								if (!leftDirection) {
									itemX[i] = itemX[i] + dx;

									itemY[i] = (itemY[i] - dy);

									if (rotations[i] < 0) {
										rot = -3.5f;
									} else {
										rot = 3.5f;
									}

									rotations[i] += rot;

								} else {
									itemX[i] = itemX[i] - dx;
									itemY[i] = (itemY[i] + dy);

									if (rotations[i] < 0) {
										rot = 3.5f;
									} else {
										rot = -3.5f;
									}

									rotations[i] += rot;
								}
							}
						}

						// Clamped after the character update so the drawn icon never leaves
						// [startPos, endPos].
						if (xpos < startPos) {
							xpos = startPos;
						} else if (xpos >= endPos) {
							xpos = endPos;
						}

						// Counts consecutive events in the end zone. Only the first one vibrates,
						// 50 ms after a 50 ms wait, and only when RootView.enableQuake is set;
						// leaving the zone rearms it.
						if (xpos >= endPos - bitmapWidth / 2) {
							iconUpperBoundHolderCount += 1;
							if (iconUpperBoundHolderCount == 1) {
								if (RootView.enableQuake) {
									((Vibrator) context
											.getSystemService(Context.VIBRATOR_SERVICE))
											.vibrate(new long[] { 50, 50 }, -1);
								}
							}
						} else {
							iconUpperBoundHolderCount = 0;
						}
						invalidate();
					}
				}
			}
		}
		return true;
	}

	/**
	 * 屏幕触摸监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children see the event first and the detector then sees every event; returning true
		// keeps the whole gesture routed to this row.
		super.dispatchTouchEvent(event);
		gesturedetector.onTouchEvent(event);
		return true;
	}

	/**
	 * 屏幕触摸事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 动作开始的x,y
		int rawX = (int) event.getX();
		int rawY = (int) event.getY();
		// 动作id
		int action = event.getAction();

		// Any event with x outside [0, screenWidth) or y outside (0, height] resets the row and
		// sets touchOutside, so dragging off the row cancels the drag rather than launching.
		if (!((rawX >= 0 && rawX < ThemeUtils.screenWidth) && (rawY > 0 && rawY <= this
				.getHeight()))) {
			handleView.setBackgroundResource(R.drawable.anchor_normal);
			resetPosition();
			touchOutside = true;
			return false;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			handleView.setBackgroundResource(R.drawable.anchor_press);
			touchOutside = false;
		}

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (eventHandler != null) {
				// 1003 goes out on every release, before the launch decision.
				eventHandler.sendEmptyMessage(1003);
			}

			// A release in the end zone launches. With an empty packageName, the default phone or sms
			// action is chosen by className; otherwise packageName and className are passed on.
			if (xpos >= endPos - bitmapWidth / 2) {
				if (!multiple) {
					if (packageName == null || packageName.length() == 0) {
						if ("phone".equals(className)) {
							ActionLauncher.launch(context, "phone", null, null);
						} else if ("sms".equals(className)) {
							ActionLauncher.launch(context, "sms", null, null);
						} else {
							ActionLauncher.launch(context, null, null, null);
						}
					} else {
						ActionLauncher.launch(context, null, packageName, className);
					}
				} else {
					// A multiple row opens AppListMultiple as a new task instead of launching
					// anything.
					Intent intent = new Intent();

					intent.setClass(context, AppListMultiple.class);
					intent.setAction("com.evrotia.goscreenlock.theme.sira..data.AppListMultiple");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(intent);
					// The icon waits at its start again for the return from the picker.
					resetPosition();
					dragging = false;
				}
			} else {
				resetPosition();
				dragging = false;
			}
			handleView.setBackgroundResource(R.drawable.anchor_normal);
			// The single-row launch path skips resetPosition, so the icon stays in the end zone
			// after launching; only reachedText is cleared.
			reachedText = false;
		} else {
			gesturedetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Detaching the animation stops the arrow sweep; resumeArrowAnimation reattaches the same
	 * animation object.
	 */
	public void pauseArrowAnimation() {
		if (arrowView != null) {
			arrowView.setAnimation(null);
		}
	}

	public void resumeArrowAnimation() {
		if (arrowView != null) {
			arrowView.setAnimation(arrowAnimation);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Takes effect on the next draw; nothing here invalidates.
	 */
	public void setBadgeCount(int count) {
		this.badgeCount = count;
	}

	public boolean isCallApp() {
		return isCallApp;
	}

	public boolean isSmsApp() {
		return isSmsApp;
	}

	/**
	 * Frees every bitmap, each character view's included, and drops all references; the row must
	 * not be drawn or touched afterwards.
	 */
	public void recycle() {
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		this.arrowAnimation = null;
		this.arrowView = null;
		this.bgView = null;
		this.context = null;
		this.gesturedetector = null;
		this.handleView = null;
		this.deleteButton = null;
		this.labelView = null;
		this.drawFilter = null;
		this.eventHandler = null;
		this.labelParts = null;
		if (badgeBitmap != null && !badgeBitmap.isRecycled()) {
			badgeBitmap.recycle();
			badgeBitmap = null;
		}
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
		dataStore = null;
		random = null;
		rotations = null;
		itemX = null;
		itemY = null;

		if (itemViews != null) {
			for (Iterator iterator = itemViews.iterator(); iterator.hasNext();) {
				RotatingTextView item = (RotatingTextView) iterator.next();
				item.recycle();
			}
			itemViews.clear();
		}
		itemViews = null;
	}
}
