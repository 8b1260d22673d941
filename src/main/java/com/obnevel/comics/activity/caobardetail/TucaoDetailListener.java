/*
 * Request listener that checks the answer when it arrives. It then posts the change to the
 * fragment's handler, so the model and the adapter change only on that handler's thread.
 */
package com.obnevel.comics.activity.caobardetail;

import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.mapping.MapTucaoDetail;

import java.util.ArrayList;
import java.util.Map;

/** Fresh comments of one tucao (after a comment elsewhere) replace the row's comments. */
class TucaoDetailListener implements OnRequestListener {
	final CaoBarDetailFragment fragment;
	private final TucaoModel model;

	TucaoDetailListener(CaoBarDetailFragment fragment, TucaoModel model) {
		this.fragment = fragment;
		this.model = model;
	}

	@Override
	public void onResponse(String url, int requestId, Object data, int statusCode, Request request,
			Map<String, String> headers) {
		// An answer of any other type, a failed answer, or one without comments leaves the row
		// unchanged.
		if (data instanceof MapTucaoDetail) {
			final MapTucaoDetail detail = (MapTucaoDetail) data;
			if (detail.ok && detail.data != null && detail.data.comments != null) {
				fragment.handler.post(new Runnable() {
					@Override
					public void run() {
						// A row may have no comment list yet, so one is created before clear and
						// addAll are called.
						if (model.comments == null) {
							model.comments = new ArrayList<TucaoComment>();
						}
						// The list is cleared and refilled in place, so the model keeps the same
						// list object.
						model.comments.clear();
						model.comments.addAll(detail.data.comments);
						// The larger count wins. For example, local 7 and server 5 keeps 7, while
						// local 3 and server 5 gives 5.
						model.commentCount = Math.max(model.commentCount, detail.data.commentCount);
						fragment.adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}
}
