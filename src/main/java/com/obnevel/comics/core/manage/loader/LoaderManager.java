package com.obnevel.comics.core.manage.loader;

import android.content.Context;
import android.view.View;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.db.UserDownLoadDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of chapter downloads. Started chapters are downloaded one after the other in the
 * background; their state and progress are kept in chapter_download and reported to the view
 * registered for the chapter.
 */
public class LoaderManager {

	public interface StartTaskCallback {
		void onStartTaskCallback();
	}

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private static final Map<String, LoadExecutorTask> tasks = new HashMap<String, LoadExecutorTask>();

	private static final Map<String, ProgressRegistration> progress = new HashMap<String, ProgressRegistration>();

	static String key(LoaderModel model) {
		return model.comicId + "/" + model.sourceName + "/" + model.chapter.index;
	}

	/** Queues the chapter (once) and marks it started; the callback runs on the caller's thread. */
	public static void startLoaderState(LoaderModel model, StartTaskCallback callback) {
		model.loadeState = LoaderModel.STATE_LOADER_START;
		new UserDownLoadDao(ComicsApplication.getAppContext()).saveOrUpdateLoadeInfo(model.comicId, model.origin,
				model.sourceName, model.chapter.index, LoaderModel.STATE_LOADER_START, -1, 0, 0, 0);
		synchronized (tasks) {
			String key = key(model);
			if (!tasks.containsKey(key)) {
				LoadExecutorTask task = new LoadExecutorTask(model);
				tasks.put(key, task);
				executor.execute(task);
			}
		}
		if (callback != null) {
			callback.onStartTaskCallback();
		}
	}

	/** Stops the chapter's download after the picture in progress and marks it paused. */
	public static void pauseLoaderState(LoaderModel model) {
		model.loadeState = LoaderModel.STATE_LOADER_PAUSE;
		LoadExecutorTask task;
		synchronized (tasks) {
			task = tasks.remove(key(model));
		}
		if (task != null) {
			task.cancel();
		}
		new UserDownLoadDao(ComicsApplication.getAppContext()).saveOrUpdateLoadeInfo(model.comicId, model.origin,
				model.sourceName, model.chapter.index, LoaderModel.STATE_LOADER_PAUSE, -1, 0, 0, 0);
	}

	/** The view now shows this chapter: its progress goes to the callback with this view. */
	public static void registerProgress(View v, LoaderModel model, LoadExecutorTask.LoaderProgress callback) {
		synchronized (progress) {
			Iterator<ProgressRegistration> it = progress.values().iterator();
			while (it.hasNext()) {
				if (it.next().view == v) {
					it.remove();
				}
			}
			progress.put(key(model), new ProgressRegistration(v, callback));
		}
	}

	/** The screen is gone: its views get no more progress and are no longer held. */
	public static void unregisterProgress(Context context) {
		synchronized (progress) {
			Iterator<ProgressRegistration> it = progress.values().iterator();
			while (it.hasNext()) {
				if (it.next().view.getContext() == context) {
					it.remove();
				}
			}
		}
	}

	static void notifyProgress(LoaderModel model, int index) {
		ProgressRegistration registration;
		synchronized (progress) {
			registration = progress.get(key(model));
		}
		if (registration != null) {
			registration.callback.onLoaderStateCallBack(registration.view, model, index);
		}
	}

	static void finished(LoadExecutorTask task) {
		synchronized (tasks) {
			if (tasks.get(key(task.model)) == task) {
				tasks.remove(key(task.model));
			}
		}
	}
}
