/*
 * Stores each user's favourite comics in user_collections, one row per user and comic, while
 * ComicInfoDao keeps the comic details. Writes and the size count use the user id read from
 * UserManager at call time. getAllCollectIds and deleteAllCollections take the user id as an
 * argument instead. All queries go through the shared MainComicsSQLiteHelper, so an instance must
 * be built with a Context before any data method is used.
 */
package com.obnevel.comics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnevel.comics.base.utils.db.BasicSQLiteHelper;
import com.obnevel.comics.base.utils.db.DataColumn;
import com.obnevel.comics.base.utils.db.DataColumn.DataType;
import com.obnevel.comics.base.utils.db.DbTableUtils;
import com.obnevel.comics.base.utils.db.IDatabaseDao;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.manage.UserManager;

import java.util.ArrayList;
import java.util.List;

/** Favourite comics per user; the details themselves are kept by ComicInfoDao. */
public class CollectionsDao implements IDatabaseDao {

	public static final String TABLE_NAME = "user_collections";
	public static final String C_USER_ID = "userId";
	public static final String C_COMIC_ID = "comicId";
	public static final String C_IS_NEW = "isNew";
	public static final String C_TIME = "time";

	private BasicSQLiteHelper mDbEntity;
	private ComicInfoDao mComicInfoDao;

	/**
	 * Leaves both helpers null; on such an instance only createDao and upgradeDao can be called.
	 */
	public CollectionsDao() {
	}

	public CollectionsDao(Context context) {
		mDbEntity = MainComicsSQLiteHelper.getInstance(context.getApplicationContext());
		mComicInfoDao = new ComicInfoDao(context);
	}

	/** Comic ids of the user's favourites, newest first. */
	public List<Integer> getAllCollectIds(int userId) {
		List<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = mDbEntity.query(TABLE_NAME, new String[] { C_COMIC_ID }, C_USER_ID + "=?",
				new String[] { String.valueOf(userId) }, null, null, "_id desc", null);
		// A null cursor gives an empty list rather than null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
			cursor.close();
		}
		return ids;
	}

	public void deleteAllCollections(int userId) {
		mDbEntity.delete(TABLE_NAME, C_USER_ID + "=?", new String[] { String.valueOf(userId) });
	}

	/** Adds the comic to the current user's favourites (or updates its flag) and stores its details. */
	public void addOrUpdateCollections(ComicsDetail detail, boolean isNew) {
		int userId = UserManager.instance().getUserId();
		// The details are written before the favourite row, so by the time the row exists
		// ComicInfoDao already has the comic.
		mComicInfoDao.addOrUpdateComic(detail);
		ContentValues values = new ContentValues();
		values.put(C_USER_ID, userId);
		values.put(C_COMIC_ID, detail.id);
		values.put(C_IS_NEW, isNew ? 1 : 0);
		values.put(C_TIME, System.currentTimeMillis());
		// Updating first and inserting only when no row matched keeps one row per user and comic;
		// example: adding comic 7 twice for user 3 leaves one row whose isNew and time come from
		// the second call.
		if (mDbEntity.update(TABLE_NAME, values, C_USER_ID + "=? and " + C_COMIC_ID + "=?",
				new String[] { String.valueOf(userId), String.valueOf(detail.id) }) <= 0) {
			mDbEntity.insert(TABLE_NAME, null, values);
		}
	}

	/** Removes the given comics from the current user's favourites. */
	public void deleteSelectCollections(List<Integer> comicIds) {
		// The user id is converted once; each comic id gets its own delete, and an empty list
		// deletes nothing.
		String userId = String.valueOf(UserManager.instance().getUserId());
		for (Integer id : comicIds) {
			mDbEntity.delete(TABLE_NAME, C_USER_ID + "=? and " + C_COMIC_ID + "=?",
					new String[] { userId, String.valueOf(id) });
		}
	}

	/** Number of the current user's favourites. */
	public int getCollectionsSize() {
		// count(*) yields one row; the cursor checks still cover a null or empty result, which
		// gives 0.
		Cursor cursor = mDbEntity.query(TABLE_NAME, new String[] { "count(*)" }, C_USER_ID + "=?",
				new String[] { String.valueOf(UserManager.instance().getUserId()) }, null, null, null, null);
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	@Override
	public void createDao(SQLiteDatabase db) {
		List<DataColumn> columns = new ArrayList<DataColumn>();
		// userId and comicId together identify a row; isNew holds 1 or 0 and time holds
		// milliseconds.
		columns.add(new DataColumn(C_USER_ID, DataType.INTEGER, 0, false));
		columns.add(new DataColumn(C_COMIC_ID, DataType.INTEGER, 0, false));
		columns.add(new DataColumn(C_IS_NEW, DataType.INTEGER, 0, false));
		columns.add(new DataColumn(C_TIME, DataType.INTEGER, 0, false));
		DbTableUtils.createTable(db, TABLE_NAME, columns);
	}

	@Override
	public void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion) {
		createDao(db);
	}
}
