/*
 * Observer that maps the model's isUpdate code to a feed action. Code 1 starts a full update, 2 a
 * simple update, 3 deletes a tucao and 4 deletes a comment. Any other code is ignored. For
 * deletions the whole model is passed on to the fragment.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.controller.TucaoUpdateController.UpdateModel;

/**
 * Applies changes made on other screens to the followed feed.
 */
class FollowUIObserver extends TucaoUpdateController.UIObserver {
	final FollowPageFragment fragment;

	FollowUIObserver(FollowPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdate(UpdateModel model) {
		switch (model.isUpdate) {
		case 1:
			fragment.startUpdate();
			break;
		case 2:
			fragment.startSimpleUpdate();
			break;
		case 3:
			fragment.startDeleteTucao(model);
			break;
		case 4:
			fragment.startDeleteComment(model);
			break;
		default:
			break;
		}
	}
}
