/*
 * Posts the followed-caobars requests with the shared base parameters. The parsed JsonParser
 * result goes to the listener set on the Request.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapFollow;
import com.obnevel.comics.core.mapping.MapFollowResult;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 关注的槽吧动态，关注/取消关注槽吧
 * </p>
 */
public class CaoBarFollowApi {
    /**
     * Receives the parsed MapFollow answers of requestFollowData; requestFollow takes its own
     * listener instead.
     */
    private OnRequestListener mOnRequestListener;

    public CaoBarFollowApi(OnRequestListener listener) {
        this.mOnRequestListener = listener;
    }

    /**
     * 关注槽吧的吐槽；time 之后的新吐槽数在 data.count
     */
    public void requestFollowData(int pageIndex, int pageSize, long refreshTime) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", String.valueOf(pageSize));
        // The server compares this time to count the tucaos posted after it.
        mParams.put("time", String.valueOf(refreshTime));
        // The account is the signed-in user at call time, unlike requestFollow, which takes it as
        // an argument.
        mParams.put("accountId", String.valueOf(PreferenceManager.getUserID()));
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/followInfo");
        request.setOnRequestListener(mOnRequestListener);
        request.setParser(new JsonParser(MapFollow.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }

    /**
     * 关注（state "Y"）或取消关注（"N"）
     */
    public static void requestFollow(long userId, int caobarId, String state,
            OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("accountId", String.valueOf(userId));
        mParams.put("caobarId", String.valueOf(caobarId));
        mParams.put("state", state);
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/follow");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapFollowResult.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
