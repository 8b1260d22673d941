/*
 * Sorts the topics request result for RecommandTopicsFragment. An ok response with a non-empty
 * list is posted through handlerPost as a TopicsUpdateTask, and an ok response whose list is null
 * or empty signals no data. A failed response, null data or a payload of another type signals an
 * error.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.RecommandTopicsRes;

import java.util.Map;

class TopicsResponseListener implements OnRequestListener {
	final RecommandTopicsFragment fragment;

	TopicsResponseListener(RecommandTopicsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String url, int contetx, Object data, int errorCode,
			Request request, Map<String, String> params) {
		// 处理专题
		if (data instanceof RecommandTopicsRes) {
			RecommandTopicsRes res = (RecommandTopicsRes) data;
			if (res.ok && res.data != null) {
				if (res.data.list != null && res.data.list.size() > 0) {
					fragment.handlerPost(new TopicsUpdateTask(this, res));
				} else {
					// 数据为空
					fragment.sendMessageNoData();
				}
			} else {
				// 加载数据失败
				fragment.sendMessageError();

			}
		} else {
			// 加载数据失败
			fragment.sendMessageError();

		}
	}
}
