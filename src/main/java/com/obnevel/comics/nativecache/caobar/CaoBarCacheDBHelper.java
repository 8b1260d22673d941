/*
 * Creates and upgrades the SQLite file behind CaoBarCacheDBManager. It defines three tables, each
 * holding an object as a JSON string next to the columns used to look it up.
 */
package com.obnevel.comics.nativecache.caobar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Tables of the caobar cache: caobar rows per list key, tucao rows per list key, and the comments
 * of each tucao under its table name (accountId followed by createDate).
 */
class CaoBarCacheDBHelper extends SQLiteOpenHelper {
	final CaoBarCacheDBManager owner;

	CaoBarCacheDBHelper(CaoBarCacheDBManager owner, Context context) {
		// Schema version 1; a higher number here makes SQLiteOpenHelper run onUpgrade on existing
		// installs.
		super(context, "caobar_cache.db", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE caobar (_id INTEGER PRIMARY KEY AUTOINCREMENT, cachekey TEXT, parentkey TEXT, json TEXT)");
		// Comment rows link to tucao rows only through the shared tablename text, with no foreign
		// key, so removing a tucao must remove its comments explicitly.
		db.execSQL("CREATE TABLE tucao (_id INTEGER PRIMARY KEY AUTOINCREMENT, cachekey TEXT, tucaoId INTEGER, tablename TEXT, json TEXT)");
		db.execSQL("CREATE TABLE comment (_id INTEGER PRIMARY KEY AUTOINCREMENT, tablename TEXT, commentId INTEGER, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops all three tables and recreates them empty, so every cached row is
		// discarded.
		db.execSQL("DROP TABLE IF EXISTS caobar");
		db.execSQL("DROP TABLE IF EXISTS tucao");
		db.execSQL("DROP TABLE IF EXISTS comment");
		onCreate(db);
	}
}
