/*
 * Shows one page of emoji as 40dp square cells, centred and unscaled. Items are drawable resource
 * ids stored as Objects and cast back to Integer, which EmojiClickListener also relies on.
 */
package com.obnevel.comics.activity.tucaodetail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnevel.comics.util.DensityUtils;

import java.util.List;

/**
 * One page of emoji drawable ids.
 */
class EmojiGridAdapter extends BaseAdapter {
    private final EmojiPagerAdapter owner;
    private final List<Object> ids;

    EmojiGridAdapter(EmojiPagerAdapter owner, List<Object> ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are always ImageViews because only this method creates them; the image is
        // set again on every bind.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(owner.context);
            int size = DensityUtils.dpToPx(40);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER);
        }
        view.setImageResource((Integer) ids.get(position));
        return view;
    }
}
