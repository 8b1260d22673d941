package com.obnevel.comics.widget;

/**
 * Notified when a drag pushes the reader pager past its first or last page.
 */
public interface ViewPageBoundListener {

	/**
     * 向前滚动时到达顶部边界时执行
     */
	public void onStartReached();

	/**
     * 向后滚动时到达底部边界时执行
     */
	public void onEndReached();
}
