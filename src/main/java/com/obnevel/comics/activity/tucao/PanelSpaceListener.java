/*
 * Global-layout listener that copies one view's visibility onto another after every layout pass.
 */
package com.obnevel.comics.activity.tucao;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obnevel.comics.R;

/**
 * Shows the panels exactly while the compose fragment's panel space is shown.
 */
class PanelSpaceListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TuCaoActivity activity;

	PanelSpaceListener(TuCaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		View space = activity.findViewById(R.id.tucao_pic_layout);
		View panels = activity.findViewById(R.id.tucao_panels);
		// A missing space view (null) counts as hidden, so the panels collapse to GONE.
		int visibility = space != null && space.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
		// Visibility is set only when it differs, because setVisibility asks for a new layout,
		// which would call this listener again.
		if (panels.getVisibility() != visibility) {
			panels.setVisibility(visibility);
		}
	}
}
