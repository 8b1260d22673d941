/*
 * Creates the single-table download_image.db at schema version 1 for DownloadImageManager.
 */
package com.obnevel.comics.reader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens download_image.db for DownloadImageManager. */
class DownloadImageOpenHelper extends SQLiteOpenHelper {

    DownloadImageOpenHelper(Context context) {
        super(context, "download_image.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DOWNLOAD_IMAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, URI TEXT, PATH TEXT,"
                + " IS_DOWNLOADED INTEGER, USER_ID INTEGER, COMIC_ID INTEGER, CHAPTER_INDEX INTEGER, SOURCE_NAME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so every stored row is lost;
        // the picture files are not removed.
        db.execSQL("DROP TABLE IF EXISTS DOWNLOAD_IMAGE");
        onCreate(db);
    }
}
