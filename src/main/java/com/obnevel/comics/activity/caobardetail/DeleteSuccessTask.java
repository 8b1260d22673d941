/*
 * Runs after a delete succeeds: shows a toast if the fragment is attached, then fills the shared
 * update model with update type 3 and the adapter's selected post id. It then starts the update so
 * registered observers are notified. The update step runs even when the fragment is detached.
 */
package com.obnevel.comics.activity.caobardetail;

import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.controller.TucaoUpdateController.UpdateModel;

class DeleteSuccessTask implements Runnable {
	final CaoBarDetailFragment fragment;

	DeleteSuccessTask(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					CaobarUtils.getString(R.string.delete_success), Toast.LENGTH_SHORT)
					.show();
		}
		UpdateModel model = TucaoUpdateController.getInstance().getUpdateModel();
		model.isUpdate = 3;
		model.tucaoId = fragment.adapter.getSelectedTucao().tucaoId;
		TucaoUpdateController.getInstance().startUpdate();
	}
}
