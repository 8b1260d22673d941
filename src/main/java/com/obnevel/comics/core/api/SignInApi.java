/*
 * Sends the login-related requests, fetching an account's user info and logging in. Both carry
 * base, device and session parameters and are parsed into MapUserInfo for the listener set at
 * construction. Login sends only the fields that are non-empty, so callers can pass null for
 * whatever a login type lacks. A private helper URL-encodes a string as UTF-8.
 */
package com.obnevel.comics.core.api;

import android.text.TextUtils;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUserInfo;
import com.obnevel.comics.util.ParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * Description: 和登录相关的接口
 * </p>
 */
public class SignInApi {

    /**
     * Receives both the user info reply and the login reply.
     */
    private OnRequestListener listener;

    public SignInApi(OnRequestListener inListener) {
        listener = inListener;
    }

    /** Used to URL encode the params */
    private String encode(String param) {
        // Returns null when the encoding is unsupported, after printing the stack trace; Java
        // platforms must support UTF-8, so that branch is not expected to run.
        String rtnParam = null;
        try {
            rtnParam = URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rtnParam;
    }

    /**
     * 
     * <p>
     * Description:获取用户信息
     * </p>
     * 
     */
    public void getUserInfo(int userAccountid) {
        // The device and session parameters are added after the base ones, so any key they share
        // with the base set ends up with their value.
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // 记录登录时的设备参数
        CommonUtils.addDeviceParam(ComicsApplication.getAppContext(), mParams);
        // session参数
        ParamUtil.addSessionParams(mParams);
        // 用户id
        mParams.put("id", String.valueOf(userAccountid));

        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/getAccount");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapUserInfo.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

    public void signIn(String accountId, String type, String openid, String nick,
            String portrait) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // 记录登录时的设备参数
        CommonUtils.addDeviceParam(ComicsApplication.getAppContext(), mParams);
        // session参数
        ParamUtil.addSessionParams(mParams);

        // TextUtils.isEmpty is true for both null and empty text, so an unset field is left out of
        // the request rather than sent empty. For example, a login with only type and openid sends
        // neither id, nick nor portrait.
        if (!TextUtils.isEmpty(accountId)) {
            mParams.put("id", accountId);

        }
        if (!TextUtils.isEmpty(nick)) {
            mParams.put("nick", nick);
        }
        if (!TextUtils.isEmpty(portrait)) {
            mParams.put("portrait", portrait);
        }
        if (!TextUtils.isEmpty(type)) {
            mParams.put("type", type);
        }
        if (!TextUtils.isEmpty(openid)) {
            mParams.put("openid", openid);
        }

        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/login");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapUserInfo.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
