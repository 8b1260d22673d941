/*
 * Background task that uploads one GIF of a post and records where the server stored it in the
 * shared TucaoInfo. SendTucaoController starts one task per GIF. Each run sends the file through
 * the owner's publishApi with the source tag "cao_chartlet". On success it adds the returned path
 * and zoom path through putChartletsUri; otherwise it clears the shared send-success flag. Every
 * path through uploadGif calls listener.onTaskDone once when a listener is set, which is how
 * SendTaskCounter knows when all uploads have finished.
 */
package com.obnevel.comics.caobar.tucao.send;

import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Log;

import com.obnevel.comics.caobar.tucao.bean.PictureResponse;
import com.obnevel.comics.caobar.tucao.bean.TucaoInfo;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.util.BitmapUtil;

import java.io.File;
import java.util.List;

class GifUploadTask extends AsyncTask<Void, Void, Void> {
    private final TucaoInfo tucaoInfo;
    final SendTucaoController owner;
    private final SendCallback listener;
    private final PictureInfo picture;
    /**
     * The whole GIF list of the post; only its size is read, to choose the size flag.
     */
    private final List pictures;

    GifUploadTask(SendTucaoController owner, TucaoInfo tucaoInfo, SendCallback listener,
            PictureInfo picture, List pictures) {
        super();
        this.owner = owner;
        this.tucaoInfo = tucaoInfo;
        this.listener = listener;
        this.picture = picture;
        this.pictures = pictures;
    }

    protected Void uploadGif(Void... arg0) {
        Log.i("SendTucaoController", "send gif task:------");
        // If another upload has already failed, the network call is skipped but completion is
        // still reported, so the counter keeps counting down.
        if (!tucaoInfo.isSendSuc()) {
            if (listener != null) {
                listener.onTaskDone();
            }
            return null;
        }
        try {
            Point size = BitmapUtil.getPictureSize(picture.picture);
            // With more than one GIF the flag is "Y", and with a single GIF it is "N".
            String pictureFlag = owner.toSizeFlag(pictures.size(), size);
            // The original flag stays null for GIFs, whereas picture uploads derive it from
            // toFlag.
            String original = null;
            String quality = "Y";
            String fromApp = "cao_chartlet";
            PictureResponse response = owner.publishApi.sendPicture(owner.context, new File(
                    picture.picture), size, null, fromApp, quality, pictureFlag, original);

            if (response != null && response.ok && response.data != null) {
                String path = response.data.path;
                String zoomPath = response.data.zoomPath;
                // Missing paths are stored as empty strings so TucaoInfo never receives null.
                if (path == null) {
                    path = "";
                }
                if (zoomPath == null) {
                    zoomPath = "";
                }

                tucaoInfo.putChartletsUri(path, zoomPath);
                Log.i("SendTucaoController", "send gif succuss file:" + picture.picture);
            } else {
                // Clearing the shared flag makes the remaining tasks skip their uploads, and it
                // makes SendTaskCounter report failure instead of publishing.
                tucaoInfo.setSendSuc(false);
                Log.i("SendTucaoController", "send gif fail file:" + picture.picture);
                Log.i("SendTucaoController", "send gif fail :"
                        + (response != null ? response.reason : null));
            }
        } catch (Exception e) {
            // Any exception, whether from reading the picture size or from the request, counts as
            // a failed send.
            tucaoInfo.setSendSuc(false);
            e.printStackTrace();
        }
        // This is reached after both success and failure, so the counter is always decremented.
        if (listener != null) {
            listener.onTaskDone();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // This runs on the cached executor thread, so onTaskDone and anything it starts also run
        // off the main thread.
        return uploadGif(params);
    }
}
