package com.obnevel.comics.reader.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.obnevel.manhuaserver.spider.image.ImageParam;

class PictureDisplayListener implements com.a.a.c.f.a {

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
    public void a(String s, View view) {
        holder.pageNumberView.setVisibility(View.VISIBLE);
    }

    /**
     * Once a bitmap arrives, the page number and error layout are hidden, and the row is scaled to
     * screen width and resized to the bitmap's height.
     */
    @Override
    public void a(String s, View view, Bitmap bitmap) {
        holder.pageNumberView.setVisibility(View.GONE);
        holder.errorLayout.setVisibility(View.GONE);
        adapter.fitBitmapWidth(bitmap, holder.photoView, param.getPart());
        adapter.layoutItem(bitmap, holder.photoView, this.view, param.getPart());
    }

    /**
     * A failure shows the error layout in place of the page number.
     */
    @Override
    public void a(String s, View view, com.a.a.c.a.b failReason) {
        holder.pageNumberView.setVisibility(View.GONE);
        holder.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(String s, View view) {

    }
}
