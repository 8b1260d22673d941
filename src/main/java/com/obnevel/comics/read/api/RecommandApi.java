/*
 * Fetches the two data sets of the recommendation page, banners and topic lists, as POST requests
 * carrying only the common base parameters. Each request parses its JSON into its own response
 * class and delivers it to the caller's listener.
 */
package com.obnevel.comics.read.api;

import android.content.Context;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.RecommandBannerRes;
import com.obnevel.comics.read.bean.RecommandTopicsRes;

import java.util.HashMap;
import java.util.Map;

public class RecommandApi {
	/**
	 * 获取轮播图
	 * @param context
	 * @param listener
	 */
	public void loadBanners(Context context,OnRequestListener listener) {
		Map<String, String> mapParam = new HashMap<String, String>();
		// Base parameters come from the application context; the context argument only selects the
		// HttpConnectManager instance.
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		Request mRequest = new Request("http://api.example/manhuaserver/app/subject/getBannerList");
		mRequest.setOnRequestListener(listener);
		// Banner responses are parsed into RecommandBannerRes.
		mRequest.setParser(new JsonParser(RecommandBannerRes.class,false));
		HttpConnectManager.getInstance(context).doPost(mRequest, mapParam);
	}
	
	/**
	 * 获取专题列表数据
	 * @param context
	 * @param listener
	 */
	public void loadTopics(Context context,OnRequestListener listener){
		Map<String, String> mapParam = new HashMap<String, String>();
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		Request mRequest = new Request("http://api.example/manhuaserver/app/subject/getSubjectList");
		mRequest.setOnRequestListener(listener);
		// Topic list responses are parsed into RecommandTopicsRes, using the same request pattern
		// as loadBanners.
		mRequest.setParser(new JsonParser(RecommandTopicsRes.class,false));
		HttpConnectManager.getInstance(context).doPost(mRequest, mapParam);
	}
}
