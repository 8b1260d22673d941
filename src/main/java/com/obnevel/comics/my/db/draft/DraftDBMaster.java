package com.obnevel.comics.my.db.draft;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DraftDBMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 2;

	public DraftDBMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(DraftDBDao.class);
	}

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		DraftDBDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		DraftDBDao.dropTable(db, ifExists);
	}

	@Override
	public DraftDBSession newSession() {
		return new DraftDBSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DraftDBSession newSession(IdentityScopeType type) {
		return new DraftDBSession(db, type, daoConfigMap);
	}

}
