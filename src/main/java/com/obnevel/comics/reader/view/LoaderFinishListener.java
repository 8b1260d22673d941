/*
 * Callback for the end of ComicsLoaderStrategy's initialisation. It logs, then posts
 * LoaderFinishRunnable to the fragment's handler so the view work runs on that handler's thread.
 */
package com.obnevel.comics.reader.view;

import android.util.Log;

import com.obnevel.comics.reader.controller.InitCallback;

class LoaderFinishListener implements InitCallback{
	
	final LoadingFragment fragment;
	
	LoaderFinishListener(LoadingFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onInitFinished() {
		Log.i("jdoe","ComicsLoaderStrategy finish");
		fragment.handler.post(new LoaderFinishRunnable(this));
	};
	
}
