package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapTopic;

import java.util.HashMap;
import java.util.Map;

public class ComicTopicApi {
    private OnRequestListener listener;

    public ComicTopicApi(OnRequestListener requestListener) {
        listener = requestListener;
    }

    public void requestTopicList() {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getTopicList");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapTopic.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

}
