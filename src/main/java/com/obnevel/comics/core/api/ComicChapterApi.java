/*
 * Posts a comic id and its source to one of two chapter endpoints and parses either reply into
 * MapComicChapter, reporting to the listener set at construction. The two methods build identical
 * parameters and differ only in the endpoint path.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapComicChapter;

import java.util.HashMap;
import java.util.Map;

public class ComicChapterApi {
    /**
     * Receives the results of both chapter requests.
     */
    private OnRequestListener listener;

    public ComicChapterApi(OnRequestListener requestListener) {
        listener = requestListener;
    }

    /**
     * Targets getManhuaSectionNames; the source is sent unchanged, so a null source becomes a null
     * map value.
     */
    public void requestComicChapter(int id, String source) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("id", String.valueOf(id));
        mParams.put("source", source);
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getManhuaSectionNames");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapComicChapter.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

    /**
     * Uses the same parameters and parser as requestComicChapter, against getManhuaSectionList.
     */
    public void requestComicChapterNoPic(int id, String source) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("id", String.valueOf(id));
        mParams.put("source", source);
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getManhuaSectionList");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapComicChapter.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

}
