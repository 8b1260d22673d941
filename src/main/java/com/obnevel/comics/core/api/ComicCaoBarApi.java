/*
 * Requests one page of the caobar list and has it parsed into MapCaoBar for the listener given at
 * construction. The search screen asks for page 1 of 100 and filters names on the device.
 */
package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapCaoBar;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 槽吧列表
 * </p>
 */
public class ComicCaoBarApi {
    private OnRequestListener mOnRequestListener;

    public ComicCaoBarApi(OnRequestListener listener) {
        this.mOnRequestListener = listener;
    }

    /**
     * 槽吧列表（按关注人数）
     */
    public void requestCaoBarData(int pageIndex, int pageSize) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageSize", String.valueOf(pageSize));
        // The signed-in account is sent with every list request; it is read from preferences at
        // call time.
        mParams.put("accountId", String.valueOf(PreferenceManager.getUserID()));
        Request request = new Request(
                "http://api.example/manhuaserver/app/caobar/getCaobarList");
        request.setOnRequestListener(mOnRequestListener);
        // The parser turns the answer into a MapCaoBar before the listener sees it, so listeners
        // test for that type.
        request.setParser(new JsonParser(MapCaoBar.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
