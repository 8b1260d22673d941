/*
 * A LinearLayout that forwards each size change to one optional listener, so a screen can see the
 * keyboard open or close from the drop or rise in height.
 */
package com.obnevel.comics.activity.tucao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tells its listener when its size changes, which is how the soft keyboard showing or hiding is
 * seen under adjustResize.
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void onResize(int width, int height, int oldWidth, int oldHeight);
	}

	/**
	 * Holds only one listener: setting another replaces it, and setting null stops the callbacks.
	 */
	private OnResizeListener listener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent handler runs first, so the view's own size handling is done before the
		// listener reacts.
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onResize(w, h, oldw, oldh);
		}
	}
}
