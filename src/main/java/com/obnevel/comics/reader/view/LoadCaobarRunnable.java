/*
 * Posted job that asks the screen-shot activity to scale its bitmap to fit.
 */
package com.obnevel.comics.reader.view;

class LoadCaobarRunnable implements Runnable{
	
	final PicScreenShotActivity activity;

	LoadCaobarRunnable(PicScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scaleBitmapToFit();
	}

};
