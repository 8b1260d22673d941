/*
 * Item tap listener of the detail list that reacts to exactly one row and ignores all others.
 */
package com.obnevel.comics.activity.caobardetail;

import android.view.View;
import android.widget.AdapterView;

import com.obnevel.comics.caobar.followedperson.view.FollowedPersonActivity;
import com.obnevel.comics.core.manage.PreferenceManager;

/** A tap on the followers row opens the followers list (its result carries a new role, 101). */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final CaoBarDetailFragment fragment;

	ItemClickListener(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull list's header row comes first, so adapter position = position - 1.
		if (position - 1 == 1) {
			FollowedPersonActivity.startFollowedPerson(fragment.context,
					fragment.caobarModel.caobarId, PreferenceManager.getUserID(), 101);
		}
	}
}
