/*
 * Sends feedback and fetches the feedback list by posting form parameters that begin with the
 * common base parameters. Both calls go through post, which binds the shared listener and a JSON
 * parser for the expected answer class. The listener therefore receives either FeedbackSendRes or
 * FeedbackListRes as data and can tell them apart by url or by type.
 */
package com.obnevel.comics.feedback.action;

import android.app.Activity;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.feedback.bean.FeedbackListRes;
import com.obnevel.comics.feedback.bean.FeedbackSendRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback requests; every answer goes to the listener given at construction.
 */
public class FeedbackAction {

	public static final String URL_SEND = "http://api.example/manhuaserver/app/feedback/send";

	public static final String URL_LIST = "http://api.example/manhuaserver/app/feedback/getList";

	private final Activity activity;

	private final OnRequestListener listener;

	public FeedbackAction(Activity activity, OnRequestListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * 发送反馈
	 */
	public void sendFeedback(String content, String contact) {
		Map<String, String> mapParam = new HashMap<String, String>();
		// Base params go in first, so content and contact put after them overwrite any base entry
		// with the same key.
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		mapParam.put("content", content);
		mapParam.put("contact", contact);
		post(URL_SEND, FeedbackSendRes.class, mapParam);
	}

	/**
	 * 获取反馈及回复列表
	 */
	public void loadFeedbackList() {
		Map<String, String> mapParam = new HashMap<String, String>();
		CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mapParam);
		post(URL_LIST, FeedbackListRes.class, mapParam);
	}

	private void post(String url, Class<?> target, Map<String, String> mapParam) {
		Request request = new Request(url);
		request.setOnRequestListener(listener);
		// The target class decides what the listener gets as data: FeedbackSendRes for send,
		// FeedbackListRes for the list.
		request.setParser(new JsonParser(target, false));
		// The manager is looked up with the activity given at construction, while the base params
		// use the application context.
		HttpConnectManager.getInstance(activity).doPost(request, mapParam);
	}
}
