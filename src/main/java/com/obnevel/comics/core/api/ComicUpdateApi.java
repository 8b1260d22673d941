/*
 * Requests paged comic lists from two endpoints, the full list and the newest comics, both parsed
 * into MapUpdate and delivered to the listener set at construction. The page index and size are
 * sent as decimal strings and are not bounds-checked here.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUpdate;

import java.util.HashMap;
import java.util.Map;

public class ComicUpdateApi {
    /**
     * Shared by both list requests.
     */
    private OnRequestListener listener;

    public ComicUpdateApi(OnRequestListener requestListener) {
        this.listener = requestListener;
    }

    /**
     * Posts to getManhuaList; pageIndex and pageSize are forwarded unchanged, with no check for
     * zero or negative values.
     */
    public void requestComicsUpdateList(final int pageIndex, final int pageSize) {

        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);

        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", "" + String.valueOf(pageSize));
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getManhuaList");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapUpdate.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);

    }

    /**
     * Uses the same parameters and parser as requestComicsUpdateList, against getNewManhuas.
     */
    public void requestUpdateList(final int pageIndex, final int pageSize) {

        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);

        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", "" + String.valueOf(pageSize));
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getNewManhuas");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapUpdate.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);

    }

}
