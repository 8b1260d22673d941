/*
 * Feeds a grid of 64dp square thumbnails from a list of gif paths. An entry equal to "+" shows the
 * add-picture drawable instead of a file. The adapter holds the caller's list itself, so changes
 * to that list show after notifyDataSetChanged.
 */
package com.obnevel.comics.activity.tucao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnevel.comics.R;
import com.obnevel.comics.util.BitmapUtil;
import com.obnevel.comics.util.DensityUtils;

import java.util.List;

/**
 * Gif paths of one panel page; the "+" item adds gifs.
 */
public class GifGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shared with the caller, not copied. The "+" entry sits in it like any other path.
     */
    private final List<String> paths;

    public GifGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The cast of convertView holds because this adapter only ever creates ImageViews. Size, crop
     * and layout params are set once, when a view is first created.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            int size = DensityUtils.dpToPx(64);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = paths.get(position);
        // "+" is matched by value, so an entry equal to "+" always shows the add icon and any
        // other entry is loaded as a file.
        if ("+".equals(path)) {
            view.setImageResource(R.drawable.tucao_add_picture);
        } else {
            view.setImageBitmap(BitmapUtil.loadBitmap(path, view));
        }
        return view;
    }
}
