package com.obnevel.comics.caobar.accusation.request;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapBase;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 举报吐槽 (type 3) 或评论 (type 4) → MapBase
 * </p>
 */
public class AccusationSubmitter {
    private OnRequestListener mOnRequestListener;

    public AccusationSubmitter(OnRequestListener listener) {
        this.mOnRequestListener = listener;
    }

    public void submit(int type, int targetId, int toAccountId, int caobarId, String reason) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("accountId", String.valueOf(PreferenceManager.getUserID()));
        mParams.put("type", String.valueOf(type));
        mParams.put("targetId", String.valueOf(targetId));
        mParams.put("toAccountId", String.valueOf(toAccountId));
        mParams.put("caobarId", String.valueOf(caobarId));
        mParams.put("reason", reason);
        Request request = new Request("http://api.example/manhuaserver/app/caobar/accusation");
        request.setOnRequestListener(mOnRequestListener);
        request.setParser(new JsonParser(MapBase.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(request, mParams);
    }
}
