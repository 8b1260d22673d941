/*
 * Posts a rating value for one comic id to the analyze endpoint and parses the reply into MapBase.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapBase;

import java.util.HashMap;
import java.util.Map;

public class ComicRatingApi {
    /**
     * Holds no state: the listener is passed with each call rather than stored, so one instance
     * can send many ratings. The rating is sent as its decimal string, so 4 becomes 4, with no
     * range check.
     */
    public void sendRating(int rating, int id, OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("manhuaId", String.valueOf(id));
        mParams.put("rating", String.valueOf(rating));
        Request request = new Request(
                "http://api.example/manhuaserver/app/analyze/manhuaRating");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapBase.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
