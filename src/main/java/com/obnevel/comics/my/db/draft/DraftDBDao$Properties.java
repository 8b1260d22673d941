package com.obnevel.comics.my.db.draft;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DraftDBEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DraftDBDao$Properties {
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
