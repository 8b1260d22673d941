package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapTucaoDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 吐槽详情（评论分页）
 * </p>
 */
public class ComicTucaoDetailApi {
    private OnRequestListener mOnRequestListener;

    public ComicTucaoDetailApi(OnRequestListener listener) {
        this.mOnRequestListener = listener;
    }

    /**
     * 吐槽详情 → MapTucaoDetail
     */
    public void requestTucaoInfo(int tucaoId, int pageIndex, int pageSize) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("tucaoId", String.valueOf(tucaoId));
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", String.valueOf(pageSize));
        mParams.put("accountId", String.valueOf(PreferenceManager.getUserID()));
        Request request = new Request("http://api.example/manhuaserver/app/caobar/getTucaoInfo");
        request.setOnRequestListener(mOnRequestListener);
        request.setParser(new JsonParser(MapTucaoDetail.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(request, mParams);
    }
}
