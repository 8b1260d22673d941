/*
 * Keeps horizontal drags inside a pager that sits in a scrolling parent by renewing the
 * no-intercept request on every touch event it receives.
 */
package com.obnevel.comics.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager nested in a vertical scroller. While "keep touch" is on it asks its parents not to
 * intercept, so horizontal swipes stay with the pager; disallowInterceptTouchEvent(false) lets
 * the parents take the gesture again.
 */
public class SubViewPager extends ViewPager {

	private boolean keepTouch = true;

	public SubViewPager(Context context) {
		super(context);
	}

	public SubViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void disallowInterceptTouchEvent(boolean keep) {
		keepTouch = keep;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (keepTouch && getParent() != null) {
			// ACTION_MASK strips the pointer index, so a second finger's POINTER_UP stays distinct
			// from UP and keeps the parents blocked; DOWN and MOVE request true, UP and CANCEL
			// release with false.
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
