/*
 * Posted job that runs the activity's submitScreenShot, so the submission happens on whichever
 * thread the job is posted to.
 */
package com.obnevel.comics.reader.view;

class ReloadRunnable implements Runnable{
	final PicScreenShotActivity activity;
	
	ReloadRunnable( PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.submitScreenShot();
	}
};
