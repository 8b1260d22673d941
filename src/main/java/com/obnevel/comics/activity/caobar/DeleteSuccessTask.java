/*
 * Runnable that, while the fragment has an activity, toasts a delete-success message, removes the
 * adapter's selected tucao from the "follw" cache and then from the list.
 */
package com.obnevel.comics.activity.caobar;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.bean.TucaoModel;

class DeleteSuccessTask implements Runnable {
	final FollowPageFragment fragment;

	DeleteSuccessTask(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		if(fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),CaobarUtils.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
			TucaoModel selectedTucao = fragment.mAdapter.getSelectedTucao();
			if(selectedTucao != null) {
				fragment.mCaoBarCacheDBManager.deleteTucao("follw", selectedTucao.tucaoId);
			}
			// Called even when nothing is selected; the adapter then only refreshes.
			fragment.mAdapter.removeSelectedTucao();
		}
	}
}
