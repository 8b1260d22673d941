package com.obnevel.comics.core.api;

import android.text.TextUtils;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapUserInfo;
import com.obnevel.comics.util.ParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户信息；为空的项不提交。area为"省id,市id"，portrait为Base64的图片
 */
public class ModUserInfoApi {

    public void modUserInfo(String nick, String sex, String birthday, String area,
            String portrait, OnRequestListener listener) {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        ParamUtil.addSessionParams(mParams);
        mParams.put("id", String.valueOf(PreferenceManager.getUserID()));
        if (!TextUtils.isEmpty(nick)) {
            mParams.put("nick", nick);
        }
        if (!TextUtils.isEmpty(sex)) {
            mParams.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            mParams.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(area)) {
            String[] ids = area.split(",");
            mParams.put("province", ids[0]);
            mParams.put("city", ids.length > 1 ? ids[1] : "");
        }
        if (!TextUtils.isEmpty(portrait)) {
            mParams.put("portrait", portrait);
        }
        Request request = new Request(
                "http://api.example/manhuaserver/app/temp/modUserInfo");
        request.setOnRequestListener(listener);
        request.setParser(new JsonParser(MapUserInfo.class, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}
