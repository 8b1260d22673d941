/*
 * A background thread that adds the on-disk size of each of the comic's downloaded images to the
 * matching records. It then posts an AdapterRefreshTask to the fragment's handler so the list
 * redraws.
 */
package com.obnevel.comics.activity.shelf;

import android.text.TextUtils;

import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.util.CacheUtil;

import java.util.List;

class ChapterSizeLoader extends Thread {
   final DownloadDetailListFragment fragment;
    private final List records;

    ChapterSizeLoader(DownloadDetailListFragment fragment, List records) {
        this.fragment = fragment;
        this.records = records;
    }

    public void run() {
        // Skips all work when the fragment is detached or has no comic.
        if(this.fragment.getActivity() != null && this.fragment.comicDetail != null) {
            List temp = DownloadImageManager.getInstance(this.fragment.getActivity()).findDownloadedByComicId(this.fragment.comicDetail.id);
            if(temp != null && temp.size() != 0) {
                for(int i = 0; i < temp.size(); ++i) {
                    DownloadImage downloadImages = (DownloadImage)temp.get(i);
                    if(downloadImages != null && !TextUtils.isEmpty(downloadImages.getPath())) {
                        float temps;
                        // Each image's size is converted to megabytes before it is added, so a
                        // record's total is a sum of MB values.
                        temps = CacheUtil.getFileSize(downloadImages.getPath());
                        this.fragment.addSourceSize(this.records, downloadImages, CacheUtil.bytesToMB(temps));
                    }
                }

                // Posts only when at least one downloaded image was found. The handler already
                // exists at this point, because initData creates it before registering for the
                // update that starts this thread.
                this.fragment.handler.post(new AdapterRefreshTask(this));
            }
        }
    }
}
