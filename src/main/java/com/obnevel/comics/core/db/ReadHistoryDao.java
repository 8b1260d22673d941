/*
 * Keeps each user's reading position for a comic in the user_read_history table and reads it back.
 * A row is keyed by comic id plus user id, and the user id is fetched from UserManager at every
 * call rather than held in the DAO. mergeUnLogin copies rows stored under user id 0 to the current
 * user and then deletes the user-0 rows. The paged getHistoryList(startRow, pageSize) joins the
 * stored positions with comic details from ComicInfoDao. Only the Context constructor sets up the
 * helper and ComicInfoDao that every read and write goes through.
 */
package com.obnevel.comics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.db.BasicSQLiteHelper;
import com.obnevel.comics.base.utils.db.DataColumn;
import com.obnevel.comics.base.utils.db.DataColumn.DataType;
import com.obnevel.comics.base.utils.db.DbTableUtils;
import com.obnevel.comics.base.utils.db.IDatabaseDao;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.manage.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryDao implements IDatabaseDao{

	/**
	 * Shared singleton helper; it stays null when the no-argument constructor is used, so only
	 * createDao and upgradeDao work on such an instance.
	 */
	private BasicSQLiteHelper mDbEntity;

	/**
	 * Used only by the paged getHistoryList to load comic details for the stored ids.
	 */
	private ComicInfoDao mComicInfoDao;

	public static final String TAG = "ReadHistoryDao";

	/*-------table info ---------*/
	public final String TABLE_USER_HISTORY = "user_read_history";

	public ReadHistoryDao() {

	}

	public ReadHistoryDao(Context context) {
		// The helper is a process-wide singleton, so it is given the application context rather
		// than the caller's.
		mDbEntity = MainComicsSQLiteHelper.getInstance(context.getApplicationContext());
		mComicInfoDao = new ComicInfoDao(context);
	}

	/**
	 * These names serve as the schema in createDao and as the ContentValues keys and selection
	 * columns in every query, so renaming one changes both at once.
	 */
	public final String H_USER_ID = "userId";

	public final String H_COMIC_ID = "comicId";

	public final String H_COMIC_SOURCE = "sourceName";

	public final String H_COMIC_TITLE = "titleName";

	public final String H_CHAPTER_NAME = "chapterName";

	public final String H_CHAPTER_INDEX = "chapterIndex";

	public final String H_PICTURE_INDEX = "pictureIndex";

	/**
	 * Returns false without writing for a null source or an empty source name. Otherwise it
	 * updates the row for this comic and the current user if checkHistory finds one, and inserts a
	 * new row if not. Any result above -1 counts as success, so an update that touches 0 rows
	 * still returns true.
	 */
	public boolean addOrUpdateHistory(Source source) {
		int userId = UserManager.instance().getUserId();
		boolean result = false;
		if (source == null) {
			return false;
		}

		ContentValues values = new ContentValues();
		values.put(H_COMIC_ID, source.comicId);
		values.put(H_USER_ID, userId);
		if (!TextUtils.isEmpty(source.name)) {
			values.put(H_COMIC_SOURCE, source.name);
			values.put(H_COMIC_TITLE, source.title);
			values.put(H_CHAPTER_INDEX, source.index);
			// A null chapter name is stored as "-"; isEqualSource makes the same substitution, so
			// its comparison matches rows written here.
			values.put(H_CHAPTER_NAME, source.chapterName == null ? "-" : source.chapterName);
			values.put(H_PICTURE_INDEX, source.pictureIndex);
			// An extra query whose only purpose is to choose between update and insert; the fields
			// it returns are not used.
			Source oldsource = checkHistory(source.comicId);
			if (oldsource != null) {
				// Both values are ints, so concatenating them into the clause needs no quoting.
				if (mDbEntity.update(TABLE_USER_HISTORY, values, H_COMIC_ID + "=" + source.comicId
						+ " and " + H_USER_ID + "=" + userId, null) > -1) {
					result = true;
				}
			} else {
				if (mDbEntity.insert(TABLE_USER_HISTORY, null, values) > -1) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * True only when the current user has a row matching every stored field of source. An empty
	 * name or a null title returns false without a query.
	 */
	public boolean isEqualSource(Source source) {
		boolean isEqual = false;
		int userId = UserManager.instance().getUserId();
		if (TextUtils.isEmpty(source.name) || source.title == null) {
			return isEqual;
		}
		StringBuilder selection = new StringBuilder();
		selection.append(H_COMIC_ID).append("=? and ");
		selection.append(H_USER_ID).append("=? and ");
		selection.append(H_COMIC_SOURCE).append("=? and ");
		selection.append(H_COMIC_TITLE).append("=? and ");
		selection.append(H_CHAPTER_INDEX).append("=? and ");
		selection.append(H_CHAPTER_NAME).append("=? and ");
		selection.append(H_PICTURE_INDEX).append("=?");
		String[] args = { String.valueOf(source.comicId), String.valueOf(userId), source.name,
				source.title, String.valueOf(source.index),
				source.chapterName == null ? "-" : source.chapterName,
				String.valueOf(source.pictureIndex) };
		Cursor cursor = null;
		cursor = mDbEntity.query(TABLE_USER_HISTORY, null, selection.toString(), args, null, null,
				null, null);
		// Any matching row, not exactly one, makes the result true.
		if (cursor != null && cursor.getCount() > 0) {
			isEqual = true;
		}
		if (cursor != null) {
			cursor.close();
		}

		return isEqual;
	}

	/**
	 * Reads the first row for this comic under the current user into a new Source. It returns null
	 * when no row exists, and also when the query throws, in which case the error is only logged.
	 */
	public Source checkHistory(int comicId) {
		Source result = null;
		Cursor cursor = null;
		int userId = UserManager.instance().getUserId();
		try {
			cursor = mDbEntity.query(TABLE_USER_HISTORY, null, H_COMIC_ID + "=" + comicId + " and "
					+ H_USER_ID + "=" + userId, null, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				result = new Source();
				result.comicId = comicId;
				result.name = cursor.getString(cursor.getColumnIndex(H_COMIC_SOURCE));
				result.title = cursor.getString(cursor.getColumnIndex(H_COMIC_TITLE));
				result.index = cursor.getInt(cursor.getColumnIndex(H_CHAPTER_INDEX));
				result.chapterName = cursor.getString(cursor.getColumnIndex(H_CHAPTER_NAME));
				result.pictureIndex = cursor.getInt(cursor.getColumnIndex(H_PICTURE_INDEX));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "existsComic()");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Example: the current user 5 has comics A and B, and user 0 has B and C. If the user-0 B
	 * equals the listed B, that B is dropped from the list and its row is overwritten with the
	 * user-0 values; C is inserted for user 5. The result is [A, B, C], and every user-0 row is
	 * then deleted. User-0 entries with an empty name are not copied, but they still appear in the
	 * returned list and are still deleted.
	 */
	public List<Source> mergeUnLogin() {
		int userId = UserManager.instance().getUserId();

		// Null when user 0 has no rows, and in that case the current user's list comes back
		// unchanged, possibly null.
		List<Source> UnLoginHistoryList = getHistoryList(0);

		List<Source> mergedHistoryList = getHistoryList(userId);

		if (UnLoginHistoryList != null) {

			if (mergedHistoryList == null) {
				mergedHistoryList = new ArrayList<Source>();
			}

			for (int i = 0; i < UnLoginHistoryList.size(); i++) {
				Source source = UnLoginHistoryList.get(i);

				ContentValues values = new ContentValues();
				values.put(H_COMIC_ID, source.comicId);
				values.put(H_USER_ID, userId);
				if (!TextUtils.isEmpty(source.name)) {
					values.put(H_COMIC_SOURCE, source.name);
					values.put(H_COMIC_TITLE, source.title);
					values.put(H_CHAPTER_INDEX, source.index);
					values.put(H_CHAPTER_NAME, source.chapterName);
					values.put(H_PICTURE_INDEX, source.pictureIndex);
				} else {
					continue;
				}
				int position = -1;
				for (int j = 0; j < mergedHistoryList.size(); j++) {
					Source mergedSource = mergedHistoryList.get(j);
					if (mergedSource.equals(source)) {
						position = j;
						break;
					}
				}

				if (position > -1) {
					mergedHistoryList.remove(position);
					mDbEntity.update(
							TABLE_USER_HISTORY,
							values,
							H_COMIC_ID + "=" + source.comicId + " and " + H_USER_ID + "=" + userId,
							null);
				} else {
					mDbEntity.insert(TABLE_USER_HISTORY, null, values);
				}
			}

			// The former user-0 entries go after the remaining entries of the current user, which
			// stay newest first.
			mergedHistoryList.addAll(UnLoginHistoryList);

			// Runs only after every copy has been made, so no position is lost before it has been
			// moved.
			mDbEntity.delete(TABLE_USER_HISTORY, H_USER_ID + "=" + 0, null);
		}
		return mergedHistoryList;
	}

	/**
	 * Uses the given id rather than the current user, so it can clear any user's rows.
	 */
	public void deleteAllHistory(int userId) {
		mDbEntity.delete(TABLE_USER_HISTORY, H_USER_ID + "=" + userId, null);
	}

	/**
	 * Example: [3, 7] for user 5 yields "comicId in (3,7) and userId=5". A null or empty list
	 * returns before any delete is run.
	 */
	public void deleteSelectHistory(List<Integer> selectList) {
		int userId = UserManager.instance().getUserId();
		if (null == selectList || 0 == selectList.size())
			return;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < selectList.size(); i++) {
			if (i != 0) {
				buffer.append(",");
			}
			buffer.append(selectList.get(i));
		}
		mDbEntity.delete(TABLE_USER_HISTORY,
				H_COMIC_ID + " in (" + buffer.toString() + ")" + " and " + H_USER_ID + "=" + userId,
				null);
	}

	/**
	 * 
	 * @param startRow
	 *            开始行数,如果没有则给-1
	 * @param pageSize
	 *            每页的条数
	 * @return
	 */
	public List<ComicsDetail> getHistoryList(int startRow, int pageSize) {
		// Takes no explicit order, so rows come back in the database's default order.
		int userId = UserManager.instance().getUserId();
		List<ComicsDetail> result = null;
		Source readSource = null;
		List<Source> sourceList = new ArrayList<Source>();
		Cursor cursor = null;
		try {
			String limitStr = null;
			// A negative startRow leaves the limit null, so every row is read. Example: startRow
			// 20 with pageSize 10 gives "20,10", which skips 20 rows and returns up to 10.
			if (startRow >= 0) {
				limitStr = new StringBuilder().append(startRow).append(",").append(pageSize)
						.toString();
			}
			cursor = mDbEntity.query(TABLE_USER_HISTORY, null, H_USER_ID + "=" + userId, null, null,
					null, null, limitStr);
			if (cursor != null) {
				List<Integer> comicsIds = new ArrayList<Integer>();
				while (cursor.moveToNext()) {
					readSource = new Source();
					readSource.comicId = cursor.getInt(cursor.getColumnIndex(H_COMIC_ID));
					readSource.name = cursor.getString(cursor.getColumnIndex(H_COMIC_SOURCE));
					readSource.title = cursor.getString(cursor.getColumnIndex(H_COMIC_TITLE));
					readSource.index = cursor.getInt(cursor.getColumnIndex(H_CHAPTER_INDEX));
					readSource.chapterName = cursor.getString(cursor.getColumnIndex(H_CHAPTER_NAME));
					readSource.pictureIndex = cursor.getInt(cursor.getColumnIndex(H_PICTURE_INDEX));

					comicsIds.add(cursor.getInt(cursor.getColumnIndex(H_COMIC_ID)));
					sourceList.add(readSource);
				}
				// The returned details follow whatever order ComicInfoDao gives, not the history
				// order.
				result = mComicInfoDao.getComicsList(comicsIds);
				// Returns null when no comic details are found, even if history rows exist.
				if (result == null || result.size() == 0) {
					return null;
				} else {
					// Attaches to each detail the first stored position with the same comic id;
					// this is a nested scan over both lists.
					for (ComicsDetail temp : result) {
						for (Source tempHistory : sourceList) {
							if (temp.id == tempHistory.comicId) {
								temp.readSource = tempHistory;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "existsComic()");
			result = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Reads the given user's rows, newest first by _id descending. An updated row keeps its place
	 * because updates leave _id unchanged. Returns null, never an empty list, when no rows match
	 * or the query throws.
	 */
	public List<Source> getHistoryList(int userId, int startRow, int pageSize) {
		List<Source> result = null;
		Source readSource = null;
		Cursor cursor = null;
		try {
			cursor = mDbEntity.query(TABLE_USER_HISTORY, null, H_USER_ID + "=" + userId, null, null,
					null, "_id desc", new StringBuilder().append(startRow).append(",")
							.append(pageSize).toString());
			if (cursor != null) {
				result = new ArrayList<Source>();
				while (cursor.moveToNext()) {
					readSource = new Source();
					readSource.comicId = cursor.getInt(cursor.getColumnIndex(H_COMIC_ID));
					readSource.name = cursor.getString(cursor.getColumnIndex(H_COMIC_SOURCE));
					readSource.title = cursor.getString(cursor.getColumnIndex(H_COMIC_TITLE));
					readSource.index = cursor.getInt(cursor.getColumnIndex(H_CHAPTER_INDEX));
					readSource.chapterName = cursor.getString(cursor.getColumnIndex(H_CHAPTER_NAME));
					readSource.pictureIndex = cursor.getInt(cursor.getColumnIndex(H_PICTURE_INDEX));
					result.add(readSource);
				}
				if (result.size() > 0) {
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "existsComic()");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The same as the paged overload but without a limit; mergeUnLogin uses it to read whole
	 * lists.
	 */
	public List<Source> getHistoryList(int userId) {
		List<Source> result = null;
		Source readSource = null;
		Cursor cursor = null;
		try {
			cursor = mDbEntity.query(TABLE_USER_HISTORY, null, H_USER_ID + "=" + userId, null, null,
					null, "_id desc", null);
			if (cursor != null) {
				result = new ArrayList<Source>();
				while (cursor.moveToNext()) {
					readSource = new Source();
					readSource.comicId = cursor.getInt(cursor.getColumnIndex(H_COMIC_ID));
					readSource.name = cursor.getString(cursor.getColumnIndex(H_COMIC_SOURCE));
					readSource.title = cursor.getString(cursor.getColumnIndex(H_COMIC_TITLE));
					readSource.index = cursor.getInt(cursor.getColumnIndex(H_CHAPTER_INDEX));
					readSource.chapterName = cursor.getString(cursor.getColumnIndex(H_CHAPTER_NAME));
					readSource.pictureIndex = cursor.getInt(cursor.getColumnIndex(H_PICTURE_INDEX));
					result.add(readSource);
				}
				if (result.size() > 0) {
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "existsComic()");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Builds the column list for DbTableUtils.createTable from the H_ name constants, so the
	 * schema matches the names every query uses.
	 */
	public void createDao(SQLiteDatabase db) {
		Log.v(TAG, "createDao");
		ArrayList<DataColumn> claz = new ArrayList<DataColumn>();

		claz.add(new DataColumn(H_USER_ID, DataType.INTEGER, 0, false));
		claz.add(new DataColumn(H_COMIC_ID, DataType.INTEGER, 0, false));
		claz.add(new DataColumn(H_COMIC_SOURCE, DataType.TEXT, null, false));
		claz.add(new DataColumn(H_COMIC_TITLE, DataType.TEXT, null, true));
		claz.add(new DataColumn(H_CHAPTER_NAME, DataType.TEXT, null, false));
		claz.add(new DataColumn(H_CHAPTER_INDEX, DataType.INTEGER, 0, false));
		claz.add(new DataColumn(H_PICTURE_INDEX, DataType.INTEGER, 0, false));

		DbTableUtils.createTable(db, TABLE_USER_HISTORY, claz);
	}

	/**
	 * Ignores both version numbers and just calls createDao. Any exception is printed and
	 * swallowed, so a failure here is not passed on to the caller.
	 */
	public void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			createDao(db);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
