/*
 * Requests one page of the tucaos the stored user published and parses it with MapFollow, whose
 * data carries a count and the tucao list.
 */
package com.obnevel.comics.my.account;

import android.content.Context;

import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapFollow;

import java.util.HashMap;
import java.util.Map;

/** 我发表的吐槽 */
public class PublishedTucaoRequester {

	public void requestTucaos(Context context, int pageIndex, OnRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		CommonUtils.addBaseParam(context, params);
		// This endpoint takes the user as accountId, where the message requests send it as id.
		params.put("accountId", String.valueOf(PreferenceManager.getUserID()));
		params.put("pageIndex", String.valueOf(pageIndex));
		// Fixed page size of 20, the same as CaobarMsgRequester; only pageIndex varies between
		// calls.
		params.put("pageSize", "20");
		Request request = new Request("http://api.example/manhuaserver/app/caobar/getPublishedTucaos");
		request.setOnRequestListener(listener);
		request.setParser(new JsonParser(MapFollow.class, false));
		HttpConnectManager.getInstance(context).doPost(request, params);
	}
}
