package com.obnevel.comics.reader.view;

/**
 * Callback for view size changes.
 */
public interface SizeChangedCallback {
	/**
	 * Gets the new and previous size. BubbleSizeListener treats a zero old size as the first
	 * layout.
	 */
	void onSizeChanged(int curWidth,int curHeight,int oldWidth,int oldHeight);
}
