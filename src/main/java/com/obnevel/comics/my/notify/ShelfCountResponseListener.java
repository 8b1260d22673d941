package com.obnevel.comics.my.notify;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.my.bean.MyShelfRes;
import com.obnevel.comics.my.count.CountCallback;

import java.util.Map;

/**
 * 我的数量请求的回调
 */
class ShelfCountResponseListener implements OnRequestListener {
	private final CountCallback listener;
	final ShelfCountLoaderImpl loader;

	ShelfCountResponseListener(ShelfCountLoaderImpl loader,CountCallback listener) {
		this.loader = loader;
		this.listener = listener;
	}

	/**
	 * 请求返回的回调
	 */
	@Override
	public void onResponse(String url, int code, Object data, int since,
			Request request, Map<String, String> headers) {
		if (data instanceof MyShelfRes) {
			MyShelfRes entity = (MyShelfRes) data;
			if (entity.ok && entity.data != null && listener != null) {
				listener.onCount(entity.data.caobarMessageTotal);
			}
		}
	}

}
