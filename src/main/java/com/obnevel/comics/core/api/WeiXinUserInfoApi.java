package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapWeiXinUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取微信用户信息（昵称、头像、unionid）
 */
public class WeiXinUserInfoApi {

    private OnRequestListener listener;

    public WeiXinUserInfoApi(OnRequestListener inListener) {
        listener = inListener;
    }

    public void requestUserInfo(String accessToken, String openid) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("access_token", accessToken);
        mParams.put("openid", openid);
        Request request = new Request("http://api.example/sns/userinfo");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapWeiXinUserInfo.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
