/*
 * Keeps one process-wide store over DownloadImageOpenHelper and maps DownloadImage objects to and
 * from its rows. Writes and the shared query are synchronized on the single instance, so calls
 * from several threads reach the database one at a time. Every finder goes through query, which
 * returns rows in _id order, so the oldest match comes first. findPathByUri also checks the disk
 * and skips rows whose file is gone.
 */
package com.obnevel.comics.reader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Store of saved pictures (table DOWNLOAD_IMAGE in download_image.db), used by the reader cache and
 * by chapter downloads.
 */
public class DownloadImageManager {
    private static final String TABLE = "DOWNLOAD_IMAGE";
    private static DownloadImageManager instance;
    private final SQLiteOpenHelper helper;

    private DownloadImageManager(Context context) {
        helper = new DownloadImageOpenHelper(context);
    }

    public static synchronized DownloadImageManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the lasting instance never holds on to an
            // activity passed in by the first caller.
            instance = new DownloadImageManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void insert(DownloadImage image) {
        ContentValues values = new ContentValues();
        values.put("URI", image.getUri());
        values.put("PATH", image.getPath());
        // Stored as 1 only for TRUE, which is the value the IS_DOWNLOADED=1 filter in
        // findDownloadedByComicId looks for.
        values.put("IS_DOWNLOADED", Boolean.TRUE.equals(image.getIsDownloaded()) ? 1 : 0);
        values.put("USER_ID", image.getUserId());
        values.put("COMIC_ID", image.getComicId());
        values.put("CHAPTER_INDEX", image.getChapterIndex());
        values.put("SOURCE_NAME", image.getSourceName());
        image.setId(helper.getWritableDatabase().insert(TABLE, null, values));
    }

    /** Path of a stored picture whose file still exists, else null. */
    public String findPathByUri(String uri) {
        // Matches the uri ignoring letter case; when several rows match, the first one whose path
        // names an existing file wins.
        for (DownloadImage image : query("URI=? COLLATE NOCASE", uri)) {
            if (!TextUtils.isEmpty(image.getPath()) && new File(image.getPath()).exists()) {
                return image.getPath();
            }
        }
        return null;
    }

    public boolean existsUri(String uri) {
        return findPathByUri(uri) != null;
    }

    public List<DownloadImage> findDownloadedByComicId(int comicId) {
        return query("COMIC_ID=? AND IS_DOWNLOADED=1", String.valueOf(comicId));
    }

    public List<DownloadImage> findByComicId(Integer comicId) {
        return query("COMIC_ID=?", String.valueOf(comicId));
    }

    public synchronized void deleteByComicId(Integer comicId) {
        // Removes both cache rows and download rows for the comic; the picture files themselves
        // stay on disk.
        helper.getWritableDatabase().delete(TABLE, "COMIC_ID=?", new String[] { String.valueOf(comicId) });
    }

    public List<DownloadImage> findBySourceAndChapter(String sourceName, int chapterIndex) {
        return query("SOURCE_NAME=? AND CHAPTER_INDEX=?", sourceName, String.valueOf(chapterIndex));
    }

    public synchronized void deleteBySourceAndChapter(String sourceName, int chapterIndex) {
        // Only rows are removed; the files in the chapter's folder are not touched.
        helper.getWritableDatabase().delete(TABLE, "SOURCE_NAME=? AND CHAPTER_INDEX=?",
                new String[] { sourceName, String.valueOf(chapterIndex) });
    }

    private synchronized List<DownloadImage> query(String selection, String... args) {
        List<DownloadImage> list = new ArrayList<DownloadImage>();
        // Ordering by the AUTOINCREMENT _id returns rows in the order they were inserted.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                DownloadImage image = new DownloadImage();
                image.setId(c.getLong(c.getColumnIndex("_id")));
                image.setUri(c.getString(c.getColumnIndex("URI")));
                image.setPath(c.getString(c.getColumnIndex("PATH")));
                image.setIsDownloaded(c.getInt(c.getColumnIndex("IS_DOWNLOADED")) == 1);
                // Cursor getLong and getInt read a NULL column as 0, so a row stored without a
                // user, comic or chapter comes back with 0, not null.
                image.setUserId(c.getLong(c.getColumnIndex("USER_ID")));
                image.setComicId(c.getInt(c.getColumnIndex("COMIC_ID")));
                image.setChapterIndex(c.getInt(c.getColumnIndex("CHAPTER_INDEX")));
                image.setSourceName(c.getString(c.getColumnIndex("SOURCE_NAME")));
                list.add(image);
            }
        } finally {
            // Closed in finally so that a failing read does not leak the cursor.
            c.close();
        }
        return list;
    }
}
