/*
 * Describes the comic_bookmark table for the database helper: createDao builds the column list and
 * lets DbTableUtils create the table, and upgradeDao runs the same step.
 */
package com.obnevel.comics.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.obnevel.comics.base.utils.db.DataColumn;
import com.obnevel.comics.base.utils.db.DataColumn.DataType;
import com.obnevel.comics.base.utils.db.DbTableUtils;
import com.obnevel.comics.base.utils.db.IDatabaseDao;

import java.util.ArrayList;
import java.util.List;

/** Table of reader bookmarks (fields of Bookmark). */
public class BookmarkDao implements IDatabaseDao {

	public static final String TABLE_NAME = "comic_bookmark";

	@Override
	public void createDao(SQLiteDatabase db) {
		List<DataColumn> columns = new ArrayList<DataColumn>();
		// BookmarkController matches rows on comicId, sourceName, chapterIndex and pictureIndex
		// together.
		columns.add(new DataColumn("comicId", DataType.INTEGER, 0, false));
		columns.add(new DataColumn("sourceName", DataType.TEXT, null, false));
		columns.add(new DataColumn("chapterIndex", DataType.INTEGER, 0, false));
		columns.add(new DataColumn("chapterName", DataType.TEXT, null, true));
		columns.add(new DataColumn("pictureIndex", DataType.INTEGER, 0, false));
		// Holds System.currentTimeMillis from the moment of saving; reads sort on it, newest
		// first.
		columns.add(new DataColumn("time", DataType.INTEGER, 0, false));
		DbTableUtils.createTable(db, TABLE_NAME, columns);
	}

	@Override
	public void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading only repeats the creation step; no rows are moved or rewritten in this method.
		createDao(db);
	}
}
