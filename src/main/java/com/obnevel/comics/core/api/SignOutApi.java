/*
 * Logs the current session out by posting the base and session parameters to the logout endpoint.
 * No user id is added beyond what those helpers put in. The reply is parsed into MapUserInfo and
 * delivered to the listener given at construction.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUserInfo;
import com.obnevel.comics.util.ParamUtil;

import java.util.HashMap;

/**
 * 
 * <p>
 * Description: 退出登录
 * </p>
 */
public class SignOutApi {
    private OnRequestListener listener;

    public SignOutApi(OnRequestListener inListener) {
        listener = inListener;
    }

    /**
     * 
     * <p>
     * Description:退出登录
     * </p>
     * 
     */
    public void signOut() {
        // A fresh map is built on every call, so repeated sign-outs never share parameters.
        HashMap<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // session参数
        ParamUtil.addSessionParams(mParams);

        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/logout");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapUserInfo.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);

    }

    
}
