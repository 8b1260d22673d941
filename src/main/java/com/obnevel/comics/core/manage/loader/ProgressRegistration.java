/*
 * Holds a view together with the LoaderProgress callback that updates it; both are final and set
 * once at construction.
 */
package com.obnevel.comics.core.manage.loader;

import android.view.View;

/** The view showing a chapter and the callback that updates it. */
class ProgressRegistration {
	final View view;
	final LoadExecutorTask.LoaderProgress callback;

	ProgressRegistration(View view, LoadExecutorTask.LoaderProgress callback) {
		this.view = view;
		this.callback = callback;
	}
}
