/*
 * Turns an HTTP answer into a CallBack.complete call, with no JSON parsing.
 */
package com.obnevel.comics.caobar.followedperson.action;

import com.obnevel.comics.base.utils.http.CallBack;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;

import java.util.Map;

/** Hands an unparsed answer to the CallBack: success only for a 2xx answer with a body. */
class TextResponseListener implements OnRequestListener {
    final FollowedPersonAction action;
    private final CallBack<String> callBack;

    TextResponseListener(FollowedPersonAction action, CallBack<String> callBack) {
        this.action = action;
        this.callBack = callBack;
    }

    @Override
    public void onResponse(String url, int requestId, Object data, int statusCode, Request request,
            Map<String, String> headers) {
        // Integer division keeps 200 to 299 only: 204 / 100 is 2, but 304 / 100 is 3 and -1 / 100
        // is 0. A 2xx answer whose data is not a String, such as an empty body, still counts as a
        // failure.
        boolean success = statusCode / 100 == 2 && data instanceof String;
        // On failure the callback always gets null text, so callers need not check the data.
        callBack.complete(success, success ? (String) data : null);
    }
}
