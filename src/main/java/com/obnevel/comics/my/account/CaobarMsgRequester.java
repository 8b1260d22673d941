/*
 * Requests one page of caobar messages for the stored user and parses the answer into CaobarMsgRes
 * for the listener.
 */
package com.obnevel.comics.my.account;

import android.content.Context;

import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.my.bean.CaobarMsgRes;

import java.util.HashMap;
import java.util.Map;

/** 草吧消息列表：别人对我的吐槽的评论 */
public class CaobarMsgRequester {

	public void requestMessages(Context context, int pageIndex, OnRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike AboutMeRequester, the given context is used as is for both the params and the
		// manager.
		CommonUtils.addBaseParam(context, params);
		params.put("id", String.valueOf(PreferenceManager.getUserID()));
		params.put("pageIndex", String.valueOf(pageIndex));
		// The page size is fixed at 20, so callers move through the list only by changing
		// pageIndex, which is sent unchanged.
		params.put("pageSize", "20");
		Request request = new Request("http://api.example/manhuaserver/app/msg/getMessageList");
		request.setOnRequestListener(listener);
		request.setParser(new JsonParser(CaobarMsgRes.class, false));
		HttpConnectManager.getInstance(context).doPost(request, params);
	}
}
