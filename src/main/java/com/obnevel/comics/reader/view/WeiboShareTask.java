/*
 * Loads the current comic's cover from the image loader's disk cache on a background thread and
 * decodes it into a Bitmap, then calls weiboShare on the UI thread with the comic name, summary
 * and id. doInBackground only delegates to shareWeiboInBackground, which stores the result in a
 * field that onPostExecute reads; AsyncTask runs these two steps in that order.
 */
package com.obnevel.comics.reader.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class WeiboShareTask extends AsyncTask<Void, Void, Void> {
    final LastPageFragment fragment;

    WeiboShareTask(LastPageFragment fragment) {
        this.fragment = fragment;
    }

    protected Void shareWeiboInBackground(Void... params) {
        ReaderPageState pageState = fragment.readerController.getReaderModel();
        String imageUrl = "http://servertest.example:9011/images/logo1.png";
        if (null != pageState.source.cover) {
            imageUrl = pageState.source.cover;
        }
        // The cover URL, or the fallback when there is none, is the disk cache key; if the file
        // cannot be opened, the exception is printed and bitmap stays null, and onPostExecute
        // still passes that null on.
        File bitmapFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(bitmapFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        this.bitmap = bitmap;
        return null;
    }

    /**
     * Written on the background thread and read afterwards in onPostExecute.
     */
    private Bitmap bitmap;

    /** The share shows toasts, so it runs on the UI thread once the cover is decoded. */
    @Override
    protected void onPostExecute(Void result) {
        ReaderPageState pageState = fragment.readerController.getReaderModel();
        fragment.shareController.weiboShare(pageState.source.comicName, pageState.source.summary, bitmap, pageState.source.comicId, pageState.source.summary);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return shareWeiboInBackground(params);
    }
}
