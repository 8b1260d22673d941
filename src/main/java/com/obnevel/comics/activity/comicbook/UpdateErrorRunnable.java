/*
 * Handles a failed update-list request through the page's fields: a fallback message, a toast
 * while attached, stepping pageIndex back, ending the pull animation and, during an overlay load,
 * showing the message in the overlay.
 */
package com.obnevel.comics.activity.comicbook;

import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;

/**
 * Reports a failed update-list request.
 */
class UpdateErrorRunnable implements Runnable {
	final ComicUpdatePageFragment fragment;

	UpdateErrorRunnable(ComicUpdatePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A missing message becomes the data-empty text and is stored back on the fragment, so
		// later readers see the same text.
		if (fragment.resultStr == null) {
			fragment.resultStr = ComicsApplication.getAppContext().getResources().getString(R.string.data_empty);
		}
		// A detached fragment skips only the toast; paging and the pull state are still reset.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.resultStr, Toast.LENGTH_SHORT).show();
		}
		// Undoes the page advance, never below 0, so the same page is requested again.
		if (fragment.pageIndex > 0) {
			// Example: pageIndex 3 becomes 2, while pageIndex 0 stays 0.
			fragment.pageIndex -= 1;
		}
		fragment.pullGridView.onRefreshComplete();
		// On a retry or first load, stop the loading overlay and show the message with the retry button.
		if (fragment.isIntoPage) {
			fragment.isIntoPage = false;
			fragment.extralViewLayout.showLoading(false);
			fragment.extralViewLayout.getTextView().setText(fragment.resultStr);
		}
	}
};
