/*
 * Reads the current comic's cover, or the fallback image when there is no cover URL, from the
 * image loader's disk cache as raw bytes. It then calls weixinShare with the comic name, summary,
 * id and true. The whole sequence, the share call included, runs inside doInBackground off the UI
 * thread, and there is no onPostExecute step.
 */
package com.obnevel.comics.reader.view;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.base.utils.FileUtil;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.io.File;

class WeixinShareTask extends AsyncTask<Void, Void, Void> {
    final LastPageFragment fragment;

    WeixinShareTask(LastPageFragment fragment) {
        this.fragment = fragment;
    }

    protected Void shareWeixinInBackground(Void... params) {
        ReaderPageState pageState = fragment.readerController.getReaderModel();
        String imageUrl = "http://servertest.example:9011/images/logo1.png";
        if (null != pageState.source.cover) {
            imageUrl = pageState.source.cover;
        }
        File bitmapFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        byte[] bitmap = FileUtil.readFileAsBytes(bitmapFile);
        fragment.shareController.weixinShare(pageState.source.comicName, pageState.source.summary, bitmap, pageState.source.comicId, true);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return shareWeixinInBackground(params);
    }
}
