/*
 * Posted on the adapter's handler after a picture loads; running it asks the adapter to display
 * the local file path in the holder's photo view, using the ImageParam chosen for that page.
 */
package com.obnevel.comics.reader.adapter;

import com.obnevel.manhuaserver.spider.image.ImageParam;

class RetryLoadRunnable implements Runnable {
    final ImageLoadCallback callback;
    private final PageViewHolder holder;
    private final String path;
    private final ImageParam param;

    RetryLoadRunnable(ImageLoadCallback callback, PageViewHolder holder, String path, ImageParam param) {
        this.callback = callback;
        this.holder = holder;
        this.path = path;
        this.param = param;
    }

    @Override
    public void run() {
        callback.adapter.loadImage(holder, path, param);
    }
}
