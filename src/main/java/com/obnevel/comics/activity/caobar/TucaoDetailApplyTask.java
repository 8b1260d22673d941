/*
 * Runnable that replaces one tucao's comments with freshly fetched ones and refreshes the list
 * through the listener's fragment.
 */
package com.obnevel.comics.activity.caobar;

import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.mapping.MapTucaoDetail;

class TucaoDetailApplyTask implements Runnable {
	final TucaoDetailResponseListener outer;
	private final TucaoModel model;
	private final MapTucaoDetail mapTucaoDetail;

	TucaoDetailApplyTask(TucaoDetailResponseListener outer, final TucaoModel model, final MapTucaoDetail mapTucaoDetail) {
		this.outer=outer;
		this.model=model;
		this.mapTucaoDetail=mapTucaoDetail;
	}

	@Override
	public void run() {
		if(model.comments.size() > 0) {
			model.comments.clear();
		}
		// The local count goes up by one, then the larger of it and the server count wins: local 4
		// and server 7 give 7, while local 4 and server 3 give 5.
		++model.commentCount;
		model.commentCount = ((model.commentCount > mapTucaoDetail.data.commentCount) ? model.commentCount : mapTucaoDetail.data.commentCount);
		model.comments.addAll(mapTucaoDetail.data.comments);
		outer.fragment.mAdapter.notifyDataSetChanged();
	}
}
