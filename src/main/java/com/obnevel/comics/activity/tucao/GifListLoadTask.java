/*
 * AsyncTask that builds the gif pages through fragment.buildGifItems on a background thread.
 */
package com.obnevel.comics.activity.tucao;

import android.os.AsyncTask;

import java.util.List;

/**
 * Builds the gif pages off the main thread and shows them.
 */
class GifListLoadTask extends AsyncTask<Void, Void, List<List<String>>> {
    final TucaoGifFragment fragment;

    GifListLoadTask(TucaoGifFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<List<String>> doInBackground(Void... params) {
        return fragment.buildGifItems();
    }

    @Override
    protected void onPostExecute(List<List<String>> pages) {
        // onPostExecute runs on the main thread, so the adapter, the page dots and the layout are
        // updated here. There is one dot per page; for example, 3 pages give 3 dots.
        fragment.gifAdapter.setGroups(pages);
        fragment.gifAdapter.notifyDataSetChanged();
        fragment.dotView.setCount(pages.size());
        fragment.dotView.invalidate();
        fragment.showLayout();
    }
}
