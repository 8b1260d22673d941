/*
 * Broadcasts tucao and comment changes between screens through java.util.Observable. Senders write
 * into the one shared UpdateModel and then trigger a snapshot, which is posted to observers on the
 * main thread. UIObserver narrows the generic update call to UpdateModel payloads.
 */
package com.obnevel.comics.core.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells the caobar lists about changes made on other screens (a tucao posted or deleted, a comment
 * added or deleted). The sender fills the shared UpdateModel and calls startUpdate; observers get
 * the model on the main looper.
 */
public class TucaoUpdateController extends Observable {
	private static TucaoUpdateController INSTANCE;
	// Created at once: senders write into it before any list screen has called initModel.
	private final UpdateModel mUpdateModel = new UpdateModel();
	/**
	 * Bound to the main looper, so observers always run on the main thread, whatever thread calls
	 * startUpdate.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized TucaoUpdateController getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TucaoUpdateController();
		}
		return INSTANCE;
	}

	/** Clears the shared model. */
	public void initModel(Context context) {
		// Only zeroes the fields; observers are not notified.
		mUpdateModel.isUpdate = 0;
		mUpdateModel.tucaoId = 0;
		mUpdateModel.commentId = 0;
	}

	public UpdateModel getUpdateModel() {
		return mUpdateModel;
	}

	/** Sends a copy of the current model to the observers on the main looper. */
	public void startUpdate() {
		// The snapshot is taken at call time: writes to the shared model before the post runs do
		// not change what observers receive, and two quick calls deliver two separate models.
		final UpdateModel model = mUpdateModel.copy();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// notifyObservers does nothing unless the changed flag is set, and it clears the
				// flag again after notifying.
				setChanged();
				notifyObservers(model);
			}
		});
	}

	/**
	 * isUpdate: 1 reload the list, 2 a comment was added, 3 a tucao was deleted, 4 a comment was
	 * deleted.
	 */
	public static class UpdateModel {
		public int isUpdate;
		public int tucaoId;
		public int commentId;

		UpdateModel copy() {
			UpdateModel model = new UpdateModel();
			model.isUpdate = isUpdate;
			model.tucaoId = tucaoId;
			model.commentId = commentId;
			return model;
		}
	}

	/** Observer of the controller; receives only UpdateModel payloads. */
	public static abstract class UIObserver implements Observer {

		public abstract void onUpdate(UpdateModel model);

		@Override
		public final void update(Observable observable, Object data) {
			// Any other payload is dropped; update is final, so subclasses only implement
			// onUpdate.
			if (data instanceof UpdateModel) {
				onUpdate((UpdateModel) data);
			}
		}
	}
}
