package com.obnevel.comics.base.utils.http;

import java.util.Map;

public class Request {

	private final String url;
	private OnRequestListener listener;
	private JsonParser parser;
	private Map<String, String> uriParam;

	public Request(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setOnRequestListener(OnRequestListener listener) {
		this.listener = listener;
	}

	public OnRequestListener getOnRequestListener() {
		return listener;
	}

	public void setParser(JsonParser parser) {
		this.parser = parser;
	}

	public JsonParser getParser() {
		return parser;
	}

	public void setUriParam(Map<String, String> params) {
		this.uriParam = params;
	}

	public Map<String, String> getUriParam() {
		return uriParam;
	}
}
