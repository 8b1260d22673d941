/*
 * A pager that can be locked and that reports when a horizontal drag pushes past its first or last
 * page. Both touch methods record the down point and scroll position, onTouchEvent checks each
 * move for a boundary push, and locking stops the pager from intercepting or handling touches
 * while the checks still run.
 */
package com.obnevel.comics.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ReaderViewPage extends ViewPager {

	private float downY;
	private float downX;
	private float lastY;
	private float lastX;
	private int touchSlop;
	private boolean locked;
	private int scrollXAtDown;
	private ViewPageBoundListener scrollBoundListener;

	public ReaderViewPage(Context context) {
		super(context);
		init(context);
	}

	public ReaderViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		locked = false;
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
	}

	/**
	 * 抵达开头边界调用
	 */
	protected void notifyStartBoundary() {
		if (scrollBoundListener != null) {
			scrollBoundListener.onStartReached();
		}
	}

	/**
	 * 抵达结尾边界调用
	 */
	protected void notifyEndBoundary() {
		if (scrollBoundListener != null) {
			scrollBoundListener.onEndReached();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = downY = event.getY();
			lastX = downX = event.getX();
			scrollXAtDown = getScrollX();
		}
		boolean tap = false;
		if (!locked) {
			try {
				// An IllegalArgumentException from the pager is printed and the event is not
				// intercepted.
				tap = super.onInterceptTouchEvent(event);

			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}
		return tap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = ev.getX();
			lastY = downY = ev.getY();
			scrollXAtDown = getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float dx = Math.abs(currentX - downX);
			float dy = Math.abs(ev.getY() - downY);
			// A move counts as horizontal past 10 px when it outweighs the vertical movement; the
			// check repeats on every such move, so a listener may be notified many times in one
			// drag.
			if (dx > 10 && dx > dy) {
				if (currentX - downX > 0) {//向前翻页
					// Dragging right on the first page with the scroll position unchanged since
					// the down means the pager cannot go back.
					if (getCurrentItem() == 0 && getScrollX() == scrollXAtDown) {
						notifyStartBoundary();
					}
				} else {//向后翻
					PagerAdapter adapter = getAdapter();
					if (adapter != null && getCurrentItem() == adapter.getCount() - 1 && getScrollX() == scrollXAtDown) {
						notifyEndBoundary();
					}
				}
			}
			break;
		}
		// When locked, the event is reported unhandled and the pager does not page.
		return locked ? false : super.onTouchEvent(ev);
	}

	/**
	 * 设置是否锁定（锁定后不允许滚动）
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setOnScroolBoundListener(ViewPageBoundListener scrollBoundListener) {
		this.scrollBoundListener = scrollBoundListener;
	}

}
