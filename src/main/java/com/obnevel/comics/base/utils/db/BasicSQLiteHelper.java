package com.obnevel.comics.base.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnevel.comics.base.utils.Log;

import java.util.HashSet;

/**
 * Opens one database whose tables belong to the DAO classes named by getTableDaoClass. All DAOs
 * share this helper's single connection, which SQLite serialises across threads.
 */
public abstract class BasicSQLiteHelper extends SQLiteOpenHelper {

	public BasicSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	protected abstract HashSet<Class<? extends IDatabaseDao>> getTableDaoClass();

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<? extends IDatabaseDao> cls : getTableDaoClass()) {
			IDatabaseDao dao = newDao(cls);
			if (dao != null) {
				dao.createDao(db);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<? extends IDatabaseDao> cls : getTableDaoClass()) {
			IDatabaseDao dao = newDao(cls);
			if (dao != null) {
				dao.upgradeDao(db, oldVersion, newVersion);
			}
		}
	}

	private static IDatabaseDao newDao(Class<? extends IDatabaseDao> cls) {
		try {
			return cls.newInstance();
		} catch (Exception e) {
			Log.e("BasicSQLiteHelper", "cannot create " + cls.getName() + ": " + e);
			return null;
		}
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
