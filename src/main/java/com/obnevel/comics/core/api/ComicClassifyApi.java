/*
 * Requests the list of comic categories once, with only the base parameters, and has it parsed
 * into MapClassify for the listener given at construction.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapClassify;

import java.util.HashMap;
import java.util.Map;

public class ComicClassifyApi {
    private OnRequestListener listener;

    public ComicClassifyApi(OnRequestListener requestListener) {
        listener = requestListener;
    }

    public void requestClassifyList() {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getClassifyList");
        request.setOnRequestListener(listener);
        // Listeners receive a MapClassify object rather than raw text.
        request.setParser(new JsonParser(MapClassify.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

}
