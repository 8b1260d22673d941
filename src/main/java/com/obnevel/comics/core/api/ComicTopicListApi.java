package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapTopicList;

import java.util.HashMap;
import java.util.Map;

public class ComicTopicListApi {
    private OnRequestListener listener;

    public ComicTopicListApi(OnRequestListener requestListener) {
        listener = requestListener;
    }

    public void requestComicTopicList(int topicId, int pageIndex, int pageSize) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("topicId", String.valueOf(topicId));
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", String.valueOf(pageSize));
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getTopicManhuas");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapTopicList.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

}
