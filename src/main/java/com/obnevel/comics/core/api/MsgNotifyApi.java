/*
 * Runs three message checks for the current user. Each one posts the base parameters plus the
 * stored user id to its own msg endpoint and parses the reply into MapMsgNotify. The listener
 * comes with each call, so the instance holds no state and requests can overlap. The user id is
 * read from preferences at call time, so after a change of login the next call sends the new id.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapMsgNotify;

import java.util.HashMap;
import java.util.Map;

public class MsgNotifyApi {
    /**
     * Queries checkIsExistUnfinished; the reply goes to the listener passed here, not to a stored
     * one.
     */
    public void checkIsExistUnfinished(OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // 用户id
        mParams.put("id", String.valueOf(PreferenceManager.getUserID()));
        Request request = new Request(
                "http://api.example/manhuaserver/app/msg/checkIsExistUnfinished");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapMsgNotify.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

    /**
     * Sends the same parameters as checkIsExistUnfinished to checkManhuaRenewal.
     */
    public void checkManhuaRenewal(OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // 用户id
        mParams.put("id", String.valueOf(PreferenceManager.getUserID()));
        Request request = new Request(
                "http://api.example/manhuaserver/app/msg/checkManhuaRenewal");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapMsgNotify.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

    /**
     * Sends the same parameters again, to getMessageByAuth; all three requests use the
     * MapMsgNotify parser.
     */
    public void getMessageByAuth(OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // 用户id
        mParams.put("id", String.valueOf(PreferenceManager.getUserID()));
        Request request = new Request(
                "http://api.example/manhuaserver/app/msg/getMessageByAuth");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapMsgNotify.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
