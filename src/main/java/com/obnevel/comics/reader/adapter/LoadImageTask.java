/*
 * Defers one loadImage call on the picture adapter, reached through the callback, until a handler
 * runs it. It keeps the row's holder, item view, resolved file location and image parameter, so
 * the load runs later on the handler's thread with the values captured now.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;

import com.obnevel.manhuaserver.spider.image.ImageParam;

class LoadImageTask implements Runnable {

    final PictureLoadCallback callback;

    private final PictureViewHolder holder;

    private final ImageParam param;

    private final View itemView;

    private final String url;
    LoadImageTask(PictureLoadCallback callback,PictureViewHolder holder,View itemView,String url,ImageParam param){
        this.callback = callback;
        this.holder = holder;
        this.itemView = itemView;
        this.url = url;
        this.param = param;
    }

    @Override
    public void run() {
        callback.adapter.loadImage(holder, itemView, url, param);
    }
}
