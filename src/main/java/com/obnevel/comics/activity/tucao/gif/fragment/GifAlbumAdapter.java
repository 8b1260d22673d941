/*
 * Lists the gif albums held by GifListFragment, one text row per album. It reads the fragment's
 * albums list directly on every call, so after notifyDataSetChanged it shows whatever
 * GifAlbumScanTask last put there.
 */
package com.obnevel.comics.activity.tucao.gif.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.ablum.bean.AlbumInfo;

class GifAlbumAdapter extends BaseAdapter {
    final GifListFragment fragment;

    GifAlbumAdapter(GifListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gif_album_item, parent, false);
        }
        AlbumInfo album = fragment.albums.get(position);
        // The row label is the folder name followed by its gif count, so a folder with 12 gifs
        // shows "name (12)".
        view.setText(album.name + " (" + album.gifs.size() + ")");
        return view;
    }
}
