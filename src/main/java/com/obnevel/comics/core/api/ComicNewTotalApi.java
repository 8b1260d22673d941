/*
 * Asks the server how many items are new since a refresh time. Both requests are parsed into
 * MapTotal and go to the listener passed to each call, so one instance can serve several screens.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapTotal;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts of what is new since a refresh time: comics of an origin (0 = all), or tucaos of the
 * caobars a user follows.
 */
public class ComicNewTotalApi {

    /**
     * Example: refreshTime set to the last refresh and origin 0 counts new comics of every origin.
     * The time is sent as a decimal string, in the same unit the caller stores.
     */
    public void requestManhuaTotal(long refreshTime, int origin, OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("time", String.valueOf(refreshTime));
        mParams.put("origin", String.valueOf(origin));
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/totalNewManhuas");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapTotal.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

    /** Number of new tucaos in the caobars the account follows, after a refresh time. */
    public void requestFollowTotal(long refreshTime, long accountId, OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("time", String.valueOf(refreshTime));
        // The account is passed in, not read from preferences, so callers decide whose follows are
        // counted.
        mParams.put("accountId", String.valueOf(accountId));
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/countNewFollow");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapTotal.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

}
