/*
 * A list row that draws an app icon on its own canvas and lets the user drag it to the right along
 * the row. Releasing the icon near the right end either opens an app picker (the plus row) or asks
 * AppUtil to unlock toward the row's app or action. Once the icon reaches the label, the label is
 * swapped for one RotateView per split piece of text, and their positions and tilts drift with
 * each scroll step until resetUnlock and resetWords put everything back. Touches go through
 * dispatchTouchEvent to both the child views and a GestureDetector. Its onScroll moves the icon,
 * and its onFling reveals a delete button that removes the row's record and posts UPDATE_DATA to
 * the Handler given through setHandler.
 */
package com.evrotia.goscreenlock.theme.darkpro.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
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

import com.evrotia.goscreenlock.theme.darkpro.getjar.AppUtil;
import com.evrotia.goscreenlock.theme.darkpro.getjar.Global;
import com.evrotia.goscreenlock.theme.darkpro.getjar.R;
import com.evrotia.goscreenlock.theme.darkpro.getjar.data.AppListMultiple;
import com.evrotia.goscreenlock.theme.darkpro.getjar.data.DataBaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppListItem extends FrameLayout implements GestureDetector.OnGestureListener {

	/**
	 * Row height in pixels: 120 scaled by Global.mScale. It is computed once when the class is
	 * initialized, so it keeps whatever mScale held at that moment.
	 */
	public static int LAYOUT_HEIGHT = (int) (120 * Global.mScale);

	/**
	 * Message codes sent to the handler from setHandler: UPDATE_DATA after a delete, IS_UNLOCK on
	 * each drag step, and IS_SCROLL when a touch lifts or cancels inside the row.
	 */
	public final static int UPDATE_DATA = 1001; // 更新数据
	public final static int IS_UNLOCK = 1002; // 正在解锁
	public final static int IS_SCROLL = 1003; // 取消正在解锁

	/**
	 * When the row has no package name, unLock compares the class name with these keys to choose
	 * the phone or SMS unlock request.
	 */
	public final static String ACTION_PHONE = "phone";
	public final static String ACTION_SMS = "sms";

	private Bitmap mIcon = null;
	private TranslateAnimation mAnimation = null;
	private ImageView mLight_spot = null;
	private ImageView mDividing_line = null;
	private Context mContext = null;
	private GestureDetector mDetector = null;
	private ImageView mLeftLine = null;
	/**
	 * Size of the drawn icon block, taken from the background bitmap when there is one and from
	 * the icon otherwise; it drives the drag limits, the label offset and where the badge sits.
	 */
	private int iw = 0;
	private int ih = 0;
	private boolean isScroll = false;
	/**
	 * lock_x is the icon's current left edge and is clamped by onScroll between lock_startX and
	 * lock_endX; lock_y is recomputed in each onDraw.
	 */
	private int lock_x = 0;
	private int lock_startX = 0;
	private int lock_endX = 0;
	private int lock_y = 0;

	private Button mBtn_delete = null;
	private TextView mLabelView = null;
	private PaintFlagsDrawFilter mDrawFilter = null;
	private int missed = 0;
	/**
	 * Counts consecutive scroll steps with the icon inside the release zone, so the vibration
	 * fires only on the step that enters it.
	 */
	private int mFlag = 0;

	private String mClassName = null;
	private String mPackageName = null;
	private boolean isPlus = false;
	private boolean isUnlock = false;
	private boolean isPhone = false;
	private boolean isSMS = false;
	private int icon_size = 0;
	private Bitmap bm_missed = null;
	private Bitmap bm_bg = null;
	private DataBaseHandler mDbHandler = null;
	private Handler mHandler = null;
	private String mLabelText = null; // 用于拆分的文字
	private String[] mWords = null; // 文字数组
	private boolean isRotate = false;
	private Random mRandom = null;
	private List<RotateView> mRotateViews = null;
	/**
	 * Per-piece tilt, x and y for the RotateViews, indexed like mWords; onScroll mutates them and
	 * resetWords reseeds them.
	 */
	float[] mDegrees = null;
	float[] mXs = null;
	float[] mYs = null;
	/**
	 * Drag offset of the previous scroll step, compared with the new offset to tell which way the
	 * pieces drift.
	 */
	private float mDistance = 0.0f;
	private int word_startX;
	private int word_startY;
	/**
	 * Set when a touch leaves the row's bounds; it blocks dragging until the next ACTION_DOWN
	 * inside the row.
	 */
	private boolean isOut = false;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * isPlus is stored before init because init reads it to choose between the plus and unlock
	 * icons when className is null.
	 */
	public AppListItem(Context context, Bitmap bm, String className,
			String packageName, boolean isPlus) {
		super(context);
		this.isPlus = isPlus;
		init(context, bm, className, packageName);
	}

	/**
	 * Phone and SMS rows use the passed bitmap on a background only when Global recognizes the
	 * dialer or messaging app and bm is non-null; otherwise they use a bundled icon, and both load
	 * the missed-count badge. Other apps take Global's replacement icon, or else the scaled
	 * bitmap. A null class name marks a plus or unlock row.
	 */
	private void init(Context context, Bitmap bm, String className,
			String packageName) {
		setBackgroundColor(Color.TRANSPARENT);
		isPhone = Global.isDialApp(context, packageName, className);
		isSMS = Global.isMessageApp(context, packageName, className);
		mRandom = new Random();
		mContext = context;
		mDbHandler = new DataBaseHandler(mContext);
		mClassName = className;
		mPackageName = packageName;
		FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LAYOUT_HEIGHT);
		pl.gravity = Gravity.BOTTOM;
		setLayoutParams(pl);
		// 去除锯齿
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		if (mClassName != null) {

			if (isPhone) { // phone dest
				if (Global.isGODialer(packageName, className) && bm != null) {
					initIconAndBg(bm);
				} else {
					mIcon = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.phone);
				}
				initMissed();
			} else if (isSMS) { // sms dest
				if (Global.isGOSms(packageName, className) && bm != null) {
					initIconAndBg(bm);
				} else {
					mIcon = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.messaging);
				}
				initMissed();
			} else { // other dest
				mIcon = Global.checkReplaceIcon(mContext, packageName,
						className);
				if (mIcon == null) {
					initIconAndBg(bm);
				}
			}

		} else { // plus + / unlock
			if (isPlus) {
				mIcon = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.plus);
			} else {
				mIcon = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.unlock);
				isUnlock = true;
			}
		}

		// bm_bg is only set through initIconAndBg, so the block takes the background's size
		// whenever the icon sits on one.
		if (bm_bg != null) {
			iw = bm_bg.getWidth();
			ih = bm_bg.getHeight();

		} else {
			iw = mIcon.getWidth();
			ih = mIcon.getHeight();
		}
		// Example: with a 480px screen and iw 90, lock_endX is 480 - 135 = 345, so the icon's left
		// edge stops one and a half block widths from the right edge.
		lock_endX = (int) (Global.ScreenWidth - (iw * 1.5));
		lock_startX = Global.dip2px(20);
		lock_x = lock_startX;
		mDetector = new GestureDetector(this);
		// FrameLayout draws children in the order they were added, so the dividing line and light
		// spot end up beneath the left line, the text pieces, the label and the delete button.
		initBottomLine();
		initLeftLine();
		initContent();
	}

	private void initIconAndBg(Bitmap bm) {
		// The icon is scaled to a 45 * mScale square. icon_size stays 0 on rows without a
		// background, where drawIcon never reads it.
		icon_size = (int) (45 * Global.mScale);
		mIcon = Bitmap.createScaledBitmap(bm, icon_size, icon_size, true);
		initIconBG();
	}

	// 初始化内容区域
	private void initContent() {
		mLabelView = new TextView(mContext);
		if (isPlus) {
			mLabelText = mContext.getString(R.string.add_more);
			mLabelView.setText(mLabelText);
		} else if (isUnlock) {
			mLabelText = mContext.getString(R.string.unlock);
			mLabelView.setText(mLabelText);
		} else {
			// 获取app 名称
			mLabelText = Global.getAppName(mContext, mPackageName, mClassName);
			mLabelView.setText(mLabelText);
		}

		// word_startX puts the label and the pieces 15dp right of the icon's resting block. The
		// scatter starts when the icon's right edge reaches this x.
		mWords = Global.splitText(mLabelText, "");
		word_startX = lock_startX + iw + Global.dip2px(15);

		if (mWords != null) {
			int mWordLength = mWords.length;
			mRotateViews = new ArrayList<RotateView>();
			mDegrees = new float[mWordLength];
			mXs = new float[mWordLength];
			mYs = new float[mWordLength];

			// Pieces are laid out left to right by their bitmap widths, each centered vertically
			// in the row and hidden until a drag reaches them.
			int startX = word_startX;
			for (int i = 0; i < mWordLength; i++) {
				RotateView mRotateView = new RotateView(mContext, mWords[i],
						0xfff0f0f0, 18);
				word_startY = (LAYOUT_HEIGHT - mRotateView.getBitmapHeight()) / 2;
				mRotateView.setPosition(startX, word_startY);
				mXs[i] = startX;
				mYs[i] = word_startY;
				startX = startX + mRotateView.getBitmapWidth();
				mRotateView.setDegree(0.0f);
				mRotateView.setVisibility(View.GONE);
				mRotateViews.add(mRotateView);
				addView(mRotateView);
				// Random starting tilt between -19 and 19 degrees; for example v = 7 with
				// nextBoolean true gives -7.
				int v = mRandom.nextInt(20);
				mDegrees[i] = mRandom.nextBoolean() ? -v : v;
			}
		}

		// 初始化label style
		mLabelView.setTextSize(18);
		mLabelView.setTextColor(0xfff0f0f0);

		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		// Same offset as word_startX, so the label and the pieces share one left edge.
		mParams.leftMargin = lock_startX + iw + Global.dip2px(15);
		mLabelView.setLayoutParams(mParams);
		addView(mLabelView);
		// 初始化删除
		mBtn_delete = new Button(mContext);
		mBtn_delete.setBackgroundResource(R.drawable.delete);
		mBtn_delete.setText(R.string.btn_delete);
		mBtn_delete.setTextColor(0xfff0f0f0);
		mBtn_delete.setPadding(15, 5, 15, 8);
		// The button stays hidden until onFling calls showDeleteButton.
		mBtn_delete.setOnClickListener(listener);
		LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		btnParams.rightMargin = Global.dip2px(10);
		mBtn_delete.setLayoutParams(btnParams);
		mBtn_delete.setVisibility(View.GONE);
		addView(mBtn_delete);

	}

	// 初始化左边线
	private void initLeftLine() {
		mLeftLine = new ImageView(mContext);
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,
				Gravity.LEFT);
		mParams.leftMargin = 10;
		mLeftLine.setLayoutParams(mParams);
		mLeftLine.setBackgroundResource(R.drawable.left_line);
		addView(mLeftLine);
	}

	// 初始化底线
	private void initBottomLine() {
		mDividing_line = new ImageView(mContext);
		FrameLayout.LayoutParams line_params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		mDividing_line.setImageResource(R.drawable.dividing_line);
		mDividing_line.setLayoutParams(line_params);
		addView(mDividing_line);

		mLight_spot = new ImageView(mContext);
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		mParams.bottomMargin = -1;
		mLight_spot.setLayoutParams(mParams);
		mLight_spot.setImageResource(R.drawable.light_spot);
		// The spot slides from 15px left of the row to the screen width, 3 seconds per pass,
		// accelerating and restarting endlessly.
		mAnimation = new TranslateAnimation(-15, Global.ScreenWidth, 0, 0);
		mAnimation.setDuration(3000);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setInterpolator(mContext,
				android.R.anim.accelerate_interpolator);
		mLight_spot.setAnimation(mAnimation);
		addView(mLight_spot);
	}

	private void initMissed() {
		Bitmap origin = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.missed);
		// The badge is enlarged by one pixel in each dimension.
		bm_missed = Bitmap.createScaledBitmap(origin,
				origin.getWidth() + 1, origin.getHeight() + 1, true);
	}

	private void initIconBG() {
		bm_bg = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.icon_bg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 设置抗拒齿
		canvas.setDrawFilter(mDrawFilter);
		super.onDraw(canvas);

		// Centers the icon block vertically; for example LAYOUT_HEIGHT 180 and ih 90 give lock_y
		// 45.
		lock_y = (LAYOUT_HEIGHT - ih) / 2;
		drawIcon(canvas);
		drawMissed(canvas);
		// drawWords changes child visibility and positions from inside onDraw.
		drawWords();
	}

	private void drawWords() {
		// Acts only while a drag has set isRotate: it hides the label and shows each piece at its
		// current pose.
		if (isRotate && mRotateViews != null && mXs != null && mYs != null
				&& mDegrees != null) {
			mLabelView.setVisibility(View.GONE);
			for (int i = 0; i < mRotateViews.size(); i++) {
				RotateView mRotateView = mRotateViews.get(i);
				mRotateView.setVisibility(View.VISIBLE);
				mRotateView.setDegree(mDegrees[i]);
				mRotateView.setPosition(mXs[i], mYs[i]);
			}
		}
	}

	/**
	 * Rebuilds the same layout as initContent with fresh random tilts, hides every piece and shows
	 * the plain label again.
	 */
	private void resetWords() {
		// The next drift starts from no offset.
		mDistance = 0.0f;
		if (mRotateViews != null && mXs != null && mYs != null
				&& mDegrees != null) {
			mLabelView.setVisibility(View.GONE);
			int startX = word_startX;
			for (int i = 0; i < mRotateViews.size(); i++) {
				RotateView mRotateView = mRotateViews.get(i);
				mRotateView.setVisibility(View.GONE);
				word_startY = (LAYOUT_HEIGHT - mRotateView.getBitmapHeight()) / 2;
				mRotateView.setPosition(startX, word_startY);
				mXs[i] = startX;
				mYs[i] = word_startY;
				startX = startX + mRotateView.getBitmapWidth();
				mRotateView.setDegree(0.0f);
				mRotateView.setVisibility(View.GONE);
				int v = mRandom.nextInt(20);
				mDegrees[i] = mRandom.nextBoolean() ? -v : v;
			}
		}

		if (mLabelView != null) {
			mLabelView.setVisibility(View.VISIBLE);
		}
	}

	private void drawIcon(Canvas canvas) {
		if (bm_bg != null) {
			canvas.drawBitmap(bm_bg, lock_x, lock_y, null);
			// Centers the icon on its background; for example a block of 90 and an icon of 67 give
			// an offset of (90 - 67) / 2 = 11 with integer division.
			canvas.drawBitmap(mIcon, lock_x
					+ Math.abs(((iw - icon_size) / 2)), lock_y
					+ Math.abs((ih - icon_size) / 2), null);
		} else {
			canvas.drawBitmap(mIcon, lock_x, lock_y, null);
		}
	}

	private void drawMissed(Canvas canvas) {
		if (isPhone || isSMS) {
			if (bm_missed != null && missed > 0) {
				Paint mPaint = new Paint();
				mPaint.setTextSize(Global.dip2px(12));
				mPaint.setColor(0xfff0f0f0);
				float len = mPaint.measureText("" + missed);
				Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
				// Text height is descent minus top (top is negative), rounded up, plus 2dp. It is
				// used to center the count vertically inside the badge.
				float fontTotalHeight = (float) (Math.ceil(((fontMetrics.descent - fontMetrics.top)))
						+Global.dip2px(2));
				// The badge sits two thirds of the block width across and ih / 9 above the block's
				// top; the count is centered horizontally in it using its measured width.
				canvas.drawBitmap(bm_missed, lock_x + (iw / 1.5f), lock_y
						- (ih / 9), null);
				canvas.drawText("" + missed, lock_x + (iw / 1.5f)
						+ ((bm_missed.getWidth() - len) / 2.0f) - 0.3f,
						lock_y
						- (ih / 9)
						+ fontTotalHeight
						- Math.abs((bm_missed.getHeight() - fontTotalHeight)
								/ 2.0f) + 0.3f, mPaint);
			}

		}

	}

	/**
	 * Sends the icon back to its start, clears the vibration count and the scatter, restores the
	 * label and redraws. It runs on release short of the zone, after the picker opens, and when
	 * the touch leaves the row.
	 */
	protected void resetUnlock() {
		lock_x = lock_startX;
		mFlag = 0;
		isRotate = false;
		resetWords();
		this.invalidate();
	}

	public void showDeleteButton() {
		if (mBtn_delete != null) {
			mBtn_delete.setVisibility(VISIBLE);
		}
	}

	public void hideDeleteButton() {
		if (mBtn_delete != null) {
			mBtn_delete.setVisibility(GONE);
		}
	}

	private static final int SWIPE_MIN_DISTANCE = 5;// 最小滑动距离
	private static final int SWIPE_THRESHOLD_VELOCITY = 20; // 滑动速度

	/**
	 * For ordinary rows only, a leftward fling shows the delete button. It needs the start x to
	 * exceed the end x by more than 5px, horizontal speed above 20, isScroll false, and a start x
	 * different from the last recorded drag start.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null)
			return true;
		if (!isPlus && !isUnlock) {
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
					&& !isScroll && scroll_x != e1.getX()) {
				showDeleteButton();
			}
		}
		return true;
	}

	/**
	 * x must lie within the screen width and y within (0, height].
	 */
	private boolean isTouchIn(int x, int y) {
		return (x >= 0 && x < Global.ScreenWidth && y > 0 && y <= this
				.getHeight());
	}

	/**
	 * Vertical movement of at least the gap between the icon block and the row edge cancels drag
	 * handling; for example (180 - 90) / 2 = 45px.
	 */
	private boolean isBeyondHeight(int startY, int endY) {
		return Math.abs(endY - startY) >= (LAYOUT_HEIGHT - ih) / 2;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null || e2 == null)
			return true;
		float startX = e1.getX();
		float endX = e2.getX();
		// A drag counts only when it starts over the icon's resting area (x between 0 and
		// lock_startX + iw) and stays vertically close.
		if (isBeyondHeight((int) e1.getY(), (int) e2.getY()) || startX <= 0
				|| startX >= lock_startX + iw) {
			return true;
		}

		if (lock_x < lock_startX || lock_x > lock_endX || isOut) {
			return true;
		}
		scroll_x = startX;

		isScroll = true;
		hideDeleteButton();

		// Keeps the icon centered under the finger; for example a finger at 200 with iw 90 gives
		// lock_x 155.
		lock_x = (int) (endX - (iw / 2));

		// The scatter starts once the icon's right edge reaches the label's left edge; pulling
		// back before it restores the label.
		if (lock_x + iw >= word_startX) { // rotate words
			isRotate = true;
		} else {
			isRotate = false;
			resetWords();
		}

		if (mHandler != null) {
			mHandler.sendEmptyMessage(AppListItem.IS_UNLOCK);
		}
		if (isRotate && mXs != null && mYs != null && mDegrees != null) {

			// mChange is the total offset since the touch went down. If it did not shrink, each
			// piece moves right by mChange / 20 and up by mChange / 100, and its tilt grows away
			// from 0 by 3.5; otherwise the moves reverse. Example: previous 80, now 100 gives
			// isLeft false, x += 5 and y -= 1. Because the total offset is applied on every step,
			// the moves add up.
			float mChange = (endX - startX); // change position
			boolean isLeft = mDistance - mChange > 0.0F;
			mDistance = mChange;
			float nX = mChange / 20.0f;
			float nY = mChange / 100.0f;
			for (int j = 0; j < mXs.length; j++) {
				if (!isLeft) {
					mXs[j] = mXs[j] + nX;
					mYs[j] = mYs[j] - nY;
					if (mDegrees[j] < 0.0f) {
						mDegrees[j] = mDegrees[j] - 3.5f;
					} else {
						mDegrees[j] = mDegrees[j] + 3.5f;
					}

				} else {
					mXs[j] = mXs[j] - nX;
					mYs[j] = mYs[j] + nY;
					if (mDegrees[j] < 0.0f) {
						mDegrees[j] = mDegrees[j] + 3.5f;
					} else {
						mDegrees[j] = mDegrees[j] - 3.5f;
					}
				}
			}

		}

		// Clamping happens after the scatter test, so that test sees the unclamped position.
		if (lock_x < lock_startX) {
			lock_x = lock_startX;
		} else if (lock_x >= lock_endX) {
			lock_x = lock_endX;
		}

		// The release zone is the last half block width before lock_endX. Leaving it resets mFlag,
		// so re-entering vibrates again when RootView.mIsquake is set.
		if (lock_x >= lock_endX - (iw / 2)) {
			mFlag++;
			if (mFlag == 1) {
				if (RootView.mIsquake) {
					AppUtil.vibrate(mContext);
				}
			}
		} else {
			mFlag = 0;
		}

		this.invalidate();
		return true;
	}

	/**
	 * Children see the event first, then the detector. Returning true keeps the rest of the
	 * gesture coming to this row.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		// 手势处理
		mDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

		// Inside the row, ACTION_DOWN highlights the left line; ACTION_UP or ACTION_CANCEL ends
		// the drag. Leaving the row resets the icon, sets isOut and returns false.
		if (isTouchIn(x, y)) {
			if (action == MotionEvent.ACTION_DOWN) {
				mLeftLine.setBackgroundResource(R.drawable.left_line_focus);
				isOut = false;
			}
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(AppListItem.IS_SCROLL);
				}

				// Same zone threshold as the vibration in onScroll.
				if (lock_x >= lock_endX - (iw / 2)) {

					if (isPlus) { // start appList
						startAppList();
						// The icon waits at its start again for the return from the picker.
						resetUnlock();
						isScroll = false;
					} else { // unlock
						unLock();
					}
				} else { // reset unlock status
					resetUnlock();
					isScroll = false;

				}
				mLeftLine.setBackgroundResource(R.drawable.left_line);
				isRotate = false;
			} else {
				mDetector.onTouchEvent(event);
			}
		} else {
			mLeftLine.setBackgroundResource(R.drawable.left_line);
			resetUnlock();
			ret = false;
			isOut = true;
		}

		return ret;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 记住滑动起点的X坐标
	private float scroll_x = 0.0f;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity.
	 */
	private void startAppList() {
		Intent intent = new Intent();
		intent.setClass(mContext, AppListMultiple.class);
		intent.setAction("com.evrotia.goscreenlock.theme.sira..data.AppListMultiple");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * With a package name, it unlocks toward that component. Otherwise the class name is read as a
	 * phone or SMS key, falling back to a plain unlock.
	 */
	private void unLock() {
		if (mPackageName != null && mPackageName.length() != 0) {
			AppUtil.sendUnlockWithIntent(mContext, null, mPackageName,
					mClassName);
		} else {
			if (ACTION_PHONE.equals(mClassName)) {
				AppUtil.sendUnlockWithIntent(mContext, ACTION_PHONE, null, null);
			} else if (ACTION_SMS.equals(mClassName)) {
				AppUtil.sendUnlockWithIntent(mContext, ACTION_SMS, null, null);
			} else {
				AppUtil.sendUnlockWithIntent(mContext, null, null, null);
			}
		}
	}

	// click delete button listener
	private OnClickListener listener = new OnClickListener() {

		// Deletes the stored entry by class name, then sends UPDATE_DATA to the handler, but only
		// when a handler was set.
		@Override
		public void onClick(View v) {
			if (mDbHandler != null) {
				mDbHandler.deleteAppInfo(mClassName);
				if (mHandler != null) {
					mHandler.sendEmptyMessage(UPDATE_DATA);

				}

			}
		}
	};

	/**
	 * Detaches the spot's animation; startAnimation reattaches the same instance kept in
	 * mAnimation.
	 */
	public void stopAnimation() {
		if (mLight_spot != null) {
			mLight_spot.setAnimation(null);
		}
	}

	public void startAnimation() {
		if (mLight_spot != null) {
			mLight_spot.setAnimation(mAnimation);
		}
	}

	// 设置未接数量
	public void setMissed(int missed) {
		// This does not invalidate, so the new count appears on the next redraw.
		this.missed = missed;
	}
	
	public boolean isPhone(){
		return isPhone;
	}
	
	public boolean isSms(){
		return isSMS;
	}
	
	/**
	 * Recycles the bitmaps, calls onDestroy on each RotateView and drops references. The row must
	 * not be drawn afterwards, since onDraw reads mIcon.
	 */
	public void onDestroy() {
		if (mIcon != null && !mIcon.isRecycled()) {
			mIcon.recycle();
			mIcon = null;
		}
		mAnimation = null;
		mLight_spot = null;
		mDividing_line = null;
		mContext = null;
		mDetector = null;
		mLeftLine = null;
		mBtn_delete = null;
		mLabelView = null;
		mDrawFilter = null;
		mHandler = null;
		mWords = null;
		if (bm_missed != null && !bm_missed.isRecycled()) {
			bm_missed.recycle();
			bm_missed = null;
		}
		if (bm_bg != null && !bm_bg.isRecycled()) {
			bm_bg.recycle();
			bm_bg = null;
		}
		mDbHandler = null;
		mRandom = null;
		mDegrees = null;
		mXs = null;
		mYs = null;

		if (mRotateViews != null) {
			for (RotateView mRotateView : mRotateViews) {
				mRotateView.onDestroy();
			}
			mRotateViews.clear();
		}
		mRotateViews = null;
	}

}
