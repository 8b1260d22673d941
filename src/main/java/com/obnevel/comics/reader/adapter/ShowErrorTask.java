/*
 * When run, hides one row's page number and shows its error layout; PictureLoadCallback posts it
 * on the adapter's handler after a failed picture request.
 */
package com.obnevel.comics.reader.adapter;

import android.view.View;

class ShowErrorTask implements Runnable {

    private final PictureViewHolder holder;

    ShowErrorTask(PictureLoadCallback callback,PictureViewHolder holder){
        this.callback = callback;
        this.holder = holder;
    }

    final PictureLoadCallback callback;

    @Override
    public void run() {
        holder.pageNumberView.setVisibility(View.GONE);
        holder.errorLayout.setVisibility(View.VISIBLE);
    }
}
