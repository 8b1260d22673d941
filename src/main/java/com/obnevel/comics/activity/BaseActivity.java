/*
 * Support-library activity base that steers layout inflation of fragment tags to the support
 * fragment handler. Subclasses get this routing just by extending it.
 */
package com.obnevel.comics.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the activities that set their own content view.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * The platform hands {@code <fragment>} tags to its own fragment manager; they are support
	 * fragments here, so they go to the support library's handler.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// FragmentActivity builds support fragments in the three-argument overload, so fragment
		// tags are sent there. Every other tag falls through to the four-argument platform
		// handling.
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}
}
