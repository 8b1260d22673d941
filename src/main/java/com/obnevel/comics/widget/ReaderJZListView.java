/*
 * A list that zooms between scale 1 and 2.5 by pinch or double tap, pans while zoomed, and reports
 * when a drag reaches its top or bottom. It intercepts every touch: two pointers drive handleZoom,
 * a single pointer pans the zoomed view by re-laying it out, and the rest goes to a gesture
 * detector and then normal list scrolling. The view's transform matrix gives the scaled edges that
 * the clamping and move methods keep over the viewport.
 */
package com.obnevel.comics.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ReaderJZListView extends ListView {

	private static final float minScale = 1.0f;
	private final static String TAG = "ReaderListView";
	
	// 正在向上滚动
	private boolean scrollingUp;
	// 上次触摸的Y坐标
	private float lastTouchY = -1;
	// 按下时View的scrollTop
	private int scrollYAtDown = 0;
	
	// 用于获取速度
	private VelocityTracker velocityTracker;
	private int touchSlop;
	// 手指活动的阈值，超过阈值即为fling
	private int minFlingVelocity;
	// 允许fling的最大速度
	private int maxFlingVelocity;
	// 该变量初始值一定不能违反手势的起始id
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private Context context;
	private ScrollBoundListener scrollBoundListener;
	private GestureDetector gestureDetector;
	private float scaleAtPinchStart = 1f;
	
	/**
	 * Pointer distance at the start of a pinch; zero means no pinch is in progress and is restored
	 * on up or cancel.
	 */
	private float initialSpan;
	private Matrix matrix = new Matrix();
	/**
	 * Package-visible so the gesture listener can post and cancel the single-tap runnable.
	 */
	Handler handler = new Handler();

	public ReaderJZListView(Context context) {
		super(context);
		init(context);
	}

	public ReaderJZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * With the default center pivot, MTRANS_X is width/2 times (1 - scale): a 1000-px-wide view at
	 * 2.5 gets -750, so its drawn span runs from left - 750 to right + 750. If any scaled edge
	 * lies inside the view's width or height range, the view is laid out back at the origin.
	 */
	final void clampToBounds() {
		// 判断是否越界
		float[] matrixArray = getMatrixValues(this);
		int leftx = getLeft() + (int) matrixArray[Matrix.MTRANS_X];
		int topy = getTop() + (int) matrixArray[Matrix.MTRANS_Y];
		int rightX = getRight() - (int) matrixArray[Matrix.MTRANS_X];
		int botomY = getBottom() - (int) matrixArray[Matrix.MTRANS_Y];

		if (leftx > 0 || topy > 0 || rightX < getWidth() || botomY < getHeight()) {
			layout(0, 0, getWidth(), getHeight());
		}
	}

	private void init(Context context) {
		this.context = context;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		gestureDetector = new GestureDetector(context, new ReaderGestureListener(this));
	}

	/**
	 * 检查是否已经在头部或尾部
	 * 
	 * @param goingDown 手指向上滑动（列表向底部滚动）
	 */
	private void checkScrollBoundary(boolean goingDown) {
		if (getChildCount() == 0 || scrollBoundListener == null) {
			return;
		}
		if (goingDown) {
			// Bottom counts as reached only when the last item is visible and its bottom lies
			// within the view; top needs the first item with its top at or below zero.
			if (getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight()) {
				scrollBoundListener.onBottomReached();
			}
		} else {
			if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
				scrollBoundListener.onTopReached();
			}
		}
	}

	/**
	 * 判断放大状态下是否可以竖直移动
	 * 此函数处理边界情况
	 */
	private boolean canMoveVertically(float deltaY) {
		float[] matrixArray = getMatrixValues(this);
		int top = getTop() + (int) matrixArray[Matrix.MTRANS_Y];
		int bottom = getBottom() - (int) matrixArray[Matrix.MTRANS_Y];
		// True only at the list ends: dragging down while the first item is fully shown and the
		// scaled top is above the view, or dragging up while the last item is fully shown;
		// elsewhere the drag is left to list scrolling.
		return (getFirstVisiblePosition() == 0 && deltaY > 0 && getChildAt(0).getTop() >= 0 && top < 0)// 移到最顶部的情况
				|| (getLastVisiblePosition() == getCount() - 1 && deltaY < 0 && getChildAt(getChildCount() - 1).getBottom() <= getHeight());// 移动到最底部的情况
	}

	private float startLeft;
	private float startTop;
	private float downRawX;
	private float downRawY;
	private float lastDx;
	private float lastDy;

	float[] getTouchRatio(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		Log.i(TAG, "getXYRadio x:" + x + ", y:" + y);
		float[] matrixArray = getMatrixValues(this);
		int leftx = getLeft() + (int) matrixArray[Matrix.MTRANS_X];
		int topy = getTop() + (int) matrixArray[Matrix.MTRANS_Y];
		int rightX = getRight() - (int) matrixArray[Matrix.MTRANS_X];
		int bottomY = getBottom() - (int) matrixArray[Matrix.MTRANS_Y];

		// Fraction of the scaled width and height at the touch; e.g. at scale 1 in a 1000-px-wide
		// view at left 0, x = 250 gives 0.25.
		float xRadio = (float) (x - leftx) / (rightX - leftx);
		float yRadio = (float) (y - topy) / (bottomY - topy);
		Log.i(TAG, "getXYRadio xRadio:" + xRadio + ", yRadio:" + yRadio + "w:" + (rightX - leftx) + ", h:" + (bottomY - topy));
		return new float[] { xRadio, yRadio };
	}

	private float[] getMatrixValues(View view) {
		Matrix matrix = view.getMatrix();
		float[] matrixArray = new float[9];
		matrix.getValues(matrixArray);
		return matrixArray;
	}

	private void moveVertically(float deltY) {
		float moveY;
		float[] matrixArray = getMatrixValues(this);
		int top = getTop() + (int) matrixArray[Matrix.MTRANS_Y];
		int bottom = getBottom() - (int) matrixArray[Matrix.MTRANS_Y];
		moveY = startTop + deltY;
		Log.i(TAG, "startTop:" + startTop +", moveY:" +moveY+", deltY:"+deltY);
		// top - getTop() equals MTRANS_Y, so this tests whether the scaled top edge would drop
		// below 0, and the clamp puts it exactly at 0; the next test does the same for the bottom.
		// For a 2000-px-tall view at 2.5, MTRANS_Y is -1500 and moveY stays within -1500 to 1500.
		if (top - getTop() + startTop + deltY > 0) {
			moveY = 0 - (int) matrixArray[Matrix.MTRANS_Y];
		}
		if (bottom - getTop() + startTop + deltY < getHeight()) {
			moveY = (int) matrixArray[Matrix.MTRANS_Y];
		}
		Log.i("dbg", "top:" +  getTop() + ", moveY :" + moveY+", bottom:"+getBottom());

		layout(getLeft(), (int)moveY, getRight(), (int)moveY + getHeight());

	}

	private void handleZoom(MotionEvent ev) {

		// The first multi-pointer event of a pinch records the start span and scale.
		if (initialSpan == 0) {
			initialSpan = getPointerSpan(ev);
			scaleAtPinchStart = getScaleX();
		}
		// 手指移动时进行缩放
		switch (ev.getAction()) {
		// ACTION_MOVE carries no pointer index bits, so it matches here with two pointers; pointer
		// down and up events are ignored.
		case MotionEvent.ACTION_MOVE:
			float currentLenght = getPointerSpan(ev);
			// 减少抖动
			if (Math.abs((currentLenght - initialSpan) * 2) > touchSlop) {
				float scale = (currentLenght / initialSpan);
				Log.i(TAG, "--scale before:" + scale + ", currentLenght:" + currentLenght);

				// Scale is relative to the scale at pinch start and held within 1 to 2.5: from
				// scale 1, a span going from 200 to 400 px gives 2.0, and to 600 px gives 3.0,
				// held at 2.5.
				scale = scaleAtPinchStart * scale;
				Log.i(TAG, "--scale:" + scale);
				if (scale < minScale) {
					// 缩小边界
					setSViewScale(minScale);
				} else if (scale > (minScale * 2.5f)) {
					// 放大边界
					setSViewScale(minScale * 2.5f);
				} else {
					setSViewScale(scale);
				}
			}
			break;
		}
	}

	private boolean isZoomed() {
		// 若放大则拖动，缩小则不拖动
		return getScaleX() > minScale;
	}

	private float getPointerSpan(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void resetVelocityTracker() {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		else
			velocityTracker.clear();
	}

	private void moveHorizontally(float deltX) {
		float moveX;
		float[] matrixArray = getMatrixValues(this);
		int leftx = getLeft() + (int) matrixArray[Matrix.MTRANS_X];
		int rightX = getRight() - (int) matrixArray[Matrix.MTRANS_X];
		moveX = startLeft + deltX;
		// Same clamping as moveVertically on the x axis; a 1000-px-wide view at 2.5 keeps moveX
		// between -750 and 750.
		if (leftx - getLeft() + startLeft + deltX > 0) {
			moveX = 0 - (int) matrixArray[Matrix.MTRANS_X];
		}
		if (rightX - getLeft() + startLeft + deltX < getWidth()) {
			moveX = (int) matrixArray[Matrix.MTRANS_X];
		}
		layout((int) moveX, getTop(), (int) moveX + getWidth(), getBottom());

	}

	private void obtainVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	final void setSViewScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
	
	protected void moveViewToVisible(MotionEvent e,float[] radio) {
		float[] matrixArray = getMatrixValues(this);
		int leftx = getLeft() + (int) matrixArray[Matrix.MTRANS_X];
		int topy = getTop() + (int) matrixArray[Matrix.MTRANS_Y];
		int rightX = getRight() - (int) matrixArray[Matrix.MTRANS_X];
		int bottomY = getBottom() - (int) matrixArray[Matrix.MTRANS_Y];
		// Where the recorded ratio falls after scaling; offsetting by the gap puts it back under
		// the finger. E.g. width 1000 and x = 250 give ratio 0.25; at 2.5 the span is -750 to
		// 1750, xs = -125, and the view shifts 375 px.
		float xs = leftx + (rightX - leftx) * radio[0];
		float ys = topy + (bottomY - topy) * radio[1];
		Log.i(TAG, "left:"+leftx+", top:"+topy+"xs:"+xs+", ys:"+ys);
		Log.i(TAG, "dx:"+ (e.getX() - xs)+", dy:" + (e.getY() - ys));
		Log.i(TAG, "moveViewToVisible w:"+(rightX - leftx)+ ",h:"+ (bottomY - topy));

		Log.i(TAG, "(int)(getLeft() + e.getX() - xs):"+(int)(getLeft() + e.getX() - xs)
				+"(int)(getTop() + e.getY() - ys):"+(int)(getTop() + e.getY() - ys));
		Log.i(TAG, "getLeft():"+getLeft()+", getTop():"+getTop());
		offsetLeftAndRight((int)(e.getX() - xs));
		offsetTopAndBottom((int)(e.getY() - ys));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			scrollYAtDown = getScrollY();
		}

		// Always intercepting sends every touch, including downs on rows, to this view's
		// onTouchEvent instead of the children.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i(TAG, "onTouchEvent action:"+ev.getAction());
		float rawY = ev.getRawY();
		obtainVelocityTracker();
		velocityTracker.addMovement(ev);
		Log.i(TAG, "ev.getPointerCount():"+ev.getPointerCount());
		// During a pinch neither the gesture detector nor list scrolling sees the event.
		if (ev.getPointerCount() > 1) {
			handleZoom(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:// 手指按下
				resetVelocityTracker();
				lastTouchY = ev.getRawY();
				
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				startLeft = getLeft();
				startTop = getTop();
				break;
			case MotionEvent.ACTION_CANCEL:// 手指抬起
			case MotionEvent.ACTION_UP:

				recycleVelocityTracker();
				// Ends the pinch and snaps the view back if it was left over a gap.
				initialSpan = 0;
				lastDx = 0;
				lastDy = 0;
				clampToBounds();
				break;
			case MotionEvent.ACTION_MOVE: {
				if (isZoomed()) {
					// Offsets are totals from the down point; lastDx and lastDy hold the previous
					// move's totals, so a single event must move beyond touchSlop to pan.
					float dx = ev.getRawX() - downRawX;
					float dy = ev.getRawY() - downRawY;

					if (Math.abs(dx - lastDx) > touchSlop) {
						Log.i("dbg", "---------moveHorizonal");
						moveHorizontally(dx);
					}
					if (Math.abs(dy - lastDy) > touchSlop && canMoveVertically(dy - lastDy)) {
						Log.i("dbg", "---------moveVertical ----");
						moveVertically(dy);
						lastDx = dx;
						lastDy = dy;
						// A vertical pan at a list end consumes the event, so the list does not
						// scroll.
						return true;
					} else {
						lastDx = dx;
						lastDy = dy;
					}
				}
				// 判断是否滚动到顶部或底部
				if (lastTouchY != rawY) {
					scrollingUp = rawY - lastTouchY < 0;
					checkScrollBoundary(scrollingUp);
				}
				break;
			}
			}
			// A double tap makes the detector return true and skips list scrolling; other events
			// scroll the list normally.
			if (!gestureDetector.onTouchEvent(ev)) {

				return super.onTouchEvent(ev);
			}
			return true;
		}
		return true;
	}

	public void setOnScroolBoundListener(ScrollBoundListener boundaryReachedListener) {
		this.scrollBoundListener = boundaryReachedListener;
	}
	
	SingleTapListener singleTapListener;
	Runnable singleTapRunnable = new SingleTapRunnable(this);

	public void setSingleTapUp(SingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

}
