/*
 * Requests one page of the studio comics for an origin, parsed into MapComicStudio for the
 * listener given at construction.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapComicStudio;

import java.util.HashMap;
import java.util.Map;

public class ComicStudioApi {
    private OnRequestListener listener;

    public ComicStudioApi(OnRequestListener requestListener) {
        listener = requestListener;
    }

    public void requestStudioData(int pageIndex, int pageSize, int origin) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", String.valueOf(pageSize));
        // origin narrows the comics to one source; it is sent as given alongside the page fields.
        mParams.put("origin", String.valueOf(origin));
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getAllStudioManhuas");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapComicStudio.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

}
