/*
 * Click handler for the download list's delete button. When any items are checked, it collects
 * their ids and starts a background thread to remove them. It then drops the same items from the
 * shown list straight away.
 */
package com.obnevel.comics.my.view.download;

import android.graphics.Color;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.ArrayList;
import java.util.List;

class DeleteClickListener implements View.OnClickListener {
	final DownloadPageFragment fragment;

	DeleteClickListener(DownloadPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View paramView) {
		// With nothing checked, a click does nothing.
		if (this.fragment.delData.size() > 0) {
			List<Integer> ids = new ArrayList<Integer>();
			Thread thread;
			for (int i = 0; i < this.fragment.delData.size(); i++) {
				ids.add(Integer.valueOf(((ComicsDetail) this.fragment.delData
						.get(i)).id));
			}
			thread = new Thread(new DeleteDownloadRunnable(this, ids));
			thread.start();

			// The visible list is changed at once, without waiting for the worker thread. If it
			// becomes empty, the empty-state view is shown and edit mode is left.
			this.fragment.data.removeAll(this.fragment.delData);
			this.fragment.delData.clear();
			this.fragment.btnDel
					.setBackgroundResource(R.drawable.btn_bottom_del);
			this.fragment.btnDel.setTextColor(Color.parseColor("#bfbfbf"));
			if (this.fragment.data.size() == 0) {
				this.fragment.extralViewLayout.setVisibility(View.VISIBLE);
				this.fragment.IntoNormalState();
			}
			this.fragment.refreshHistoryView();
		}
	}
}
