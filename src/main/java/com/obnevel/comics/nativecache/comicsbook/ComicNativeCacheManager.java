/*
 * Reads and writes ComicCacheEntry rows in one SQLite table through ComicCacheDBHelper, grouped by
 * each entry's type. Saving appends a row, so replacing a page's list means calling deleteCache
 * and then saveCache for each item. getCacheList returns the rows in insertion order. The
 * synchronized methods serialize access on the instance, and the short-named methods only delegate
 * to them.
 */
package com.obnevel.comics.nativecache.comicsbook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the comic resources pages, so a page shows its last list without the network.
 * Callers use two names for each operation (count/countCache, delete/deleteCache,
 * insert/saveCache, query/getCacheList).
 */
public class ComicNativeCacheManager {
	private static ComicNativeCacheManager instance;
	private final Context context;
	private final ComicCacheDBHelper helper;

	private ComicNativeCacheManager(Context context) {
		this.context = context;
		helper = new ComicCacheDBHelper(this, context);
	}

	public static synchronized ComicNativeCacheManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new manager, with its own helper, is built whenever the application context differs
		// from the one held, so the shared instance always matches the current application
		// context.
		if (instance == null || instance.context != app) {
			instance = new ComicNativeCacheManager(app);
		}
		return instance;
	}

	public synchronized int countCache(String type) {
		// Returns 0 when the type has no rows or the cursor is empty.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM comic WHERE type = ?", new String[] { type });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Clears one page's rows and leaves the other types untouched.
	 */
	public synchronized void deleteCache(String type) {
		helper.getWritableDatabase().delete("comic", "type = ?", new String[] { type });
	}

	public synchronized void saveCache(ComicCacheEntry e) {
		// Each field is copied to the column of the same name; userId is stored as a long and the
		// other numbers as ints.
		ContentValues v = new ContentValues();
		v.put("type", e.type);
		v.put("id", e.id);
		v.put("userId", e.userId);
		v.put("name", e.name);
		v.put("cover", e.cover);
		v.put("latest", e.latest);
		v.put("author", e.author);
		v.put("studioName", e.studioName);
		v.put("studioPortrait", e.studioPortrait);
		v.put("count", e.count);
		v.put("origin", e.origin);
		v.put("studioId", e.studioId);
		// Appends without checking for duplicates, so the same entry saved twice appears twice.
		helper.getWritableDatabase().insert("comic", null, v);
	}

	/** The entries of a type in saved order; never null. */
	public synchronized List<ComicCacheEntry> getCacheList(String type) {
		List<ComicCacheEntry> list = new ArrayList<ComicCacheEntry>();
		// The column order in this SELECT fixes the indexes read below, so adding or moving a
		// column means shifting those indexes together.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT type, id, userId, name, cover, latest, author, studioName,"
				+ " studioPortrait, count, origin, studioId FROM comic WHERE type = ? ORDER BY _id", new String[] { type });
		try {
			while (c.moveToNext()) {
				ComicCacheEntry e = new ComicCacheEntry();
				e.type = c.getString(0);
				e.id = c.getInt(1);
				e.userId = c.getLong(2);
				e.name = c.getString(3);
				e.cover = c.getString(4);
				e.latest = c.getString(5);
				e.author = c.getString(6);
				e.studioName = c.getString(7);
				e.studioPortrait = c.getString(8);
				e.count = c.getInt(9);
				e.origin = c.getInt(10);
				e.studioId = c.getInt(11);
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * count, delete, insert and query add no logic and share the synchronized behavior of the
	 * methods they call.
	 */
	public int count(String type) {
		return countCache(type);
	}

	public void delete(String type) {
		deleteCache(type);
	}

	public void insert(ComicCacheEntry e) {
		saveCache(e);
	}

	public List<ComicCacheEntry> query(String type) {
		return getCacheList(type);
	}
}
