/*
 * Background task that shares the current comic. It takes the cover address, or a fixed fallback
 * when the cover is null, reads that image from the image loader's disk cache and compresses it to
 * JPEG bytes. It passes those bytes with the comic name, summary and id to the host's
 * shareController.weixinShare.
 */
package com.obnevel.comics.reader.view;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.util.BitmapUtil;

class ShareImageTask extends AsyncTask<Void, Void, Void> {

	final LastPageFragment host;

	ShareImageTask(LastPageFragment object) {
		super();
		this.host = object;
	}

	protected Void loadAndShare(Void... params) {
		ReaderPageState pageState = host.readerController.getReaderModel();
		String imgUrl = "";
		if (pageState.source.cover != null) {
			imgUrl = pageState.source.cover;
		} else {
			imgUrl = "http://servertest.example:9011/images/logo1.png";
		}
		byte[] byteArray = BitmapUtil.compressToJpegBytes(ImageLoader.getInstance().getDiskCache().get(imgUrl));
		host.shareController.weixinShare(pageState.source.comicName, pageState.source.summary, byteArray,
				pageState.source.comicId, false);
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadAndShare(params);
	}

}
