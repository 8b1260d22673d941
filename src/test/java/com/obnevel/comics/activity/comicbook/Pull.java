/*
 * Puts a pull-to-refresh list at its top or bottom, gives it a fixed size and replays a four-event
 * drag. It then settles, so the load started by the drag is done before the caller asserts.
 */
package com.obnevel.comics.activity.comicbook;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obnevel.comics.TestPages;

/** A finger pulling a pull-to-refresh list down (refresh) or up at its end (next page). */
public final class Pull {
	private Pull() {
	}

	public static void pull(PullToRefreshBase<? extends AbsListView> view, boolean down) {
		AbsListView list = view.getRefreshableView();
		// A pull-down needs the first row selected and a pull-up needs the last.
		list.setSelection(down ? 0 : list.getCount() - 1);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		// Only for a pull-up, 20 scrolls of 400 pixels push the list past its last row.
		for (int i = 0; !down && i < 20; i++) {
			list.scrollListBy(400);
		}
		int dy = down ? 400 : -400;
		long t = SystemClock.uptimeMillis();
		// With dy/10 = 40, a pull-down moves through y 400, 440, 800, 800 and a pull-up through
		// 400, 360, 0, 0. The small first step comes before the full drag.
		float[] ys = { 400, 400 + dy / 10, 400 + dy, 400 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// The events are 10 ms apart at a fixed x of 100.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		TestPages.settle();
	}
}
