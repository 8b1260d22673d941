/*
 * Main-thread step of the followed-caobar load: it turns CaoBarModel items into a list of names
 * for a simple ListView adapter, and wires clicks back to the models by position.
 */
package com.obnevel.comics.activity.otheruser;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.CaoBarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the caobar names; an empty list shows the empty text.
 */
class ShowFollowedCaobarsTask implements Runnable {
	final FollowedCaobarListener listener;
	private final List<CaoBarModel> caobars;

	ShowFollowedCaobarsTask(FollowedCaobarListener listener, List<CaoBarModel> caobars) {
		this.listener = listener;
		this.caobars = caobars;
	}

	@Override
	public void run() {
		CaobarFollowedActivity activity = listener.activity;
		// The list is built even when caobars is null, so an adapter is always set and the empty
		// view can appear.
		List<String> names = new ArrayList<String>();
		if (caobars != null) {
			for (CaoBarModel caobar : caobars) {
				names.add(caobar.caobarName);
			}
		}
		ListView list = (ListView) activity.findViewById(R.id.caobar_followed_list);
		// ListView shows this view whenever the adapter has no rows, which covers both a failed
		// request and an empty result.
		list.setEmptyView(activity.findViewById(R.id.caobar_followed_empty));
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		// No click listener is set on failure, since there are no models to look up by position.
		if (caobars != null) {
			list.setOnItemClickListener(new FollowedCaobarClickListener(activity, caobars));
		}
	}
}
