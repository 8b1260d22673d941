/*
 * Request callback for a single tucao's details. A MapTucaoDetail response with at least one
 * comment is handed to TucaoDetailApplyTask through the fragment's handler; any other response is
 * ignored.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.mapping.MapTucaoDetail;

import java.util.Map;

class TucaoDetailResponseListener implements OnRequestListener {
	final FollowPageFragment fragment;
	private final TucaoModel model;

	TucaoDetailResponseListener(FollowPageFragment fragment, final TucaoModel model) {
		this.fragment=fragment;
		this.model=model;
	}

	@Override
	public void onResponse(String requestURL, int code, Object data,
			int errorType,final Request request, Map<String, String> responseHeader) {
		if(data instanceof MapTucaoDetail) {
			final MapTucaoDetail mapTucaoDetail = (MapTucaoDetail)data;
			if(mapTucaoDetail.data != null && mapTucaoDetail.data.comments != null
					&& mapTucaoDetail.data.comments.size() > 0) {
				// The model is changed and the adapter notified on the handler's thread, not
				// inside this callback.
				fragment.mHandler.post(new TucaoDetailApplyTask(this, model, mapTucaoDetail));
			}
		}
	}
}
