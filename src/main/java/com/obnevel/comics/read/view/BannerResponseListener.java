/*
 * Sorts the banner request result for RecommandTopFragmant. An ok response with a non-empty list
 * is posted through handlerPost as a BannerUpdateTask, and an ok response whose list is null or
 * empty reports no data. Anything else, including null data or a payload of another type, reports
 * an error.
 */
package com.obnevel.comics.read.view;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.read.bean.RecommandBannerRes;

import java.util.Map;

class BannerResponseListener implements OnRequestListener {
	final RecommandTopFragmant fragment;

	BannerResponseListener(RecommandTopFragmant fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String url, int context, Object data, int errorCode,
			Request request, Map<String, String> params) {
		if (data instanceof RecommandBannerRes) {
			RecommandBannerRes res = (RecommandBannerRes) data;
			if (res.ok && res.data != null) {
				if (res.data.list != null && res.data.list.size() > 0) {
					fragment.handlerPost(new BannerUpdateTask(this, res));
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
