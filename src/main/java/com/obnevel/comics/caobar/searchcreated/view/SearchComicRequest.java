package com.obnevel.comics.caobar.searchcreated.view;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUpdate;

import java.util.HashMap;
import java.util.Map;

/** Comics whose name or author holds the key (first 20) → MapUpdate. */
class SearchComicRequest {

	static void request(String key, OnRequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), params);
		params.put("keyValue", key);
		params.put("pageIndex", "1");
		params.put("pageSize", "20");
		Request request = new Request("http://api.example/manhuaserver/app/temp/taoManhuas");
		request.setOnRequestListener(listener);
		request.setParser(new JsonParser(MapUpdate.class, false));
		HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(request, params);
	}
}
