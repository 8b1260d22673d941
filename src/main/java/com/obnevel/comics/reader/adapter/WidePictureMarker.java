/*
 * Sets isCut on each picture whose downloaded file is wider than it is tall. Only the image bounds
 * are read, not the pixels.
 */
package com.obnevel.comics.reader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.reader.db.DownloadImageManager;

import java.util.List;

/**
 * Auto cut: a picture whose stored file is wider than high is shown as two half pages.
 */
class WidePictureMarker {
	final Context context;

	WidePictureMarker(Context context) {
		this.context = context;
	}

	void mark(List<PictureInfo> pictures) {
		if (pictures == null) {
			return;
		}
		for (PictureInfo picture : pictures) {
			// Null entries and pictures with no local file are skipped and keep their current
			// isCut value.
			String path = picture == null ? null : DownloadImageManager.getInstance(context).findPathByUri(picture.picture);
			if (path != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
				// allocating a bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// Example: 1600x1200 gives true, while a square or tall image gives false. If
				// decoding fails, both sizes stay -1, so the result is false.
				picture.isCut = options.outWidth > options.outHeight;
			}
		}
	}
}
