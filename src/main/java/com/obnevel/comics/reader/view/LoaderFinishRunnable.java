/*
 * Final loading step: stops the animation, fades out the animator's overlay when the fragment was
 * built with one, and removes the loading fragment.
 */
package com.obnevel.comics.reader.view;

class LoaderFinishRunnable implements Runnable{
	final LoaderFinishListener listener;
	
	LoaderFinishRunnable(LoaderFinishListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.stopAnimation();
		if (listener.fragment.loader != null) {
			listener.fragment.loader.fadeOutOverlay();
		}
		listener.fragment.switchToReader();
	}
};
