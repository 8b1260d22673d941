package com.obnevel.comics.my.db.draft;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** 创建的帮助类*/
public abstract class DraftDBOpenHelper extends SQLiteOpenHelper {

	public DraftDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DraftDBMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version " + DraftDBMaster.SCHEMA_VERSION);
		DraftDBMaster.createAllTables(db, false);
	}
}
