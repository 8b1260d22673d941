/*
 * Sends two POST requests about a comic's caobar: one creates it and one asks whether it exists.
 * Each request gets the shared base parameters plus its own ids, the caller's listener and a JSON
 * parser for its response bean. It is then handed to HttpConnectManager, and the result reaches
 * the caller only through the listener.
 */
package com.obnevel.comics.read.api;

import android.content.Context;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.CreateCaobarComicRes;
import com.obnevel.comics.read.bean.IsExitCaobarComicRes;

import java.util.HashMap;
import java.util.Map;

/**
 * The caobar of a comic: whether it exists, and creating it.
 */
public class CaobarApi {
	/**
	 * 创建漫画草吧
	 */
	public void createCaobar(Context context, long userId, long comicId, OnRequestListener listener) {
		Map<String, String> mapParam = new HashMap<String, String>();
		// Base parameters come from the application context, while the context argument only
		// selects the HTTP manager instance.
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		// Ids are sent as decimal strings in the form parameters.
		mapParam.put("userId", String.valueOf(userId));
		mapParam.put("comicId", String.valueOf(comicId));
		Request mRequest = new Request("http://api.example/manhuaserver/app/caobar/createCaobar");
		mRequest.setOnRequestListener(listener);
		// The parser turns the body into a CreateCaobarComicRes before the listener receives it.
		mRequest.setParser(new JsonParser(CreateCaobarComicRes.class, false));
		HttpConnectManager.getInstance(context).doPost(mRequest, mapParam);
	}

	/**
	 * 漫画草吧是否存在
	 */
	public void checkCaobarExists(Context context, long comicId, OnRequestListener listener) {
		Map<String, String> mapParam = new HashMap<String, String>();
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		mapParam.put("comicId", String.valueOf(comicId));
		Request mRequest = new Request("http://api.example/manhuaserver/app/caobar/isExistCaobar");
		mRequest.setOnRequestListener(listener);
		// The listener receives an IsExitCaobarComicRes parsed from the body.
		mRequest.setParser(new JsonParser(IsExitCaobarComicRes.class, false));
		HttpConnectManager.getInstance(context).doPost(mRequest, mapParam);
	}
}
