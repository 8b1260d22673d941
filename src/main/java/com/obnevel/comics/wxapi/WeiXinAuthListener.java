/*
 * Handles the token response in the WeChat sign-in chain. On success it starts the user-info
 * request through the activity's userInfoApi, passing the token and openid; otherwise it ends
 * sign-in through finishWithResult.
 */
package com.obnevel.comics.wxapi;

import android.text.TextUtils;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapWeiXinToken;

import java.util.Map;

/**
 * With the access token, asks WeChat for the user's info; without one the sign-in fails.
 */
class WeiXinAuthListener implements OnRequestListener {
    final WXEntryActivity activity;

    WeiXinAuthListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String url, int id, Object data, int status, Request request,
            Map<String, String> headers) {
        // The instanceof test also rules out null data before the cast. Data of another type, or
        // an empty access_token, counts as failure and gets the fixed failure message.
        if (data instanceof MapWeiXinToken && !TextUtils.isEmpty(((MapWeiXinToken) data).access_token)) {
            MapWeiXinToken token = (MapWeiXinToken) data;
            activity.userInfoApi.requestUserInfo(token.access_token, token.openid);
        } else {
            activity.finishWithResult("登录失败");
        }
    }
}
