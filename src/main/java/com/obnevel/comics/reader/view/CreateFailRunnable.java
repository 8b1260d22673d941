/*
 * Runnable that closes the screenshot activity's loading dialog and shows a long failure toast
 * using the activity's context.
 */
package com.obnevel.comics.reader.view;

import android.widget.Toast;

import com.obnevel.comics.R;

class CreateFailRunnable implements Runnable {
	final PicScreenShotActivity activity;
	
	CreateFailRunnable(PicScreenShotActivity object) {
		this.activity = object;
	}
	@Override
	public void run() {
		activity.dismissLoadingDialog();
		Toast.makeText(activity.context, R.string.create_caobar_fail,Toast.LENGTH_LONG).show();
	}

}
