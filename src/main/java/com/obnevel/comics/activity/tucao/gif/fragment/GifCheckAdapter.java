/*
 * Shows an album's gifs as 80dp square tiles, reading GifPreviewFragment's album on every call.
 * Each tile is marked picked or not by asking the GifSelectionManager singleton. A
 * notifyDataSetChanged after a toggle therefore redraws every frame.
 */
package com.obnevel.comics.activity.tucao.gif.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.gif.GifSelectionManager;
import com.obnevel.comics.util.BitmapUtil;
import com.obnevel.comics.util.DensityUtils;

/**
 * Gifs of the album; a picked one is framed.
 */
class GifCheckAdapter extends BaseAdapter {
    final GifPreviewFragment fragment;

    GifCheckAdapter(GifPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.album.gifs.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.album.gifs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(fragment.getActivity());
            int size = DensityUtils.dpToPx(80);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 3dp padding leaves a margin around the image where the background colour shows,
            // and that margin is what forms the frame.
            int pad = DensityUtils.dpToPx(3);
            view.setPadding(pad, pad, pad, pad);
        }
        String path = fragment.album.gifs.get(position);
        view.setImageBitmap(BitmapUtil.loadBitmap(path, view));
        // The background is set on every bind, not only for picked tiles, because a recycled view
        // would otherwise keep the frame of the gif it showed before.
        view.setBackgroundResource(GifSelectionManager.getInstance().isSelected(path)
                ? R.color.color_519f36 : android.R.color.transparent);
        return view;
    }
}
