/*
 * Observer that turns the isUpdate code into a detail action. Code 1 reloads everything, 2 reloads
 * the tucao detail, 3 removes a tucao and 4 removes a comment. Unknown codes do nothing. The
 * numbering is the same as in the followed feed's observer.
 */
package com.obnevel.comics.activity.caobardetail;

import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.controller.TucaoUpdateController.UpdateModel;

/** Applies changes made on other screens (posts, deletions, comments) to the detail list. */
class CaoBarDetailUpdateObserver extends TucaoUpdateController.UIObserver {
	final CaoBarDetailFragment fragment;

	CaoBarDetailUpdateObserver(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdate(UpdateModel model) {
		switch (model.isUpdate) {
		case 1:
			fragment.reloadData();
			break;
		case 2:
			fragment.loadTucaoDetail();
			break;
		case 3:
			fragment.removeTucao(model);
			break;
		case 4:
			fragment.removeComment(model);
			break;
		default:
			break;
		}
	}
}
