/*
 * Keeps the signed-in user's favourites and reading history in step with the server.
 * startSyncFavorite and startSyncHistory set a busy flag for that kind of data and, on a
 * background thread, first upload the rows stored locally under id 0. onResponse then acts on the
 * request URL: it deletes those rows if the upload is accepted, and pages through the server list
 * from page 0. Each page is merged into shared maps and lists until an empty or null page arrives.
 * Then the current user's local tables are rewritten from them, the buffers are cleared, the flag
 * is dropped and registered listeners are told.
 */
package com.obnevel.comics.core.controller;

import android.os.AsyncTask;
import android.os.Build;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.SynchroApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.core.db.ComicInfoDao;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapSyncCollectData;
import com.obnevel.comics.core.mapping.MapSyncReaderData;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncController implements OnRequestListener {

	/**
	 * Used both as the user id whose local rows are uploaded when a sync starts and as the type
	 * reported to listeners after a remote delete.
	 */
	public static final int TYPE_START_DATABASE = 0;
	public static final int TYPE_COLLECTION = 1;
	public static final int TYPE_READER = 2;

	/**
	 * Busy flags are set when a sync, add or delete starts and cleared when it finishes or gets a
	 * response; startSyncFavorite and startSyncHistory return early while theirs is set.
	 */
	AtomicBoolean mIsHistorySync = new AtomicBoolean(false);
	AtomicBoolean mIsFavoriteSync = new AtomicBoolean(false);

	/** Told when a sync or a remote delete of favourites (1) or history (2, 0) has finished. */
	public interface SyncCompleteListener {
		void onSyncComplete(int type);
	}

	private List<SyncCompleteListener> mSyncLoadListenerList = new ArrayList<SyncCompleteListener>();
	/**
	 * Server favourites keyed by comic id, while mSyncCollectionIds keeps their first-seen order
	 * across pages; favoritesSyncFinish empties both.
	 */
	private Map<Integer, ComicsDetail> mSyncFavoritesComicMap = new HashMap<Integer, ComicsDetail>();
	/**
	 * Comic details from history pages keyed by id; a later entry for the same id replaces the
	 * earlier one.
	 */
	private Map<Integer, ComicsDetail> mSyncHistoryComicMap = new HashMap<Integer, ComicsDetail>();
	private List<Integer> mSyncCollectionIds = new ArrayList<Integer>();
	/**
	 * Reading records from all history pages in arrival order; they are filled, cleared and
	 * written out while holding this list's monitor.
	 */
	private List<Source> mSyncReaderList = new ArrayList<Source>();

	private static SyncController INSTANCE;
	private final static String TAG = "SyncController";

	private ReadHistoryDao mReadHistoryDao;
	private CollectionsDao mCollectionsDao;
	private ComicInfoDao mComicInfoDao;

	/**
	 * Next page to request; reset to 0 when a sync starts and after a full load has been written.
	 */
	private int mFavoritePageIndex;
	private int mHistoryPageIndex;

	private SyncController() {
		mReadHistoryDao = new ReadHistoryDao(ComicsApplication.getAppContext());
		mCollectionsDao = new CollectionsDao(ComicsApplication.getAppContext());
		mComicInfoDao = new ComicInfoDao(ComicsApplication.getAppContext());
	}

	/**
	 * Creates the controller on the first call and returns that same object afterwards.
	 */
	public static SyncController instance() {
		if (INSTANCE == null) {
			INSTANCE = new SyncController();
		}

		return INSTANCE;
	}

	private void clearHistoryData() {
		mSyncHistoryComicMap.clear();
		mSyncReaderList.clear();
	}

	private void clearFavoritesData() {
		mSyncCollectionIds.clear();
		mSyncFavoritesComicMap.clear();
	}

	/**
	 * Runs on both success and failure, so the flag is released and listeners hear TYPE_READER
	 * even when nothing was written.
	 */
	private void historySyncFinish() {
		mIsHistorySync.set(false);
		clearHistoryData();

		onSyncCompleteListener(TYPE_READER);
	}

	private void favoritesSyncFinish() {
		clearFavoritesData();

		mIsFavoriteSync.set(false);
		onSyncCompleteListener(TYPE_COLLECTION);
	}

	/**
	 * Merges one favourites page and returns false for a null, data-less or empty page, which
	 * onResponse treats as the end of paging. A duplicate id keeps its first detail and first
	 * position, so a page with ids 5,7 followed by one with 7,9 gives the order 5,7,9.
	 */
	private boolean onResponseLoadCollect(MapSyncCollectData item, int isRefresh) {

		if (item == null || item.data == null) {
			return false;
		}
		List<ComicsDetail> infoList = item.data.list;
		if (infoList == null || infoList.size() <= 0) {
			return false;
		}

		for (int i = 0; i < infoList.size(); i++) {
			Integer comicId = infoList.get(i).id;
			if (!mSyncFavoritesComicMap.containsKey(comicId)) {
				mSyncFavoritesComicMap.put(comicId, infoList.get(i));
			}
			if (!mSyncCollectionIds.contains(comicId)) {
				mSyncCollectionIds.add(comicId);
			}
		}
		return true;
	}

	/**
	 * Merges one history page: each detail is stored by id, and each reader record that has a
	 * detail gets that detail's comicId and comicName and is queued. A record without a detail is
	 * dropped. Returns false on a null or empty list to end paging; the caller has already checked
	 * item and item.data for null.
	 */
	private boolean onResponseLoadReaderHistory(MapSyncReaderData item, int isRefresh) {
		if (item.data.list == null || item.data.list.size() <= 0) {
			return false;
		}

		for (MapSyncReaderData.SyncReaderDataItem readerItem : item.data.list) {
			ComicsDetail remoteComicDetail = readerItem.detail;
			Source remoteReader = readerItem.reader;

			if (remoteComicDetail != null) {
				mSyncHistoryComicMap.put(remoteComicDetail.id, remoteComicDetail);
			}

			if (remoteReader != null) {
				if (remoteComicDetail != null) {
					Integer remoteComicId = remoteComicDetail.id;

					// This reads back the detail stored just above for the same id.
					ComicsDetail localComicsDetail = mSyncHistoryComicMap.get(remoteComicId);
					if (localComicsDetail != null) {
						remoteReader.comicId = localComicsDetail.id;
						remoteReader.comicName = localComicsDetail.name;

						synchronized (mSyncReaderList) {
							mSyncReaderList.add(remoteReader);
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Calls every registered listener, in registration order, on the calling thread.
	 */
	final void onSyncCompleteListener(int type) {
		for (SyncCompleteListener item : mSyncLoadListenerList) {
			item.onSyncComplete(type);
		}
	}

	/**
	 * Favorites stored under id 0 are uploaded, and deleted locally once the server accepts them. The add response then starts
	 * loading from page 0. With none, loading starts directly.
	 */
	final void upLoadSyncFavorite() {
		List<Integer> collectionIdList = mCollectionsDao.getAllCollectIds(TYPE_START_DATABASE);
		if (collectionIdList != null && collectionIdList.size() > 0) {
			SynchroApi.getInstance().requestAddCollect(collectionIdList, INSTANCE);
		} else {
			SynchroApi.getInstance().requestLoadCollect(mFavoritePageIndex, this);
		}
	}

	/**
	 * Same as upLoadSyncFavorite for history: records kept under id 0 are sent first and removed
	 * once accepted, otherwise loading starts at page 0.
	 */
	final void upLoadSyncHistory() {
		List<Source> readerList = mReadHistoryDao.getHistoryList(TYPE_START_DATABASE);
		if (readerList != null && readerList.size() > 0) {
			SynchroApi.getInstance().requestAddReader(readerList, INSTANCE);

		} else {
			SynchroApi.getInstance().requestLoadReader(0, this);
		}
	}

	/**
	 * Replaces the current user's favourites: all of the user's rows are deleted, then each
	 * collected id is added again from last to first. Every id in the list has a map entry,
	 * because both are filled in the same loop.
	 */
	private void updateCollectDataBase() {
		int userId = UserManager.instance().getUserId();
		mCollectionsDao.deleteAllCollections(userId);
		int infoSize = mSyncCollectionIds.size();

		for (int i = infoSize - 1; i >= 0; i--) {
			ComicsDetail comicsDetail = mSyncFavoritesComicMap.get(mSyncCollectionIds.get(i));
			mCollectionsDao.addOrUpdateCollections(comicsDetail, comicsDetail.isNew);
		}
	}

	/**
	 * Replaces the current user's history with the collected records, written from last to first.
	 * It then stores the detail of any synced comic that the comic table lacks; existing comic
	 * rows are left unchanged.
	 */
	private void updateReadDataBase() {

		int userId = UserManager.instance().getUserId();
		mReadHistoryDao.deleteAllHistory(userId);

		synchronized (mSyncReaderList) {
			for (int i = mSyncReaderList.size() - 1; i >= 0; i--) {
				mReadHistoryDao.addOrUpdateHistory(mSyncReaderList.get(i));
			}
		}

		for (Integer key : mSyncHistoryComicMap.keySet()) {
			ComicsDetail item = mSyncHistoryComicMap.get(key);
			if (item != null) {
				boolean isExist = mComicInfoDao.existsComic(item.id);
				if (!isExist) {
					mComicInfoDao.addOrUpdateComic(item);
				}
			}
		}
	}

	/**
	 * Sends the favourite ids to the server and holds the busy flag until any response arrives;
	 * listeners are not told.
	 */
	public void addRemoteCollection(List<Integer> idlist) {
		if (idlist == null || idlist.size() == 0) {
			return;
		}
		mIsFavoriteSync.set(true);
		SynchroApi.getInstance().requestAddCollect(idlist, new OnRequestListener() {

			@Override
			public void onResponse(String url, int statueCode, Object response, int isType, Request req, Map<String, String> headers) {
				mIsFavoriteSync.set(false);
			}
		});
	}

	/**
	 * Same as addRemoteCollection for reading records.
	 */
	public void addRemoteReader(List<Source> source_list) {
		if (source_list == null || source_list.size() == 0) {
			return;
		}
		mIsHistorySync.set(true);
		SynchroApi.getInstance().requestAddReader(source_list, new OnRequestListener() {

			@Override
			public void onResponse(String url, int statueCode, Object response, int isType, Request req, Map<String, String> headers) {
				mIsHistorySync.set(false);
			}
		});
	}

	/**
	 * Deletes the ids on the server; on any response, whatever its status, it drops the flag and
	 * reports TYPE_START_DATABASE to listeners.
	 */
	public void deleteRemoteCollections(List<Integer> ids) {
		if (ids == null || ids.size() == 0) {
			return;
		}
		mIsFavoriteSync.set(true);
		SynchroApi.getInstance().requestDelete(ids, TYPE_COLLECTION, new OnRequestListener() {

			@Override
			public void onResponse(String url, int statueCode, Object response, int isType, Request req, Map<String, String> headers) {
				mIsFavoriteSync.set(false);
				onSyncCompleteListener(TYPE_START_DATABASE);
			}
		});
	}

	/**
	 * Same as deleteRemoteCollections for history records.
	 */
	public void deleteRemoteReader(List<Integer> ids) {
		if (ids == null || ids.size() == 0) {
			return;
		}
		mIsHistorySync.set(true);
		SynchroApi.getInstance().requestDelete(ids, TYPE_READER, new OnRequestListener() {

			@Override
			public void onResponse(String url, int statueCode, Object response, int isType, Request req, Map<String, String> headers) {
				mIsHistorySync.set(false);
				onSyncCompleteListener(TYPE_START_DATABASE);
			}
		});

	}

	/**
	 * Reads the current user's favourite ids and returns the stored details for them.
	 */
	public List<ComicsDetail> getLocalFavoritesComics() {
		int userId = UserManager.instance().getUserId();
		List<Integer> favoritesComicId = mCollectionsDao.getAllCollectIds(userId);
		return mComicInfoDao.getComicsList(favoritesComicId);
	}

	@Deprecated
	public List<ComicsDetail> getLocalHistoryList() {
		int userId = UserManager.instance().getUserId();
		List<Source> historyList = mReadHistoryDao.getHistoryList(userId);
		List<Integer> historyComicList = new ArrayList<Integer>();
		if (historyList != null) {
			for (Source item : historyList) {
				if (!historyComicList.contains(item.comicId)) {
					historyComicList.add(item.comicId);
				}
			}
			historyList.clear();
		}
		return mComicInfoDao.getComicsList(historyComicList);
	}

	/** 按页获取保存在本地的漫画浏览历史 */
	public List<ComicsDetail> getLocalHistoryList(int pageIndex, int pageCount) {
		int userId = UserManager.instance().getUserId();
		List<Source> historyList = mReadHistoryDao.getHistoryList(userId, pageIndex, pageCount);
		List<Integer> historyComicList = new ArrayList<Integer>();

		if (historyList != null) {
			for (Source item : historyList) {
				if (!historyComicList.contains(item.comicId)) {
					historyComicList.add(item.comicId);
				}
			}
			historyList.clear();
		}
		return mComicInfoDao.getComicsList(historyComicList);
	}

	public boolean isFavoriteSync() {
		return mIsFavoriteSync.get();
	}

	public boolean isHistorySync() {
		return mIsHistorySync.get();
	}

	/**
	 * For the two list URLs, a valid page with items is merged and the next page requested. An
	 * empty page triggers the local rewrite and finish, and an invalid or failed response finishes
	 * without touching the local tables. For the two upload URLs, the id-0 rows are deleted only
	 * on success, but loading from page 0 follows either way.
	 */
	@Override
	public void onResponse(String url, int statueCode, Object o, int isRefresh, Request req, Map<String, String> headers) {

		if (url.equals("http://api.example/manhuaserver/app/temp/getCollectList")) {
			if (o instanceof MapSyncCollectData && ((MapSyncCollectData) o).ok && ((MapSyncCollectData) o).data != null) {
				if (onResponseLoadCollect((MapSyncCollectData) o, isRefresh)) {
					// Example: pages 0 and 1 hold items and page 2 is empty, so pages 0, 1 and 2
					// are requested and the tables are rewritten after the third response.
					mFavoritePageIndex++;
					SynchroApi.getInstance().requestLoadCollect(mFavoritePageIndex, this);
				} else {
					updateCollectDataBase();
					mFavoritePageIndex = 0;
					favoritesSyncFinish();
				}
			} else {
				favoritesSyncFinish();
			}

		} else if (url.equals("http://api.example/manhuaserver/app/temp/getHistoryList")) {
			if (o instanceof MapSyncReaderData && ((MapSyncReaderData) o).ok && ((MapSyncReaderData) o).data != null) {
				if (onResponseLoadReaderHistory((MapSyncReaderData) o, isRefresh)) {
					mHistoryPageIndex++;
					SynchroApi.getInstance().requestLoadReader(mHistoryPageIndex, this);
				} else {
					updateReadDataBase();
					mHistoryPageIndex = 0;
					historySyncFinish();
				}
			} else {
				historySyncFinish();
			}
		} else if (url.equals("http://api.example/manhuaserver/app/temp/syncCollect")) {
			if (o instanceof MapBase && ((MapBase) o).ok) {
				mCollectionsDao.deleteAllCollections(TYPE_START_DATABASE);
			}
			SynchroApi.getInstance().requestLoadCollect(0, this);
		} else if (url.equals("http://api.example/manhuaserver/app/temp/syncHistory")) {
			if (o instanceof MapBase && ((MapBase) o).ok) {
				mReadHistoryDao.deleteAllHistory(TYPE_START_DATABASE);
			}
			SynchroApi.getInstance().requestLoadReader(0, this);
		}
	}

	/**
	 * Ignores null and any listener already registered, compared by identity.
	 */
	public void registerSyncLoadListener(SyncCompleteListener listener) {
		if (listener != null) {
			for (SyncCompleteListener item : mSyncLoadListenerList) {
				if (item == listener) {
					return;
				}
			}
			mSyncLoadListenerList.add(listener);
		}
	}

	/**
	 * Each call returns at once and the work goes on in background tasks; each kind is guarded
	 * only by its own flag.
	 */
	public void startSyncAll() {
		startSyncHistory();
		startSyncFavorite();
	}

	/**
	 * Does nothing while a favourites operation is in flight or when the stored user id is not
	 * positive.
	 */
	public void startSyncFavorite() {
		if (mIsFavoriteSync.get() || PreferenceManager.getUserID() <= 0) {
			return;
		}
		mIsFavoriteSync.set(true);
		mFavoritePageIndex = 0;
		mSyncCollectionIds.clear();

		// Above SDK 10 the task runs on the shared fixed pool instead of AsyncTask's default
		// executor.
		if (Build.VERSION.SDK_INT > 10) {
			AsyncTask<Void, Void, Void> taskImpl = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					upLoadSyncFavorite();
					return null;
				}
			};
			taskImpl.executeOnExecutor(ThreadPoolManager.getInstance().getFixedExecutor(), new Void[0]);
		} else {
			AsyncTask<Void, Void, Void> taskImpl = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					upLoadSyncFavorite();
					return null;
				}
			};
			taskImpl.execute(new Void[0]);
		}
	}

	/**
	 * Same as startSyncFavorite for history; the reader list is cleared under its lock because the
	 * response path fills it under the same lock.
	 */
	public void startSyncHistory() {
		if (PreferenceManager.getUserID() <= 0 || mIsHistorySync.get()) {
			return;
		}

		mIsHistorySync.set(true);
		mHistoryPageIndex = 0;

		synchronized (mSyncReaderList) {
			mSyncReaderList.clear();
		}

		if (Build.VERSION.SDK_INT > 10) {
			AsyncTask<Void, Void, Void> taskImpl = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					upLoadSyncHistory();
					return null;
				}
			};
			taskImpl.executeOnExecutor(ThreadPoolManager.getInstance().getFixedExecutor(), new Void[0]);
		} else {
			AsyncTask<Void, Void, Void> taskImpl = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					upLoadSyncHistory();
					return null;
				}
			};
			taskImpl.execute(new Void[0]);
		}
	}

	/**
	 * Removes only the first match by identity; null or unregistered listeners are ignored.
	 */
	public void unRegisterSyncLoadListener(SyncCompleteListener listener) {
		if (listener == null) {
			return;
		}
		for (int i = 0; i < mSyncLoadListenerList.size(); i++) {
			if (mSyncLoadListenerList.get(i) == listener) {
				mSyncLoadListenerList.remove(i);
				break;
			}
		}
	}

	public void updateComic(ComicsDetail item) {
		mComicInfoDao.addOrUpdateComic(item);
	}
}
