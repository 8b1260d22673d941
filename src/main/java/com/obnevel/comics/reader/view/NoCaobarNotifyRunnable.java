/*
 * Posted job that reveals the activity's notify bar with the nocaobar_notify text, which takes no
 * format arguments.
 */
package com.obnevel.comics.reader.view;

import android.view.View;

import com.obnevel.comics.R;

class NoCaobarNotifyRunnable implements Runnable{
	final PicScreenShotActivity activity;
	
	NoCaobarNotifyRunnable( PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.notifyView.setVisibility(View.VISIBLE);
		activity.notifyText.setText(activity.getString(R.string.nocaobar_notify));
	}
};
