/*
 * Reacts to ImageLoader's progress for one reader row. The page number stays visible while
 * loading. Success hides both the number and the error layout, then scales the bitmap to screen
 * width and sizes the row from it. Failure swaps the number for the error layout, and cancellation
 * changes nothing. Row sizing uses the item view captured at construction, not the view
 * ImageLoader passes in.
 */
package com.obnevel.comics.reader.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obnevel.manhuaserver.spider.image.ImageParam;

class PictureDisplayListener implements ImageLoadingListener {

    private final PictureViewHolder holder;

    private final ImageParam param;
    private final View view;

    PictureDisplayListener(PictureAdapter adapter,PictureViewHolder holder,ImageParam param,View view){
        this.adapter = adapter;
        this.holder = holder;
        this.param = param;
        this.view = view;
    }

    final PictureAdapter adapter;

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.pageNumberView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.pageNumberView.setVisibility(View.GONE);
        holder.errorLayout.setVisibility(View.GONE);
        adapter.fitBitmapWidth(bitmap, holder.photoView, param.getPart());
        adapter.layoutItem(bitmap, holder.photoView, this.view, param.getPart());
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.pageNumberView.setVisibility(View.GONE);
        holder.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
