/*
 * Retry button for the update page's placeholder. Only while the grid is empty, it sets
 * isIntoPage, requests the current page of 30 items and shows the spinner.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

class UpdateRetryClickListener implements View.OnClickListener{
	final ComicUpdatePageFragment fragment;
	UpdateRetryClickListener(ComicUpdatePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.data.size() == 0) {
            fragment.isIntoPage = true;
            fragment.comicUpdateApi.requestUpdateList(fragment.pageIndex, 30);
            fragment.extralViewLayout.showLoading(true);
        }
	}
}
