/*
 * Runs one chapter download on LoaderManager's executor thread. run gets the picture list from the
 * model or from ChapterDao. From the saved index on, it fetches each picture through save when no
 * non-empty file exists, then updates the model's sizes and index. It writes the record through
 * UserDownLoadDao and reports progress through LoaderManager.notifyProgress. Any exception pauses
 * the chapter unless it was cancelled, and LoaderManager.finished always runs so that the chapter
 * can be started again.
 */
package com.obnevel.comics.core.manage.loader;

import android.content.Context;
import android.view.View;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.db.ChapterDao;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.util.CacheUtil;
import com.obnevel.manhuaserver.spider.image.ImageDownLoadFactory;
import com.obnevel.manhuaserver.spider.image.ImageParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the pictures of one chapter into <download dir>/<comicId>/<sourceName>/<chapterIndex>/,
 * from the picture it stopped at. Each picture is recorded in DownloadImageManager and the chapter's
 * progress in chapter_download.
 */
public class LoadExecutorTask implements Runnable {

	/**
	 * Called with the view registered for the chapter, the model and the index of the picture just
	 * finished.
	 */
	public interface LoaderProgress {
		void onLoaderStateCallBack(View v, LoaderModel newState, int progressIndex);
	}

	private static final String TAG = "LoadExecutorTask";

	final LoaderModel model;

	/**
	 * Set by LoaderManager.pauseLoaderState from another thread and read before each picture, so a
	 * picture already being fetched still completes.
	 */
	private volatile boolean cancelled;

	LoadExecutorTask(LoaderModel model) {
		this.model = model;
	}

	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		Context context = ComicsApplication.getAppContext();
		UserDownLoadDao dao = new UserDownLoadDao(context);
		try {
			List<PictureInfo> pictures = model.chapter.pictures;
			if (pictures == null || pictures.isEmpty()) {
				// The stored list is the fallback; it is kept on the model so that later runs skip
				// this lookup.
				pictures = new ChapterDao(context).getPictureList(model.comicId, model.sourceName, model.chapter.index);
				model.chapter.pictures = pictures;
			}
			if (pictures == null || pictures.isEmpty()) {
				// Handled by the catch below, which records the chapter as paused.
				throw new IllegalStateException("no pictures");
			}
			File dir = new File(CacheUtil.getDownloadDir() + model.comicId + "/" + model.sourceName + "/" + model.chapter.index);
			// The result is not checked; a directory that cannot be made shows up as an exception
			// when the picture file is opened.
			dir.mkdirs();
			// Resumes at the last recorded picture, which is visited again but skipped below when
			// its file is already non-empty.
			for (int i = model.loadePicIndex; i < pictures.size(); i++) {
				if (cancelled) {
					return;
				}
				File file = new File(dir, String.valueOf(i));
				// A zero-length file counts as missing and is fetched again.
				if (!file.exists() || file.length() == 0) {
					save(context, pictures.get(i).picture, i, file);
					// Only the bytes saved in this visit are added, so a file already present is
					// not counted twice.
					model.loadCompeleteSize += (int) file.length();
				}
				// The estimated total scales the completed bytes by pictures.size() / (i + 1);
				// example: 300000 bytes after picture 2 of 10 gives 300000 * 10 / 3 = 1000000. The
				// long product keeps large sizes from overflowing int.
				model.loadEndSize = (int) Math.max(model.loadCompeleteSize,
						(long) model.loadCompeleteSize * pictures.size() / (i + 1));
				model.loadePicIndex = i;
				boolean last = i == pictures.size() - 1;
				// On the last picture the estimate is replaced by the real total and the chapter
				// becomes complete.
				if (last) {
					model.loadEndSize = model.loadCompeleteSize;
					model.loadeState = LoaderModel.STATE_LOADER_COMPLETE;
				}
				// Written after every picture, so a restarted download resumes from the last saved
				// index.
				dao.saveOrUpdateLoadeInfo(model.comicId, model.origin, model.sourceName, model.chapter.index,
						model.loadeState, i, model.loadStartSize, model.loadEndSize, model.loadCompeleteSize);
				LoaderManager.notifyProgress(model, i);
			}
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + e);
			// A cancelled task's pause has already been recorded by pauseLoaderState, so nothing
			// more is written here.
			if (!cancelled) {
				model.loadeState = LoaderModel.STATE_LOADER_PAUSE;
				dao.saveOrUpdateLoadeInfo(model.comicId, model.origin, model.sourceName, model.chapter.index,
						LoaderModel.STATE_LOADER_PAUSE, -1, 0, 0, 0);
				LoaderManager.notifyProgress(model, model.loadePicIndex);
			}
		} finally {
			// Always runs, so the task's key is freed after success, failure or cancel.
			LoaderManager.finished(this);
		}
	}

	/** The source's plug-in downloader first, else a plain GET of the picture. */
	private void save(Context context, String uri, int index, File file) throws Exception {
		ImageParam param = new ImageParam();
		param.setSourceName(model.sourceName);
		param.setChapterUrl(model.chapter.url);
		param.setPictureUrl(uri);
		param.setPictureIndex(index);
		InputStream in = null;
		try {
			in = ImageDownLoadFactory.instance().getLoaderInputStream(param);
		} catch (Exception e) {
			Log.e(TAG, "plug-in downloader failed: " + e);
		}
		if (in == null) {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			// Both timeouts are 30 seconds; a stalled connect or read throws and pauses the
			// chapter.
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			in = connection.getInputStream();
		}
		// The picture is written under a .part name and renamed only when complete. An interrupted
		// write therefore leaves no file under the final name, which the existence test in run
		// would take as done.
		File part = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[32 * 1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		// A failed rename throws, which pauses the chapter.
		if (!part.renameTo(file)) {
			throw new IllegalStateException("cannot save " + file);
		}
		// The picture is recorded only after its file is in place.
		DownloadImage image = new DownloadImage();
		image.setUri(uri);
		image.setPath(file.getAbsolutePath());
		image.setIsDownloaded(true);
		image.setUserId(PreferenceManager.getUserID());
		image.setComicId(model.comicId);
		image.setChapterIndex(model.chapter.index);
		image.setSourceName(model.sourceName);
		DownloadImageManager.getInstance(context).insert(image);
	}
}
