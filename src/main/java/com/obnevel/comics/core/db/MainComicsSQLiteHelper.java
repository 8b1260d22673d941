/*
 * Opens the app's single SQLite database through BasicSQLiteHelper and names the DAO classes whose
 * tables belong in it; getInstance hands every caller the same lazily created helper.
 */
package com.obnevel.comics.core.db;

import android.content.Context;

import com.obnevel.comics.base.utils.db.BasicSQLiteHelper;
import com.obnevel.comics.base.utils.db.IDatabaseDao;

import java.util.HashSet;

public class MainComicsSQLiteHelper extends BasicSQLiteHelper {

	public static final String TAG = "MainBasicComics";
	private static final int DATABASE_VERSION = 8;
	private static final String DATABASE_NAME = "obnevel.db";

	public MainComicsSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static MainComicsSQLiteHelper sInstance;

	/**
	 * Synchronized, so concurrent first calls still create only one helper, and the context passed
	 * on that first call is the one the helper keeps.
	 */
	public static synchronized MainComicsSQLiteHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MainComicsSQLiteHelper(context);
		}
		return sInstance;
	}

	@Override
	protected HashSet<Class<? extends IDatabaseDao>> getTableDaoClass() {
		HashSet<Class<? extends IDatabaseDao>> hashSet = new HashSet<Class<? extends IDatabaseDao>>();
		hashSet.add(SearchHistoryDao.class);
		hashSet.add(ComicInfoDao.class);
		hashSet.add(BookmarkDao.class);
		hashSet.add(CollectionsDao.class);
		hashSet.add(ReadHistoryDao.class);
		hashSet.add(ChapterDao.class);
		hashSet.add(UserDownLoadDao.class);
		return hashSet;
	}

}
