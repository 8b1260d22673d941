/*
 * Receives download progress for one bound model and posts a ProgressUpdateTask to the adapter's
 * handler, so the row update runs on the thread that created the adapter. Calls without a view are
 * dropped.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.view.View;

import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.manage.loader.LoadExecutorTask.LoaderProgress;

class LoaderProgressCallback implements LoaderProgress {
	final DownloadDetailAdapter outer;
	private final LoaderModel model;

	LoaderProgressCallback(DownloadDetailAdapter downloadDetailAdapter,
			LoaderModel loaderModel) {
		outer = downloadDetailAdapter;
		model = loaderModel;
	}

	@Override
	public void onLoaderStateCallBack(View v, LoaderModel loaderModel,
			int progress) {
		if (null != v) {
			outer.handler.post(new ProgressUpdateTask(this, model, v,
					loaderModel, progress));
		}
	}
}
