/*
 * Carries one MapUpdate to the hot-search fragment's adapter when run, reaching the fragment
 * through the listener. It relies on data and list being non-null, which the listener checks
 * before creating it.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.core.mapping.MapUpdate;

class SearchHotUpdateTask implements Runnable {
    private final MapUpdate update;

    SearchHotUpdateTask(SearchHotResponseListener responseListener, MapUpdate mapUpdate) {
        this.responseListener = responseListener;
        this.update = mapUpdate;
    }

    final SearchHotResponseListener responseListener;

    @Override
    public void run() {
        this.responseListener.fragment.adapter.setData(this.update.data.list);
    }
}
