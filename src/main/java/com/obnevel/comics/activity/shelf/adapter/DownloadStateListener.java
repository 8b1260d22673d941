/*
 * Turns a mode change on a chapter row's progress widget into a download command. Mode 1 marks the
 * model started and asks LoaderManager to start it with a LoaderStartCallback. Mode 2 marks it
 * paused and pauses it, and other modes are ignored.
 */
package com.obnevel.comics.activity.shelf.adapter;

import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.manage.loader.LoaderManager;
import com.obnevel.comics.widget.OnModeChangeListener;

class DownloadStateListener implements OnModeChangeListener {
	final DownloadDetailAdapter outer;
	private final LoaderModel model;

	DownloadStateListener(
			DownloadDetailAdapter downloadDetailAdapter,
			LoaderModel loaderModel) {
		outer = downloadDetailAdapter;
		model = loaderModel;
	}

	@Override
	public void onModeChanged(int form) {
		if (form == 1) {
			model.loadeState = LoaderModel.STATE_LOADER_START;
			LoaderManager.startLoaderState(model, new LoaderStartCallback(this));
		} else if (form == 2) {
			model.loadeState = LoaderModel.STATE_LOADER_PAUSE;
			LoaderManager.pauseLoaderState(model);
		}
	}
}
