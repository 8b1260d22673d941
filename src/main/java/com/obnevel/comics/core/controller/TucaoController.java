/*
 * Singleton Observable that holds one shared PhotoModel and notifies observers of it on the main
 * thread. initModel must run first: it creates the model with empty picture and selected-gif
 * lists, a blank gif and type 0, plus a Handler on the context's main looper. startUpdate posts a
 * notification only after that, and only while the model has a picture list or a gif; UIObserver
 * passes the data on as a PhotoModel.
 */
package com.obnevel.comics.core.controller;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.bean.PictureInfo;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TucaoController extends Observable {
	public static TucaoController INSTANCE;
	private PhotoModel mPhotoModel;
	private Handler mHandler;

	public static TucaoController getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TucaoController();
		}
		return INSTANCE;
	}

	/**
	 * setChanged is needed because Observable notifies only when its changed flag is set.
	 */
	final void notifyUI() {
		Log.d("TucaoController", "type = " + mPhotoModel.type);
		setChanged();
		notifyObservers(mPhotoModel);
	}

	final void notifyUI(PhotoModel model) {
		setChanged();
		notifyObservers(model);
	}

	/**
	 * Needs mPhotoModel to be set; startUpdate calls this only after checking mHandler, which
	 * initModel assigns together with the model.
	 */
	public boolean checkModelEnable() {
		return mPhotoModel.picture != null || mPhotoModel.gif != null;
	}

	/**
	 * The lists are emptied, not nulled, so checkModelEnable stays true while the picture list
	 * remains.
	 */
	public void clearAllData() {
		if (mPhotoModel != null) {
			if (mPhotoModel.picture != null) {
				mPhotoModel.picture.clear();
			}
			if (mPhotoModel.selectedGif != null) {
				mPhotoModel.selectedGif.clear();
			}

			if (mPhotoModel.gif != null) {
				mPhotoModel.gif = null;
			}

		}
	}

	/**
	 * Returns 8 when initModel has not run.
	 */
	public int getLastPictureCount() {
		return mPhotoModel != null ? mPhotoModel.getLastPictureCount() : 8;
	}

	public PhotoModel getPhotoModel() {
		return mPhotoModel;
	}

	public void initModel(Context context) {
		if (mPhotoModel == null) {
			mPhotoModel = new PhotoModel();
			ArrayList<PictureInfo> pictureList = new ArrayList<PictureInfo>();
			ArrayList<PictureInfo> gifList = new ArrayList<PictureInfo>();
			PictureInfo gif = new PictureInfo();
			mPhotoModel.picture = pictureList;
			mPhotoModel.selectedGif = gifList;
			mPhotoModel.gif = gif;
			mPhotoModel.type = 0;
			mHandler = new Handler(context.getMainLooper());
		}
	}

	public void setModelType(int type) {
		if (mPhotoModel != null) {
			mPhotoModel.type = type;
		}
	}

	public void startUpdate() {
		if (mHandler != null && checkModelEnable()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyUI();
				}
			});
		}
	}

	/**
	 * The enable check looks at the shared model, not at the argument.
	 */
	public void startUpdate(final PhotoModel photoModel) {
		if (mHandler != null && checkModelEnable()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyUI(photoModel);
				}
			});
		}
	}

	/**
	 * Observer of the shared PhotoModel; startUpdate delivers the model on the main looper.
	 */
	public static abstract class UIObserver implements Observer {
		public abstract void update(PhotoModel photoModel);

		@Override
		public void update(Observable observable, Object data) {
			if (data instanceof PhotoModel) {
				update((PhotoModel) data);
			}
		}
	}
}
