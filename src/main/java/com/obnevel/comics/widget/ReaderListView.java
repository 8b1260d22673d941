/*
 * Vertical list for the reader mode that turns drags into page-like snapping. Touch-down records
 * the start Y and resets a velocity tracker. Each move compares the current Y with that start to
 * set the direction, and tells the ScrollBoundListener when the first or last item sits fully at
 * its edge. On release, a fast enough fling snaps the first visible item to its top, to the middle
 * of its overflow past the screen, or to its end, through scrollToItemTop.
 */
package com.obnevel.comics.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 自定义的ListView 供阅读模式垂直方向的ListView使用
 */
public class ReaderListView extends ListView {
	private Context context;
	/**
	 * Multiplier applied to the measured fling velocity; 1.0 leaves it unchanged.
	 */
	private float velocityScale = 1.0F;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * Y of the touch-down. It is not updated on move, so each move's dy is measured from where the
	 * finger went down.
	 */
	private float lastTouchY = -1;
	/**
	 * Display height in pixels, not the view's height; used to work out how far a tall item
	 * overflows the screen.
	 */
	private int screenHeight;
	private int lastScrollY = 0;
	private boolean isScrollingDown;
	private ScrollBoundListener scrollBoundListener;
	private int activePointerId = -1;

	public ReaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initConfig(context);
	}

	public ReaderListView(Context context) {
		super(context);
		this.initConfig(context);
	}

	/**
	 * 初始化速率跟踪器
	 */
	private void initVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Scrolls smoothly on Honeycomb and later and jumps instantly before it; condition is the
	 * pixel offset of the item's top from the list top.
	 */
	@SuppressLint("NewApi")
	private void scrollToItemTop(int position, int condition) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			smoothScrollToPositionFromTop(position, condition);
		} else {
			setSelectionFromTop(position, condition);
		}
	}

	/**
	 * 读取环境变量（最小滑动距离、最小/最大滑动速度、屏幕高度）
	 * 
	 * @param context
	 */
	private void initConfig(Context context) {
		this.context = context;
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Recording the down here as well sets the start point even when the gesture is first seen
	 * during interception.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = ev.getY();
			lastScrollY = this.getScrollY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = ev.getY();
			lastScrollY = this.getScrollY();
		}
		boolean isTouch = super.onTouchEvent(ev);

		// Ensures a tracker exists before ACTION_UP uses it, even if no down was seen.
		initVelocityTracker();
		float currentX = 0;
		float currentY = 0;
		int position = 0;
		if (ev != null) {
			currentX = ev.getX();
			currentY = ev.getY();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchY = ev.getY();
				lastScrollY = this.getScrollY();
				/*
				 * 记录活动的手指
				 */
				activePointerId = ev.getPointerId(0);
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
				velocityTracker.addMovement(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				initVelocityTracker();
				velocityTracker.addMovement(ev);
				// 更新状态
				if (lastTouchY != currentY) {
					float dy = currentY - lastTouchY;
					// A negative dy means the finger moved up, which advances the content.
					isScrollingDown = dy < 0;

					// 检测滑动事件是否停留在上下顶端
					boolean isScrollingDown = this.isScrollingDown;
					// This fires on every move while an end is reached, so the listener may be
					// called many times in one gesture.
					if (getChildCount() != 0 && scrollBoundListener != null) {
						if (isScrollingDown) { // 往下滑动
							if (getLastVisiblePosition() == getCount() - 1
									&& getChildAt(getChildCount() - 1).getBottom() <= getHeight()) {
								scrollBoundListener.onBottomReached();
							}
						} else { // 往上滑动
							if (getFirstVisiblePosition() == 0
									&& getChildAt(0).getTop() >= 0) {
								scrollBoundListener.onTopReached();
							}
						}
					}
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				smoothScrollBy(this.getScrollY(), 0);
				VelocityTracker tracker = this.velocityTracker;
				// Velocity in pixels per second, capped at maxFlingVelocity.
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				final int initialVelocity = (int) (tracker
						.getYVelocity(activePointerId) * velocityScale);
				boolean isScrollingDown = this.isScrollingDown;
				if (lastTouchY != currentY) {
					position = this.pointToPosition((int) currentX,
							(int) currentY);
					// Snapping happens only when the release lands on an item and the fling is
					// faster than the system minimum.
					if (position >= 0) {
						if (getChildCount() > 0
								&& Math.abs(initialVelocity) > minFlingVelocity) {
							View v = getChildAt(0);
							int scrollHeight = v.getMeasuredHeight();
							// An item 3000 tall on a 1000 screen overflows by 2000, with a
							// midpoint of 1000. Scrolled 500 into the item it snaps to 1000, and
							// at 1500 it snaps to 2000. At 2000 or more, from stays 3000, which
							// pushes the item fully off the top.
							if (isScrollingDown) {
								int top = -v.getTop();
								int from = scrollHeight;
								if (top < (scrollHeight - screenHeight) / 2) {
									from = (scrollHeight - screenHeight) / 2;
								} else if (top >= (scrollHeight - screenHeight)
										/ 2
										&& top < scrollHeight - screenHeight) {
									from = scrollHeight - screenHeight;
								}
								scrollToItemTop(
										this.getFirstVisiblePosition(), -from);
							} else {
								int top = -v.getTop();
								int from = 0;
								if (top >= scrollHeight - screenHeight) {
									from = scrollHeight - screenHeight;
								} else if (top >= (scrollHeight - screenHeight)
										/ 2
										&& top < scrollHeight - screenHeight) {
									from = (scrollHeight - screenHeight) / 2;
								}
								scrollToItemTop(
										this.getFirstVisiblePosition(), -from);
							}
						}
					}
				}
				// The tracker is released after every lift and obtained again on the next touch.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
		}
		return isTouch;
	}

	public void setOnScroolBoundListener(ScrollBoundListener listener) {
		this.scrollBoundListener = listener;
	}

}
