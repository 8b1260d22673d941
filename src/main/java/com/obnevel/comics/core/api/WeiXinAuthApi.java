package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.config.AppConstants;
import com.obnevel.comics.core.mapping.MapWeiXinToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 用微信授权码换取access_token和openid
 */
public class WeiXinAuthApi {

    private OnRequestListener listener;

    public WeiXinAuthApi(OnRequestListener inListener) {
        listener = inListener;
    }

    public void requestAccessToken(String code) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("appid", AppConstants.weixinAppId);
        mParams.put("secret", AppConstants.weixinAppSecret);
        mParams.put("code", code);
        mParams.put("grant_type", "authorization_code");
        Request request = new Request("http://api.example/sns/oauth2/access_token");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapWeiXinToken.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
