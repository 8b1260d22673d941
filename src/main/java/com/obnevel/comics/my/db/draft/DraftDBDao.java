package com.obnevel.comics.my.db.draft;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DRAFT_DB".
*/
public class DraftDBDao extends AbstractDao<DraftDBEntity, Long> {

    public static final String TABLENAME = "DRAFT_DB";

    public DraftDBDao(DaoConfig config, DraftDBSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DRAFT_DB' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DRAFT_ID' INTEGER," + // 1: draftId
                "'USER_ID' INTEGER," + // 2: userId
                "'USER_ICON' TEXT," + // 3: userIcon
                "'USER_NAME' TEXT," + // 4: userName
                "'SEND_STATE' INTEGER," + // 5: sendState
                "'TIME_OR_STATE' TEXT," + // 6: timeOrState
                "'CONTENT' TEXT," + // 7: content
                "'GIF_PATH' TEXT," + // 8: gifPath
                "'PICTURE_PATH' TEXT," + // 9: picturePath
                "'TO_ACCOUNT_ID' INTEGER," + // 10: toAccountId
                "'TO_NICK' TEXT," + // 11: toNick
                "'PARENT_ID' INTEGER," + // 12: parentId
                "'TUCAO_ID' INTEGER," + // 13: tucaoId
                "'CAOBAR_ID' INTEGER," + // 14: caobarId
                "'CAOBAR_ICON' TEXT," + // 15: caobarIcon
                "'CAOBAR_NAME' TEXT," + // 16: caobarName
                "'TYPE' INTEGER);"); // 17: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DRAFT_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DraftDBEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(2, draftId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String userIcon = entity.getUserIcon();
        if (userIcon != null) {
            stmt.bindString(4, userIcon);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        Integer sendState = entity.getSendState();
        if (sendState != null) {
            stmt.bindLong(6, sendState);
        }
 
        String timeOrState = entity.getTimeOrState();
        if (timeOrState != null) {
            stmt.bindString(7, timeOrState);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String gifPath = entity.getGifPath();
        if (gifPath != null) {
            stmt.bindString(9, gifPath);
        }
 
        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(10, picturePath);
        }
 
        Integer toAccountId = entity.getToAccountId();
        if (toAccountId != null) {
            stmt.bindLong(11, toAccountId);
        }
 
        String toNick = entity.getToNick();
        if (toNick != null) {
            stmt.bindString(12, toNick);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(13, parentId);
        }
 
        Integer tucaoId = entity.getTucaoId();
        if (tucaoId != null) {
            stmt.bindLong(14, tucaoId);
        }
 
        Integer caobarId = entity.getCaobarId();
        if (caobarId != null) {
            stmt.bindLong(15, caobarId);
        }
 
        String caobarIcon = entity.getCaobarIcon();
        if (caobarIcon != null) {
            stmt.bindString(16, caobarIcon);
        }
 
        String caobarName = entity.getCaobarName();
        if (caobarName != null) {
            stmt.bindString(17, caobarName);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(18, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DraftDBEntity readEntity(Cursor cursor, int offset) {
        DraftDBEntity entity = new DraftDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // draftId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sendState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timeOrState
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gifPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // picturePath
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // toAccountId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // toNick
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // parentId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // tucaoId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // caobarId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // caobarIcon
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // caobarName
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DraftDBEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTimeOrState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGifPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicturePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToAccountId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setToNick(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParentId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTucaoId(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCaobarId(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCaobarIcon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCaobarName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DraftDBEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DraftDBEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

	/**
	 * Properties of entity DraftDBEntity.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property idProperty = new Property(0, Long.class,
				"_id", true, "_ID");
		public final static Property draftIdProperty = new Property(1,
				Long.class, "draftId", false, "DRAFT_ID");
		public final static Property userIdProperty = new Property(2, Integer.class,
				"userId", false, "USER_ID");
		public final static Property userIconProperty = new Property(3,
				String.class, "userIcon", false, "USER_ICON");
		public final static Property userNameProperty = new Property(4,
				String.class, "userName", false, "USER_NAME");
		public final static Property sendStateProperty = new Property(5,
				Integer.class, "sendState", false, "SEND_STATE");
		public final static Property timeOrStateProperty = new Property(6,
				String.class, "timeOrState", false, "TIME_OR_STATE");
		public final static Property contentProperty = new Property(7,
				String.class, "content", false, "CONTENT");
		public final static Property gifPathProperty = new Property(8,
				String.class, "gifPath", false, "GIF_PATH");
		public final static Property picturePathProperty = new Property(9,
				String.class, "picturePath", false, "PICTURE_PATH");
		public final static Property toAccountIdProperty = new Property(10,
				Integer.class, "toAccountId", false, "TO_ACCOUNT_ID");
		public final static Property toNickProperty = new Property(11,
				String.class, "toNick", false, "TO_NICK");
		public final static Property parentIdProperty = new Property(12,
				Integer.class, "parentId", false, "PARENT_ID");
		public final static Property tucaoIdProperty = new Property(13,
				Integer.class, "tucaoId", false, "TUCAO_ID");
		public final static Property caobarIdProperty = new Property(14,
				Integer.class, "caobarId", false, "CAOBAR_ID");
		public final static Property caobarIconProperty = new Property(15,
				String.class, "caobarIcon", false, "CAOBAR_ICON");
		public final static Property caobarNameProperty = new Property(16,
				String.class, "caobarName", false, "CAOBAR_NAME");
		public final static Property typeProperty = new Property(17,
				Integer.class, "type", false, "TYPE");
	}
}
