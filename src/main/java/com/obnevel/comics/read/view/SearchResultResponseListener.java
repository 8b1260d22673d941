/*
 * Classifies a search-result response and reports it to the fragment's handler. It sends code 2
 * for a non-MapUpdate, not-ok or data-less response and code 1 for a null or empty list. For a
 * non-empty list it posts a SearchResultUpdateTask carrying the refresh flag. Whatever the
 * outcome, it then clears isRequesting and sends code 3.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUpdate;

import java.util.Map;

class SearchResultResponseListener implements OnRequestListener {
    private final boolean refresh;

    final SearchResultFragment fragment;

    SearchResultResponseListener(SearchResultFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(String url, int id, Object response, int error,
            Request request, Map<String, String> headers) {
        if (response instanceof MapUpdate) {
            MapUpdate updateMap = (MapUpdate) response;
            if (!updateMap.ok || updateMap.data == null) {
                this.fragment.handler.sendEmptyMessage(2);
            } else if (updateMap.data.list == null || updateMap.data.list.size() <= 0) {
                this.fragment.handler.sendEmptyMessage(1);
            } else {
                // refresh, fixed when this listener was built, travels with the update so the task
                // receives it alongside the list.
                this.fragment.postToUi(new SearchResultUpdateTask(this, refresh, updateMap));
            }
        } else {
            this.fragment.handler.sendEmptyMessage(2);
        }
        // Placed after the branches so it runs for every response, errors included; code 3 is
        // queued after any outcome code, so the handler sees the outcome first.
        this.fragment.isRequesting = false;
        this.fragment.handler.sendEmptyMessage(3);
    }
}
