/*
 * Posted job that reveals the activity's notify bar with text naming the caobar held in comicData.
 */
package com.obnevel.comics.reader.view;

import android.view.View;

import com.obnevel.comics.R;

class CaobarNotifyRunnable implements Runnable{
	final PicScreenShotActivity activity;
	
	CaobarNotifyRunnable( PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.notifyView.setVisibility(View.VISIBLE);
		// A null name becomes an empty string before formatting; comicData itself must already be
		// set.
		activity.notifyText.setText(activity.getString(R.string.screen_shot_notify, (activity.comicData.caobarName == null) ? "" : activity.comicData.caobarName));
	}
};
