/*
 * Sends the caobar follower and role requests as form POSTs under one base address. Each public
 * method builds its parameters with params(), which adds the shared base parameters, the caobar id
 * and the signed-in account, and then adds its own fields. post() joins the base address with the
 * endpoint name and attaches a TextResponseListener, which hands the unparsed answer to the
 * caller's CallBack.
 */
package com.obnevel.comics.caobar.followedperson.action;

import android.content.Context;

import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.CallBack;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Followers of a caobar and the role requests (admin, lord); each answer reaches the CallBack as
 * the raw JSON text, on a worker thread.
 */
public class FollowedPersonAction {
    private static final String BASE = "http://api.example/manhuaserver/app/caobar/";

    /**
     * Asks for one page of followers; pageIndex and pageSize are sent as given.
     */
    public void requestFollowedPerson(Context context, long caobarId, int pageIndex, int pageSize,
            CallBack<String> callBack) {
        Map<String, String> params = params(context, caobarId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        post(context, "getFollowedPerson", params, callBack);
    }

    public void requestApplyAdmin(Context context, long caobarId, CallBack<String> callBack) {
        post(context, "applyAdmin", params(context, caobarId), callBack);
    }

    /**
     * userId names the admin to remove; the account sending the request comes from params().
     */
    public void requestRelieveAdmin(Context context, long caobarId, long userId, CallBack<String> callBack) {
        Map<String, String> params = params(context, caobarId);
        params.put("userId", String.valueOf(userId));
        post(context, "relieveAdmin", params, callBack);
    }

    public void requestGetLord(Context context, long caobarId, CallBack<String> callBack) {
        post(context, "getLord", params(context, caobarId), callBack);
    }

    /**
     * Builds a new map for every call, so one request never sees another request's fields. The
     * account id is read from PreferenceManager at call time, so it follows whichever user is
     * signed in then.
     */
    private Map<String, String> params(Context context, long caobarId) {
        Map<String, String> params = new HashMap<String, String>();
        CommonUtils.addBaseParam(context.getApplicationContext(), params);
        params.put("caobarId", String.valueOf(caobarId));
        params.put("accountId", String.valueOf(PreferenceManager.getUserID()));
        return params;
    }

    /**
     * Example: path "applyAdmin" posts to BASE + "applyAdmin". No parser is set, so the listener
     * receives the answer as text.
     */
    private void post(Context context, String path, Map<String, String> params, CallBack<String> callBack) {
        Request request = new Request(BASE + path);
        request.setOnRequestListener(new TextResponseListener(this, callBack));
        HttpConnectManager.getInstance(context.getApplicationContext()).doPost(request, params);
    }
}
