/*
 * Item-click handler for the followed-caobar list; it keeps the same model list that the list's
 * name rows were built from.
 */
package com.obnevel.comics.activity.otheruser;

import android.view.View;
import android.widget.AdapterView;

import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.bean.CaoBarModel;

import java.util.List;

/**
 * A tapped caobar opens its detail.
 */
class FollowedCaobarClickListener implements AdapterView.OnItemClickListener {
	final CaobarFollowedActivity activity;
	private final List<CaoBarModel> caobars;

	FollowedCaobarClickListener(CaobarFollowedActivity activity, List<CaoBarModel> caobars) {
		this.activity = activity;
		this.caobars = caobars;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes caobars directly. This holds because ShowFollowedCaobarsTask built
		// the adapter's names from this list in the same order. Only the caobarId is passed on.
		CaoBarDetailActivity.launch(activity, caobars.get(position).caobarId);
	}
}
