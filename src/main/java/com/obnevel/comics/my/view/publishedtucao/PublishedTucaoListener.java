/*
 * Network callback for the user's published tucaos. It reduces the response to a tucao list or
 * null and posts a ShowPublishedTucaoTask through runOnUiThread, so the views are touched on the
 * main thread whichever thread delivers the response.
 */
package com.obnevel.comics.my.view.publishedtucao;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapFollow;

import java.util.Map;

/**
 * The user's tucaos arrive; they are shown on the main thread (none on failure).
 */
class PublishedTucaoListener implements OnRequestListener {

    final PublishedTucaoActivity activity;

    PublishedTucaoListener(PublishedTucaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String url, int id, Object data, int status, Request request,
            Map<String, String> headers) {
        // A null or differently typed response, one with ok false, or one without data all become
        // null, so the task shows the empty view.
        MapFollow res = data instanceof MapFollow ? (MapFollow) data : null;
        activity.runOnUiThread(new ShowPublishedTucaoTask(this,
                res != null && res.ok && res.data != null ? res.data.tucaoList : null));
    }
}
