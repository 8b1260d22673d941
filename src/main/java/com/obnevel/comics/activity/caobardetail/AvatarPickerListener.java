/*
 * Dialog click handler that turns the icon choice into an activity request. The results come back
 * to the host activity's onActivityResult, not to the fragment. Any item other than camera or
 * album does nothing.
 */
package com.obnevel.comics.activity.caobardetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.widget.LoadingDialog;

import java.io.File;

/** Source of the new caobar icon: camera (request 1, into a fixed file) or album (request 3). */
class AvatarPickerListener implements DialogInterface.OnClickListener {
	final CaoBarDetailFragment fragment;

	AvatarPickerListener(CaoBarDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// fragment.context must be an Activity; otherwise this cast throws.
		Activity activity = (Activity) fragment.context;
		if (which == LoadingDialog.ITEM_CAMERA) {
			// The same file that onActivityResult crops (getImageDir makes the folder).
			File file = new File(StoragePaths.getImageDir(), "caobardetail_icon.png");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture into the file instead of
			// returning a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, 1);
		} else if (which == LoadingDialog.ITEM_ALBUM) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			// ACTION_PICK with an image MIME type lists only pictures.
			intent.setType("image/*");
			activity.startActivityForResult(intent, 3);
		}
	}
}
