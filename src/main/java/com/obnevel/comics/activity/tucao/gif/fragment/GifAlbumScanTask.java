/*
 * Walks external storage on a background thread and builds one AlbumInfo for each folder that
 * directly holds .gif files. Then, on the UI thread, it replaces the fragment's album list,
 * refreshes its adapter and shows the empty view when nothing was found.
 */
package com.obnevel.comics.activity.tucao.gif.fragment;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.obnevel.comics.activity.tucao.ablum.bean.AlbumInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks for folders with gif files on the external storage (three levels deep).
 */
class GifAlbumScanTask extends AsyncTask<Void, Void, List<AlbumInfo>> {
    final GifListFragment fragment;

    GifAlbumScanTask(GifListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<AlbumInfo> doInBackground(Void... params) {
        List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
        scan(Environment.getExternalStorageDirectory(), 0, albums);
        return albums;
    }

    /**
     * Recursive and depth-first, so subfolders are added before the folder that holds them. Hidden
     * folders, whose names start with a dot, are skipped. Folders at depth 3 are read for gifs but
     * not entered further, so the root and three levels below it are searched.
     */
    private void scan(File dir, int depth, List<AlbumInfo> albums) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles returns null for a folder that cannot be read, and such a folder is skipped
        // without error.
        if (files == null) {
            return;
        }
        AlbumInfo album = new AlbumInfo();
        album.name = dir.getName();
        for (File file : files) {
            if (file.isDirectory() && depth < 3 && !file.getName().startsWith(".")) {
                scan(file, depth + 1, albums);
            } else if (file.isFile() && file.getName().toLowerCase().endsWith(".gif")) {
                album.gifs.add(file.getAbsolutePath());
            }
        }
        // Folders without gifs are left out of the result entirely.
        if (album.gifs.size() > 0) {
            albums.add(album);
        }
    }

    /**
     * Runs on the UI thread, so the fragment's list and views can be changed here.
     */
    @Override
    protected void onPostExecute(List<AlbumInfo> albums) {
        fragment.albums.clear();
        fragment.albums.addAll(albums);
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
