/*
 * Receives the outcome of one picture request for one row and moves it onto the adapter's handler
 * thread: success posts a LoadImageTask, failure posts a ShowErrorTask, and start and waiting
 * notices are ignored.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;

import com.obnevel.comics.reader.controller.ImageLoadListener;
import com.obnevel.manhuaserver.spider.image.ImageParam;

class PictureLoadCallback implements ImageLoadListener {
    final PictureAdapter adapter;

    private final PictureViewHolder holder;

    private final ImageParam param;

    private final View itemView;

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onWaiting(String url) {

    }
    PictureLoadCallback(PictureAdapter adapter,PictureViewHolder holder,View itemView,ImageParam param){
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
        this.param = param;
    }
    @Override
    public void onSuccess(String url, String realUrl) {
        // realUrl, not the requested url, is the location that loadImage displays.
        adapter.handler.post(new LoadImageTask(this,holder,itemView,realUrl,param));
    }

    @Override
    public void onFailed(String url) {
        adapter.handler.post(new ShowErrorTask(this,holder));
    }
}
