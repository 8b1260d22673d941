/*
 * Posts the base parameters plus the stored user id and hands the parsed MyShelfRes answer to the
 * caller's listener.
 */
package com.obnevel.comics.my.account;

import android.content.Context;

import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.my.bean.MyShelfRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 与我相关的数目（草吧消息总数）
 */
public class AboutMeRequester {

	public void requestAboutMe(Context context, OnRequestListener listener) {
		Map<String, String> mParams = new HashMap<String, String>();
		// Both the params and the manager get the application context, not the context passed in.
		CommonUtils.addBaseParam(context.getApplicationContext(), mParams);
		// The user id is read from preferences at call time, so a login change is picked up on the
		// next request.
		mParams.put("id", String.valueOf(PreferenceManager.getUserID()));
		Request request = new Request("http://api.example/manhuaserver/app/msg/getAboutMe");
		request.setOnRequestListener(listener);
		request.setParser(new JsonParser(MyShelfRes.class, false));
		HttpConnectManager.getInstance(context.getApplicationContext()).doPost(request, mParams);
	}
}
