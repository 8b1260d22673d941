package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapSyncCollectData;
import com.obnevel.comics.core.mapping.MapSyncReaderData;
import com.obnevel.comics.util.ParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sync of the signed-in user's favourites and reading history with the server. */
public class SynchroApi {
    private static final String BASE = "http://api.example/manhuaserver/app/temp/";
    private static final int PAGE_SIZE = 20;
    private static final SynchroApi INSTANCE = new SynchroApi();

    public static SynchroApi getInstance() {
        return INSTANCE;
    }

    /** Adds the comics to the user's favourites on the server. */
    public void requestAddCollect(List<Integer> comicIds, OnRequestListener listener) {
        Map<String, String> params = params();
        params.put("ids", join(comicIds));
        post("syncCollect", MapBase.class, params, listener);
    }

    /** Uploads reading positions, as a JSON array of {comicId,name,index,chapterName,pictureIndex}. */
    public void requestAddReader(List<Source> sources, OnRequestListener listener) {
        JSONArray array = new JSONArray();
        try {
            for (Source source : sources) {
                array.put(new JSONObject().put("comicId", source.comicId).put("name", source.name)
                        .put("index", source.index).put("chapterName", source.chapterName)
                        .put("pictureIndex", source.pictureIndex));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = params();
        params.put("data", array.toString());
        post("syncHistory", MapBase.class, params, listener);
    }

    public void requestLoadCollect(int pageIndex, OnRequestListener listener) {
        Map<String, String> params = params();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        post("getCollectList", MapSyncCollectData.class, params, listener);
    }

    public void requestLoadReader(int pageIndex, OnRequestListener listener) {
        Map<String, String> params = params();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        post("getHistoryList", MapSyncReaderData.class, params, listener);
    }

    /** Deletes favourites (type 1) or history (type 2) of these comics on the server. */
    public void requestDelete(List<Integer> ids, int type, OnRequestListener listener) {
        Map<String, String> params = params();
        params.put("ids", join(ids));
        params.put("type", String.valueOf(type));
        post("deleteSync", MapBase.class, params, listener);
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), params);
        ParamUtil.addSessionParams(params);
        params.put("id", String.valueOf(PreferenceManager.getUserID()));
        return params;
    }

    private static String join(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    private void post(String path, Class<?> bean, Map<String, String> params, OnRequestListener listener) {
        Request request = new Request(BASE + path);
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(bean, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(request, params);
    }
}
