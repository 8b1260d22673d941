/*
 * Sorts a hot-search response into one of three outcomes for the fragment. Anything that is not a
 * MapUpdate, or one that is not ok or has no data, counts as an error. A null or empty list counts
 * as no data. Otherwise success is reported first, and the list then reaches the adapter through a
 * SearchHotUpdateTask handed to postToUi.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUpdate;

import java.util.Map;

class SearchHotResponseListener implements OnRequestListener {
    final SearchHotFragment fragment;

    SearchHotResponseListener(SearchHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String url, int id, Object response, int error,
            Request request, Map<String, String> headers) {
        if (response instanceof MapUpdate) {
            MapUpdate updateMap = (MapUpdate) response;
            if (!updateMap.ok || updateMap.data == null) {
                this.fragment.notifyLoadError();
            } else if (updateMap.data.list == null || updateMap.data.list.size() <= 0) {
                this.fragment.notifyNoData();
            } else {
                this.fragment.notifyLoadSuccess();
                this.fragment.postToUi(new SearchHotUpdateTask(this, updateMap));
            }
        } else {
            this.fragment.notifyLoadError();
        }
    }
}
