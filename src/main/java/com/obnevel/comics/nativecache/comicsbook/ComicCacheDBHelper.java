/*
 * Creates the single comic table of the comic pages cache. It has one column per ComicCacheEntry
 * field plus an autoincrement _id that keeps insertion order, and an upgrade drops the table and
 * recreates it empty.
 */
package com.obnevel.comics.nativecache.comicsbook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The table of the comic pages' cache: one row per shown item, keyed by page type.
 */
class ComicCacheDBHelper extends SQLiteOpenHelper {
	final ComicNativeCacheManager owner;

	ComicCacheDBHelper(ComicNativeCacheManager owner, Context context) {
		// Schema version 1; raising it runs onUpgrade, which discards all cached comics.
		super(context, "comics_cache.db", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE comic (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, id INTEGER, userId INTEGER,"
				+ " name TEXT, cover TEXT, latest TEXT, author TEXT, studioName TEXT, studioPortrait TEXT,"
				+ " count INTEGER, origin INTEGER, studioId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS comic");
		onCreate(db);
	}
}
