/*
 * Response listener for the request that publishes a tucao.
 */
package com.obnevel.comics.activity.tucao;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapBase;

import java.util.Map;

/**
 * A published tucao makes the caobar lists reload.
 */
class TucaoPublishCallback implements OnRequestListener {
    final TucaoFragment fragment;

    TucaoPublishCallback(TucaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String url, int reqId, Object data, int status, Request request, Map<String, String> headers) {
        // Only a MapBase reply with ok true calls TucaoFragment.access$3600 with 1. Errors, other
        // payload types and null do nothing, so no failure is reported here.
        if (data instanceof MapBase && ((MapBase) data).ok) {
            TucaoFragment.access$3600(fragment, 1);
        }
    }
}
