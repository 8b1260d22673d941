package com.obnevel.comics.my.db.draft;

import android.content.Context;

import com.obnevel.comics.core.manage.PreferenceManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.util.TextUtils;

public class DraftDBManager {

	private static String databaseName = "draft_db";
	private static DraftDBManager instance;
	private DraftDBDao draftDBDao;

	private DraftDBManager(Context context) {
		DraftDBUpgradeHelper upgrageHelper = new DraftDBUpgradeHelper(context,
				databaseName, null);
		DraftDBMaster helper = new DraftDBMaster(
				upgrageHelper.getWritableDatabase());
		DraftDBSession daoSession = helper.newSession();
		draftDBDao = daoSession.getDraftDBDao();
	}

	public static DraftDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DraftDBManager(context);
		}
		return instance;
	}

	// 插入一条草稿
	public long insertDraft(DraftDBEntity entity) {
		return draftDBDao.insert(entity);
	}

	// 通过userId查询草稿本列表
	public List<DraftDBEntity> listByUserId(long userId) {
		QueryBuilder<DraftDBEntity> builder = this.draftDBDao.queryBuilder();
		builder.where(DraftDBDao.Properties.userIdProperty.eq(userId));
		return builder.list();
	}
	// 删除当前用户下的所有草稿
	public void deleteCurrentUserDrafts(){
		long userId = PreferenceManager.getUserID();
		QueryBuilder<DraftDBEntity> builder = this.draftDBDao.queryBuilder();
		builder.where(DraftDBDao.Properties.userIdProperty.eq(userId))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	// 查询文本或GIF或多图类型的草稿是否存在
	public boolean hasDraftWithContent(String content, String gifPath,
			String picturePath) {
		boolean flag = false;
		if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(gifPath)
				|| !TextUtils.isEmpty(picturePath)) {
			QueryBuilder<DraftDBEntity> builder = this.draftDBDao
					.queryBuilder();
			if (!TextUtils.isEmpty(content)) {
				builder.where(DraftDBDao.Properties.contentProperty
						.eq(content));
			}
			if (!TextUtils.isEmpty(gifPath)) {
				builder.where(DraftDBDao.Properties.gifPathProperty
						.eq(gifPath));
			}
			if (!TextUtils.isEmpty(picturePath)) {
				builder.where(DraftDBDao.Properties.picturePathProperty
						.eq(picturePath));
			}
			List<DraftDBEntity> list = builder.list();
			if (list != null && list.size() > 0) {
				flag = true;
			}
		}
		return flag;
	}
	
	// 查询某个用户草稿的数量
		public int countByUserId(long userId) {
			QueryBuilder<DraftDBEntity> builder = this.draftDBDao.queryBuilder();
			builder.where(DraftDBDao.Properties.userIdProperty.eq(userId));
			return (int) builder.buildCount().count();
		}
	// 通过草稿内容删除草稿
	public void deleteDraftsByContent(String content, String gifPath,
			String picturePath) {
		if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(gifPath)
				|| !TextUtils.isEmpty(picturePath)) {
			QueryBuilder<DraftDBEntity> builder = this.draftDBDao
					.queryBuilder();
			if (!TextUtils.isEmpty(content)) {
				builder.where(DraftDBDao.Properties.contentProperty
						.eq(content));
			}
			if (!TextUtils.isEmpty(gifPath)) {
				builder.where(DraftDBDao.Properties.gifPathProperty
						.eq(gifPath));
			}
			if (!TextUtils.isEmpty(picturePath)) {
				builder.where(DraftDBDao.Properties.picturePathProperty
						.eq(picturePath));
			}
			builder.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	  // 判断草稿是否存在
    public boolean hasDraftId(long draftId) {
        QueryBuilder<DraftDBEntity> builder = this.draftDBDao
                .queryBuilder();
        builder.where(DraftDBDao.Properties.draftIdProperty
                .eq(draftId));
        List<DraftDBEntity> list = builder.list();
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }

    }
    public void deleteByDraftId(long draftId) {
        QueryBuilder<DraftDBEntity> builder = this.draftDBDao
                .queryBuilder();
        builder.where(DraftDBDao.Properties.draftIdProperty
                .eq(draftId));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
	
}
