/*
 * Runnable that passes the total's count to the fragment's showPrompt, and skips the call when the
 * response carries no data.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.core.mapping.MapTotal;

class ShowTotalPromptTask implements Runnable {
	final FollowPageFragment fragment;
	private final MapTotal totalData;

	ShowTotalPromptTask(FollowPageFragment fragment, final MapTotal totalData) {
		this.fragment=fragment;
		this.totalData=totalData;
	}

	@Override
	public void run() {
		if (totalData.data != null) {
			fragment.showPrompt(totalData.data.count);
		}
	}
}
