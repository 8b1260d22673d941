/*
 * Builds form parameters and posts them to the caobar endpoints: one fetches a page of a caobar's
 * details, parsed into MapCaoBarDetail, and one updates its portrait path, parsed into MapBase.
 * Both start from the shared base parameters and report through the listener given at
 * construction. Each call returns at once, and the result arrives later through that listener.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapCaoBarDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * Description: 请求Api
 * </p>
 */
public class CaoBarDetailApi {
    /**
     * Shared by both requests, so every response of this instance goes to the same listener.
     */
    private OnRequestListener mOnRequestListener;

    /**
     * 请求构造器
     */
    public CaoBarDetailApi(OnRequestListener listener) {
        this.mOnRequestListener = listener;
    }

    /**
     * 
     * <p>
     * Description:草吧详情入口
     * </p>
     * 
     */
    public void requestCaoBarDetailData(final int pageIndex,
            final int pageSize, int caobarid) {

        Map<String, String> mParams = new HashMap<String, String>();

        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);

        // Only the detail request carries a timestamp and the stored user id; the portrait update
        // sends neither.
        long time = System.currentTimeMillis();
        long accountID = PreferenceManager.getUserID();

        mParams.put("time", String.valueOf(time));
        // 请求的页号
        mParams.put("pageIndex", String.valueOf(pageIndex));
        // 每页显示的条目数量
        mParams.put("pageSize", String.valueOf(pageSize));
        // 吐槽吧id
        mParams.put("caobarId", String.valueOf(caobarid));
        // 用户id
        mParams.put("accountId", String.valueOf(accountID));

        // The page numbers and the caobar id are sent as decimal strings and are not range-checked
        // here.
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/getCaobarInfo");
        request.setOnRequestListener(mOnRequestListener);

        request.setParser(new JsonParser(MapCaoBarDetail.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);

    }

    /**
     * 草吧头像修改
     */
    public void updateCaobarPortrait(int id, String portait) {

        // Sends the caobar id and the new icon path as given; a null path goes into the map as a
        // null value.
        Map<String, String> mParams = new HashMap<String, String>();
        // 基准参数
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        // 草吧id
        mParams.put("caobarId", String.valueOf(id));
        // 草吧头像地址
        mParams.put("iconPath", portait);
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/updateCaobar");
        request.setOnRequestListener(mOnRequestListener);
        // The reply is parsed into MapBase rather than the detail mapping the fetch uses.
        request.setParser(new JsonParser(MapBase.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);

    }

}
