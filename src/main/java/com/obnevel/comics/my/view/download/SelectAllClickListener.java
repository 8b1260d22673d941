/*
 * Toggles the fragment's isCheck, rebuilds delData as all items or none, relabels the button, then
 * refreshes the list and the checked state.
 */
package com.obnevel.comics.my.view.download;

import android.view.View;

/** Checks or unchecks every downloaded comic. */
class SelectAllClickListener implements View.OnClickListener {
	final DownloadPageFragment fragment;

	SelectAllClickListener(DownloadPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.isCheck = !fragment.isCheck;
		// Clearing first keeps delData free of duplicates when everything is selected again.
		fragment.delData.clear();
		if (fragment.isCheck) {
			fragment.delData.addAll(fragment.data);
		}
		fragment.btnAll.setText(fragment.isCheck ? "取消全选" : "全选");
		fragment.refreshHistoryView();
		fragment.hasItemCheck();
	}
}
