package com.obnevel.comics.widget;

/**
 * Notified when a drag on the reader list reaches its first or last item.
 */
public interface ScrollBoundListener {

	/**
     * 顶部边界
     */
	public void onTopReached();

	/**
     * 底部边界
     */ 
	public void onBottomReached();
}
