/*
 * Stores caobar and followed-tucao objects as Gson JSON rows in SQLite through
 * CaoBarCacheDBHelper. Caobar rows are grouped by cache key and an optional parent key. Tucao rows
 * are grouped by cache key, and each tucao's comments sit in the comment table, linked by a
 * derived table name. Reads return rows in insertion order by _id. Every public method is
 * synchronized on the instance, so access through the shared manager is serialized. Saving appends
 * rows, so a list is replaced by clearing its key first.
 */
package com.obnevel.comics.nativecache.caobar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.FollowModel;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.bean.TucaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the caobar screens: the caobar list ("caobar") and the followed tucaos ("follw")
 * with their comments, kept as JSON rows in SQLite.
 */
public class CaoBarCacheDBManager {
	/**
	 * Cache key under which saveTucao files every tucao and from which getFollowModel reads them
	 * back.
	 */
	private static final String FOLLOW_KEY = "follw";
	/**
	 * Shared manager, created from the context of the first getInstance call.
	 */
	private static CaoBarCacheDBManager instance;
	private final CaoBarCacheDBHelper helper;
	private final Gson gson = new Gson();

	public CaoBarCacheDBManager(Context context) {
		// The application context is used so the helper does not keep an activity alive.
		helper = new CaoBarCacheDBHelper(this, context.getApplicationContext());
	}

	public static synchronized CaoBarCacheDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new CaoBarCacheDBManager(context);
		}
		return instance;
	}

	/** The caobars saved under key (and parent key, null for none), in saved order; never null. */
	public synchronized List<CaoBarModel> getCacheList(String parentKey, String key) {
		List<CaoBarModel> list = new ArrayList<CaoBarModel>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// SQL "= ?" never matches NULL, so a null parent key needs the IS NULL form. A non-null
		// parent key matches only rows saved with exactly that parent.
		Cursor c = parentKey == null
				? db.rawQuery("SELECT json FROM caobar WHERE cachekey = ? AND parentkey IS NULL ORDER BY _id", new String[] { key })
				: db.rawQuery("SELECT json FROM caobar WHERE cachekey = ? AND parentkey = ? ORDER BY _id", new String[] { key, parentKey });
		try {
			while (c.moveToNext()) {
				// When nothing is cached for the keys, the loop does not run and an empty list is
				// returned.
				list.add(gson.fromJson(c.getString(0), CaoBarModel.class));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized int getCacheCount(String key) {
		// Counts the rows of a key across all parent keys, and 0 when there are none.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM caobar WHERE cachekey = ?", new String[] { key });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public synchronized void clearCache(String key) {
		// Removes the key's rows whatever their parent key.
		helper.getWritableDatabase().delete("caobar", "cachekey = ?", new String[] { key });
	}

	public synchronized void saveCaoBar(CaoBarModel model, String parentKey, String key) {
		ContentValues values = new ContentValues();
		values.put("cachekey", key);
		values.put("parentkey", parentKey);
		values.put("json", gson.toJson(model));
		// Each call appends a row, so saving the same model twice stores it twice.
		helper.getWritableDatabase().insert("caobar", null, values);
	}

	/** Saves a followed tucao; its comments go under its table name (accountId + createDate). */
	public synchronized void saveTucao(TucaoModel model) {
		String table = tableName(model);
		List<TucaoComment> comments = model.comments;
		// Comments are detached before serializing, so the tucao JSON holds none of them; they are
		// put back on the model right after, leaving the caller's object as it was.
		model.comments = null;
		ContentValues values = new ContentValues();
		values.put("cachekey", FOLLOW_KEY);
		values.put("tucaoId", model.tucaoId);
		values.put("tablename", table);
		values.put("json", gson.toJson(model));
		model.comments = comments;
		SQLiteDatabase db = helper.getWritableDatabase();
		// The tucao row and its comment set are written in one transaction, so either both are
		// stored or neither is.
		db.beginTransaction();
		try {
			db.insert("tucao", null, values);
			// The existing comments under this table name are replaced, so re-saving a tucao
			// refreshes its comments even though the tucao row itself is appended again.
			db.delete("comment", "tablename = ?", new String[] { table });
			if (comments != null) {
				for (TucaoComment comment : comments) {
					ContentValues cv = new ContentValues();
					cv.put("tablename", table);
					cv.put("commentId", comment.commentId);
					cv.put("json", gson.toJson(comment));
					db.insert("comment", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void clearTucaoCache(String key) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Comments go first because the subquery finds their table names through the tucao rows
		// that the next statement deletes.
		db.delete("comment", "tablename IN (SELECT tablename FROM tucao WHERE cachekey = ?)", new String[] { key });
		db.delete("tucao", "cachekey = ?", new String[] { key });
	}

	public synchronized void deleteTucao(String key, int tucaoId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The same order as in clearTucaoCache, limited to one tucao id passed as a string
		// argument.
		db.delete("comment", "tablename IN (SELECT tablename FROM tucao WHERE cachekey = ? AND tucaoId = ?)",
				new String[] { key, String.valueOf(tucaoId) });
		db.delete("tucao", "cachekey = ? AND tucaoId = ?", new String[] { key, String.valueOf(tucaoId) });
	}

	public synchronized void deleteComment(String table, int commentId) {
		// table is the name built by tableName, so comments are addressed by their tucao's
		// accountId and createDate plus the comment id.
		helper.getWritableDatabase().delete("comment", "tablename = ? AND commentId = ?",
				new String[] { table, String.valueOf(commentId) });
	}

	/** The cached followed tucaos with their comments, in saved order. */
	public synchronized FollowModel getFollowModel() {
		FollowModel model = new FollowModel();
		model.tucaoList = new ArrayList<TucaoModel>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only tucaos under the follow key are read; rows saved under other keys are ignored here.
		Cursor c = db.rawQuery("SELECT json, tablename FROM tucao WHERE cachekey = ? ORDER BY _id", new String[] { FOLLOW_KEY });
		try {
			while (c.moveToNext()) {
				TucaoModel tucao = gson.fromJson(c.getString(0), TucaoModel.class);
				// Each tucao's comments are loaded with the same open database, in their saved
				// order, and an empty list is used when it has none.
				tucao.comments = getComments(db, c.getString(1));
				model.tucaoList.add(tucao);
			}
		} finally {
			c.close();
		}
		return model;
	}

	private List<TucaoComment> getComments(SQLiteDatabase db, String table) {
		List<TucaoComment> comments = new ArrayList<TucaoComment>();
		Cursor c = db.rawQuery("SELECT json FROM comment WHERE tablename = ? ORDER BY _id", new String[] { table });
		try {
			while (c.moveToNext()) {
				comments.add(gson.fromJson(c.getString(0), TucaoComment.class));
			}
		} finally {
			c.close();
		}
		return comments;
	}

	private static String tableName(TucaoModel model) {
		// Example: accountId 12 and createDate 345 give "12345". The values are joined with no
		// separator, so different pairs can produce the same name and then share comments.
		return String.valueOf(model.accountId) + String.valueOf(model.createDate);
	}
}
