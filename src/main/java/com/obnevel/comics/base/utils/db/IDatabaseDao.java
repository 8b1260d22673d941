package com.obnevel.comics.base.utils.db;

import android.database.sqlite.SQLiteDatabase;

/** A DAO owning tables; BasicSQLiteHelper builds it with its no-arg constructor. */
public interface IDatabaseDao {

	void createDao(SQLiteDatabase db);

	void upgradeDao(SQLiteDatabase db, int oldVersion, int newVersion);
}
