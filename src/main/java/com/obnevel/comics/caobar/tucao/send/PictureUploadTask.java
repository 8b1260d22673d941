/*
 * Background task that uploads one still picture of a post and records the server's addresses in
 * the shared TucaoInfo. It follows the same protocol as GifUploadTask: it skips the upload once
 * the shared send flag is false, tags the request "cao_picture", stores the path and zoom path
 * through putPictureUri on success, and clears the flag on any failure. It also sets an original
 * flag from toFlag. Every path calls listener.onTaskDone once when a listener is set, so
 * SendTaskCounter can count it.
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

class PictureUploadTask extends AsyncTask<Void, Void, Void> {

    final SendTucaoController owner;
    private final SendCallback listener;
    private final TucaoInfo tucaoInfo;
    private final PictureInfo picture;
    /**
     * The whole picture list of the post; only its size is read, to derive both flags.
     */
    private final List pictures;

    PictureUploadTask(SendTucaoController owner, TucaoInfo tucaoInfo, SendCallback listener,
            PictureInfo picture, List pictures) {
        super();
        this.owner = owner;
        this.tucaoInfo = tucaoInfo;
        this.listener = listener;
        this.picture = picture;
        this.pictures = pictures;
    }

    protected Void uploadPicture(Void... arg0) {
        Log.i("SendTucaoController", "send picture task:------");
        // Once any upload has failed, this one is not attempted, but it still counts as done.
        if (!tucaoInfo.isSendSuc()) {
            if (listener != null) {
                listener.onTaskDone();
            }
            return null;
        }
        try {
            // 上传图片
            Point size = BitmapUtil.getPictureSize(picture.picture);

            // "Y" when the post has more than one picture, for example 3 pictures, and "N" for a
            // single picture.
            String pictureFlag = owner.toSizeFlag(pictures.size(), size);
            String fromApp = "cao_picture";

            String quality = "Y";
            // "Y" only when the post has exactly one picture; for example, one picture gives "Y"
            // and three give "N".
            String original = owner.toFlag(pictures.size());
            PictureResponse response = owner.publishApi.sendPicture(owner.context, new File(
                    picture.picture), size, null, fromApp, quality, pictureFlag, original);
            if (response != null && response.ok && response.data != null) {
                String path = response.data.path;
                String zoomPath = response.data.zoomPath;
                // Null addresses are replaced by empty strings before they are stored.
                if (path == null) {
                    path = "";
                }
                if (zoomPath == null) {
                    zoomPath = "";
                }

                tucaoInfo.putPictureUri(path, zoomPath);
                Log.i("SendTucaoController", "send picture suc file:" + picture.picture);
            } else {
                // A failed response clears the shared flag, so the post is not published and is
                // saved as a draft instead.
                tucaoInfo.setSendSuc(false);
                Log.i("SendTucaoController", "send picture fail file:" + picture.picture);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from reading the size or from the request are treated the same as a
            // failed response.
            tucaoInfo.setSendSuc(false);
        }
        // Reported after both success and failure, so the pending count always drops.
        if (listener != null) {
            listener.onTaskDone();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return uploadPicture(params);
    }

}
