package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapCaoBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 某个用户关注的槽吧
 */
public class FollowedCaobarApi {

    private OnRequestListener listener;

    public FollowedCaobarApi(OnRequestListener inListener) {
        listener = inListener;
    }

    public void requestFollowedCaobars(int accountId) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("accountId", String.valueOf(accountId));
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/getFollowedCaobars");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapCaoBar.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
