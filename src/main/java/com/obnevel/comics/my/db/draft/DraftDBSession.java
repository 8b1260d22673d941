package com.obnevel.comics.my.db.draft;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DraftDBSession extends AbstractDaoSession {

	private final DraftDBDao draftDBDao;
	private final DaoConfig draftDBDaoConfig;

	public DraftDBSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		draftDBDaoConfig = daoConfigMap.get(DraftDBDao.class).clone();
		draftDBDaoConfig.initIdentityScope(type);
		draftDBDao = new DraftDBDao(draftDBDaoConfig, this);
		registerDao(DraftDBEntity.class, draftDBDao);
	}

	public DraftDBDao getDraftDBDao() {
		return draftDBDao;
	}
}
