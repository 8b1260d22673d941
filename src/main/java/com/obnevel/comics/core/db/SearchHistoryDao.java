/*
 * Keeps the search history in search_history. insertSearchHistoryModel refreshes the time of a key
 * already stored or inserts a new row. getSearchHistoryModels reads every key back newest first,
 * and clearSearchHistoryModels empties the table. An instance made with the no-argument
 * constructor can only create or upgrade the table.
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
import com.obnevel.comics.core.bean.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

/** Search keys, one row per key, newest first. */
public class SearchHistoryDao implements IDatabaseDao {

	public static final String TABLE_NAME = "search_history";
	public static final String C_NAME = "name";
	public static final String C_TIME = "time";

	private BasicSQLiteHelper mDbEntity;

	public SearchHistoryDao() {
	}

	public SearchHistoryDao(Context context) {
		mDbEntity = MainComicsSQLiteHelper.getInstance(context.getApplicationContext());
	}

	/** Stores the key, or refreshes the time of an existing one. */
	public void insertSearchHistoryModel(SearchHistoryModel model) {
		ContentValues values = new ContentValues();
		values.put(C_NAME, model.name);
		values.put(C_TIME, model.time);
		// Exact-text match on name; searching the same key again only refreshes its time, which
		// moves it to the top of the list.
		if (mDbEntity.update(TABLE_NAME, values, C_NAME + "=?", new String[] { model.name }) <= 0) {
			mDbEntity.insert(TABLE_NAME, null, values);
		}
	}

	public List<SearchHistoryModel> getSearchHistoryModels() {
		List<SearchHistoryModel> list = new ArrayList<SearchHistoryModel>();
		Cursor cursor = mDbEntity.query(TABLE_NAME, new String[] { C_NAME, C_TIME }, null, null, null, null,
				C_TIME + " desc, _id desc", null);
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SearchHistoryModel model = new SearchHistoryModel();
				model.name = cursor.getString(0);
				model.time = cursor.getLong(1);
				list.add(model);
			}
			cursor.close();
		}
		return list;
	}

	public void clearSearchHistoryModels() {
		// With no selection, every row is removed.
		mDbEntity.delete(TABLE_NAME, null, null);
	}

	@Override
	public void createDao(SQLiteDatabase db) {
		List<DataColumn> columns = new ArrayList<DataColumn>();
		columns.add(new DataColumn(C_NAME, DataType.TEXT, null, false, true));
		// The time is stored as the caller set it in the model; the newest-first order relies on
		// larger values meaning later.
		columns.add(new DataColumn(C_TIME, DataType.INTEGER, 0, false));
		DbTableUtils.createTable(db, TABLE_NAME, columns);
	}

	@Override
	public void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion) {
		createDao(db);
	}
}
