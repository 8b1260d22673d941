/*
 * Forwards size changes of the bubble's edit text. The first sizing, where an old dimension is
 * zero, records the base ratios; later sizings rescale width first, then height.
 */
package com.obnevel.comics.reader.view;

class BubbleSizeListener implements SizeChangedCallback {
	final InterestBubbleView bubble;

	BubbleSizeListener(InterestBubbleView bubble) {
		this.bubble = bubble;
	}

	@Override
	public void onSizeChanged(int curWidth, int curHeight, int oldWidth,
			int oldHeight) {
		if (oldWidth != 0 && oldHeight != 0) {
			bubble.scaleBubble(curWidth, curHeight);
			bubble.scaleBubbleHeight(curWidth, curHeight);
		} else {
			bubble.updateRatios();
		}
	}
}
