package com.obnevel.comics.base.utils.http;

import java.util.Map;

/**
 * Reply of a request. data is the parsed bean, a String (error text) or null (network failure);
 * url is the very String given to new Request(url). May be called on a worker thread.
 */
public interface OnRequestListener {

	void onResponse(String url, int requestId, Object data, int statusCode, Request request,
			Map<String, String> headers);
}
