/*
 * Turns taps on the reader list into zoom toggles and a delayed single-tap callback.
 */
package com.obnevel.comics.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 阅读列表的手势处理：双击缩放、单击延时回调
 */
class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {//继承自手势监听

	final ReaderJZListView listView;

	ReaderGestureListener(ReaderJZListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {//双击
		// A double tap cancels the single tap posted by its first tap.
		listView.handler.removeCallbacks(listView.singleTapRunnable);
		// Only an exact 2.5 scale zooms out; any other scale, such as 1.8 left by a pinch, zooms
		// to 2.5.
		if (listView.getScaleX() != 1 && listView.getScaleX() == (2.5f)) {
			listView.setSViewScale(1);
			listView.clampToBounds();
		} else {
			// The ratio is taken before scaling so moveViewToVisible can keep that point under the
			// finger.
			float[] touchRadio = listView.getTouchRatio(e);
			listView.setSViewScale(2.5f);
			listView.moveViewToVisible(e, touchRadio);
		}

		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {//点击行为
		listView.handler.removeCallbacks(listView.singleTapRunnable);
		// The callback fires 300 ms later unless a second tap cancels it first.
		listView.handler.postDelayed(listView.singleTapRunnable, 300);
		return super.onSingleTapUp(e);
	}
}
