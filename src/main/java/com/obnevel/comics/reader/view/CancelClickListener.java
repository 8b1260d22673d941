/*
 * Click handler that closes the dialog it was built with and changes nothing else in the
 * screen-shot activity.
 */
package com.obnevel.comics.reader.view;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener{
	
	private final Dialog dialog;
	final PicScreenShotActivity activity;
	
	CancelClickListener(PicScreenShotActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
