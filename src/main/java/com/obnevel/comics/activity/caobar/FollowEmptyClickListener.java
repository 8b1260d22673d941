/*
 * Click handler for the follow page's empty view: while the list is empty it reloads page 1 for a
 * logged-in user, or opens sign-in otherwise.
 */
package com.obnevel.comics.activity.caobar;

import android.content.Intent;
import android.view.View;

import com.obnevel.comics.activity.user.SignInAccountActivity;
import com.obnevel.comics.core.manage.PreferenceManager;

class FollowEmptyClickListener implements View.OnClickListener {
	final FollowPageFragment fragment;

	FollowEmptyClickListener(FollowPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View view) {
		if(fragment.mData.size() == 0) {
			if(fragment.isLogin) {
				// Marks a first-entry load so RequestErrorTask can restore the empty view if this
				// request fails.
				fragment.isIntoPage = true;
				fragment.pageIndex = 1;
				fragment.mExtralViewLayout.showLoading(true);
				fragment.mCaoBarFollowApi.requestFollowData(fragment.pageIndex, 20,
						PreferenceManager.getRefreshTime("follow"));
			} else {
				Intent intent = new Intent(fragment.getActivity(),
						SignInAccountActivity.class);
				fragment.startActivity(intent);
			}
		}
	}
}
