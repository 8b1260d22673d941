/*
 * Applies one progress report to a chapter row on the adapter's handler thread. model is the model
 * bound at registration, newModel carries the loader's latest values, and state is the reported
 * picture index. On completion the row shows the chapter size, stores it in srcChapterSize and
 * switches to the complete look through the adapter.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.util.CacheUtil;
import com.obnevel.comics.widget.DownloadProgress;

class ProgressUpdateTask implements Runnable {
	final LoaderProgressCallback outer;
	private final LoaderModel model;
	private final View view;
	private final LoaderModel newModel;
	private final int state;

	ProgressUpdateTask(LoaderProgressCallback loaderProgressCallback,
			LoaderModel loaderModel, View v, LoaderModel loaderModel2, int i) {
		outer = loaderProgressCallback;
		model = loaderModel;
		view = v;
		newModel = loaderModel2;
		state = i;
	}

	@Override
	public void run() {
		int size = model.chapter.pictures == null ? 0 : model.chapter.pictures
				.size();
		DownloadProgress progressView = (DownloadProgress) view
				.findViewById(R.id.downprogress);
		// In byte mode, completion is reached when completed bytes equal the end size. The size is
		// rounded to whole megabytes; for example, 3670016 bytes is 3.5 and prints as 4.0MB.
		if (model.origin == 2
				|| model.origin == 4) {
			progressView.setProgress(model.loadCompeleteSize,
					model.loadEndSize);
			model.loadeState = newModel.loadeState;
			model.loadCompeleteSize = newModel.loadCompeleteSize;
			model.loadEndSize = newModel.loadEndSize;
			model.loadStartSize = newModel.loadStartSize;
			if (model.loadCompeleteSize == model.loadEndSize) {
				TextView sizeView = (TextView) view
						.findViewById(R.id.tv_chapter_size_hide);
				ImageView check = (ImageView) view
						.findViewById(R.id.iv_down_check);
				if (null != sizeView && null != check) {
					float size1 = Math.round((float)(model.loadCompeleteSize*1.0/1024/1024));
					sizeView.setText(size1 + "MB");
					model.srcChapterSize = size1;
					outer.outer.updateStateViews(
							LoaderModel.STATE_LOADER_COMPLETE, check,
							progressView);
				}
			}
		} else {
			// In picture mode, index 29 of 30 pictures, that is size - 1, counts as complete.
			progressView.setProgress(state, size - 1);
			model.loadeState = newModel.loadeState;
			model.loadePicIndex = state;
			if (state == size - 1) {
				TextView sizeView = (TextView) view
						.findViewById(R.id.tv_chapter_size_hide);
				ImageView check = (ImageView) view
						.findViewById(R.id.iv_down_check);
				if (null != sizeView && null != check) {
					float size1 = CacheUtil.roundToOneDecimal(CacheUtil.getChapterCacheSize(model));
					sizeView.setText(size1 + "MB");
					model.srcChapterSize = size1;
					outer.outer
							.updateStateViews(LoaderModel.STATE_LOADER_COMPLETE,
									check, progressView);
				}
			}
		}
	}
}
