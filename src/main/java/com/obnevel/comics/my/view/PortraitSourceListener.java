/*
 * Handles a chooser dialog click by starting the camera or the picker from MyShelfFragment, so the
 * result returns to that fragment under CAMERA_REQUEST_CODE or ALBUM_REQUEST_CODE. Any other item
 * index does nothing.
 */
package com.obnevel.comics.my.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.widget.LoadingDialog;

import java.io.File;

/** The portrait source chooser: the camera writes portrait.jpg, the album gives a picture back. */
class PortraitSourceListener implements DialogInterface.OnClickListener {
	final MyShelfFragment fragment;

	PortraitSourceListener(MyShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == LoadingDialog.ITEM_CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full picture to the fixed portrait file in
			// the image directory instead of returning a thumbnail, so each shot replaces the last
			// one.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(StoragePaths.getImageDir(), MyShelfFragment.PORTRAIT_FILE_NAME)));
			fragment.startActivityForResult(intent, MyShelfFragment.CAMERA_REQUEST_CODE);
		} else if (which == LoadingDialog.ITEM_ALBUM) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			fragment.startActivityForResult(intent, MyShelfFragment.ALBUM_REQUEST_CODE);
		}
	}
}
