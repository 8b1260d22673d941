/*
 * Sends three POST requests for comic data through the shared HttpConnectManager: loading hot
 * comics, searching by keyword with paging, and sending a comic id for addHot. Each request starts
 * its parameter map from the common base parameters, attaches the caller's listener and a
 * JsonParser for the expected response class, and posts. Results arrive only through that
 * listener.
 */
package com.obnevel.comics.read.api;

import android.content.Context;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUpdate;
import com.obnevel.comics.read.bean.ManhuaHotRes;

import java.util.HashMap;
import java.util.Map;

public class ManhuaHotApi {
	/**
	 * 加载热门漫画
	 * @param context
	 * @param listener
	 */
	public void loadHotManhuas(final Context context,
			OnRequestListener listener){
		Map<String, String> mapParam = new HashMap<String, String>();
		// Base parameters always come from the application context, whatever context the caller
		// passes.
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		Request mRequest = new Request("http://api.example/manhuaserver/app/temp/hotManhuas");
		mRequest.setOnRequestListener(listener);
		// Parsed into MapUpdate, the same response type searchManhuas uses.
		mRequest.setParser(new JsonParser(MapUpdate.class,false));
		HttpConnectManager.getInstance(context).doPost(mRequest, mapParam);
	}
	
	/**
	 * 搜索漫画
	 * @param context
	 * @param keyword
	 * @param pageIndex
	 * @param pageSize
	 * @param listener
	 */
	public void searchManhuas(final Context context,final String keyword
			,final int pageIndex,final int pageSize,
			OnRequestListener listener){
		Map<String, String> mapParam = new HashMap<String, String>();
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		// 请求参数
		mapParam.put("pageIndex", String.valueOf(pageIndex)); // 当前页
		mapParam.put("pageSize", "" + String.valueOf(pageSize)); // 当前业条数字
		// Concatenating with "" turns a null keyword into the text "null" rather than throwing.
		mapParam.put("keyValue", "" + keyword);
		Request mRequest = new Request("http://api.example/manhuaserver/app/temp/taoManhuas");
		mRequest.setOnRequestListener(listener);
		mRequest.setParser(new JsonParser(MapUpdate.class,false));
		// Unlike the other two calls, the manager here is fetched with the application context, so
		// the context argument is not used.
		HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(
				mRequest, mapParam);
	}
	
	/**
	 * 增加热门漫画数据
	 * @param context
	 * @param id
	 * @param listener
	 */
	public void addHot(Context context,long id,OnRequestListener listener){
		Map<String, String> mapParam = new HashMap<String, String>();
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		// 请求参数
		mapParam.put("id", String.valueOf(id));
		Request mRequest = new Request("http://api.example/manhuaserver/app/temp/addManhuaHot");
		mRequest.setOnRequestListener(listener);
		// The response is parsed as ManhuaHotRes rather than MapUpdate.
		mRequest.setParser(new JsonParser(ManhuaHotRes.class,false));
		HttpConnectManager.getInstance(context).doPost(mRequest, mapParam);
	}
}
