package com.obnevel.comics.my.db.draft;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**升级类*/
public class DraftDBUpgradeHelper extends DraftDBOpenHelper {
	
	public DraftDBUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
		DraftDBMaster.dropAllTables(db, true);
		onCreate(db);
	}
}
