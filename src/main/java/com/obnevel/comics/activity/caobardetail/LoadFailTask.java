/*
 * Handles a failed detail load: it toasts errorMessage when attached, steps a load-more page back,
 * ends the refresh, and on the first load leaves the empty-data text in the loading layout.
 */
package com.obnevel.comics.activity.caobardetail;

import android.view.View;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

class LoadFailTask implements Runnable {
	final CaoBarDetailFragment fragment;

	LoadFailTask(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), fragment.errorMessage,
					Toast.LENGTH_SHORT).show();
		}
		// Undoes the pull-up increment, for example from 3 back to 2; page 1 stays as it is.
		if (fragment.page > 1) {
			fragment.page--;
		}
		fragment.listView.onRefreshComplete();
		if (fragment.isFirstLoad) {
			fragment.isFirstLoad = false;
			fragment.loadingLayout.showLoading(false);
			fragment.loadingLayout.getButton().setVisibility(View.INVISIBLE);
			fragment.loadingLayout.getTextView().setText(
					CaobarUtils.getString(R.string.data_empty));
		}
	}
}
