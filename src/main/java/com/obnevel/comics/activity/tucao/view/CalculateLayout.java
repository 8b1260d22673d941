/*
 * A ResizeLayout with only the two standard view constructors, so it can be used from XML and
 * reports size changes the same way.
 */
package com.obnevel.comics.activity.tucao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height layout of the compose screen; its resizes tell whether the keyboard is up.
 */
public class CalculateLayout extends ResizeLayout {

	public CalculateLayout(Context context) {
		super(context);
	}

	public CalculateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
