/*
 * Receives the reply to a rating sent by LastPageFragment.sendRating; onResponse ignores all its
 * arguments, so the stars already drawn stay as they are.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;

import java.util.Map;

class RatingResponseListener implements OnRequestListener {
    final LastPageFragment fragment;

    RatingResponseListener(LastPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String url, int httpStatus, Object data, int taskCode, Request request, Map<String, String> headers) {
    }
}
