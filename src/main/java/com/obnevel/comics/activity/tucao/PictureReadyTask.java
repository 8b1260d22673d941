/*
 * Runs on a worker pool thread: it compresses the picture, points the PictureInfo at the copy, and
 * asks the fragment's handler to redraw the grid.
 */
package com.obnevel.comics.activity.tucao;

import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Worker: writes a JPEG copy of the picture into the send directory, then marks it ready.
 */
class PictureReadyTask implements Runnable {
    final TucaoCameraFragment fragment;
    private final PictureInfo picture;

    PictureReadyTask(TucaoCameraFragment fragment, PictureInfo picture) {
        this.fragment = fragment;
        this.picture = picture;
    }

    @Override
    public void run() {
        try {
            byte[] jpeg = BitmapUtil.compressToJpegBytes(new File(picture.picture));
            if (jpeg != null) {
                // The copy is named by the current time in milliseconds, inside the send
                // directory.
                File out = new File(StoragePaths.getSendTmpDir(), System.currentTimeMillis() + ".jpg");
                FileOutputStream stream = new FileOutputStream(out);
                stream.write(jpeg);
                stream.close();
                // The PictureInfo is changed in place, so the grid and anything holding the same
                // object see the new path.
                picture.picture = out.getAbsolutePath();
            }
        } catch (Exception e) {
            // the original file is sent
        }
        // isHandled is set on success and on failure alike, so a picture never stays pending. On
        // failure the original path remains.
        picture.isHandled = true;
        // Views may be touched only on the handler's thread, so the grid refresh is posted there
        // rather than run here.
        fragment.handler.post(new PanelRefreshTask(fragment));
    }
}
