/*
 * Delivers a delayed single tap to the list's listener, read when the runnable runs, so a listener
 * set later is still used.
 */
package com.obnevel.comics.widget;

/**
 * 点击动作实现
 * 触发点击时
 */
class SingleTapRunnable implements Runnable {
	final ReaderJZListView listView;

	SingleTapRunnable(ReaderJZListView view) {
		this.listView = view;
	}

	@Override
    // 作为单击的实现
	public void run() {
		if (listView.singleTapListener != null) {
			listView.singleTapListener.onSingleTap();// 回调其监听
		}
	}

}
