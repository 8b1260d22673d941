/*
 * Delayed task that InterestBubbleView posts after a tap. When it runs, it opens the keyboard for
 * the stored touch event.
 */
package com.obnevel.comics.reader.view;

import android.view.MotionEvent;

public class BubbleLongPressTask implements Runnable {
	private MotionEvent event;
	final InterestBubbleView bubble;

	public BubbleLongPressTask(InterestBubbleView bubble, MotionEvent ev) {
		this.bubble = bubble;
		event = ev;
	}

	@Override
	public void run() {
		bubble.showKeyboardFor(event);
	}
}
