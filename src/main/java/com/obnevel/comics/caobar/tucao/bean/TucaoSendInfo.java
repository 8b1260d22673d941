/*
 * Plain data holder for one outgoing post, made only of public mutable fields: the target bar's
 * id, name and icon, text, picture and gif lists, the reply target, a type code, a send state
 * code, a draft id and a creation time.
 */
package com.obnevel.comics.caobar.tucao.bean;

import com.obnevel.comics.core.bean.PictureInfo;

import java.util.List;

public class TucaoSendInfo{
	
	/**
	 * The three type constants are final, but the three state codes below are plain statics and
	 * can be reassigned at runtime.
	 */
	public final static int TUCAO_TYPE = 1;
	
	public final static int COMMENT_TYPE = 2;
	
	public final static int REPLY_TYPE = 3;
	
	public static int STATE_SENDING = 0;
	
	public static int STATE_SEND_FAIL = 1;
	
	public static int STATE_SEND_SUC = 2;
	
	private static final long serialVersionUID = 1L;

	public int caobarId;
	
	public String caobarName;
	
	public String caobarIcon;
	
	public List<PictureInfo> picturelist;
	
	public List<PictureInfo> giflist;

	public String content;
	
	public int parentId;
	
	public int toaccountId;
	
	public String toNick;
	
	public int type;
	
	public long createTime;
	
	public int state;
	
	public long draftId;
	
	public int tucaoId;

}
