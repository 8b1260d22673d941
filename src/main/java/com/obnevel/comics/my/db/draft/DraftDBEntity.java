package com.obnevel.comics.my.db.draft;

/**DB持久类*/
public class DraftDBEntity {

	public static int KIND_ZERO = 0;
	public static int KIND_ONE = 1;
	public static int KIND_TWO = 2;

	private Long id;
	private Long draftId;
	private Integer userId;
	private String userIcon;
	private String userName;
	private Integer sendState;
	private String timeOrState;
	private String content;
	private String gifPath;
	private String picturePath;

	private Integer toAccountId;
	private String toNick;

	private Integer parentId;
	private Integer tucaoId;

	private Integer caobarId;
	private String caobarIcon;
	private String caobarName;
	private Integer type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDraftId() {
		return draftId;
	}

	public void setDraftId(Long draftId) {
		this.draftId = draftId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getSendState() {
		return sendState;
	}

	public void setSendState(Integer sendState) {
		this.sendState = sendState;
	}

	public String getTimeOrState() {
		return timeOrState;
	}

	public void setTimeOrState(String timeOrState) {
		this.timeOrState = timeOrState;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGifPath() {
		return gifPath;
	}

	public void setGifPath(String gifPath) {
		this.gifPath = gifPath;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public Integer getToAccountId() {
		return toAccountId;
	}

	public void setToAccountId(Integer toAccountId) {
		this.toAccountId = toAccountId;
	}

	public String getToNick() {
		return toNick;
	}

	public void setToNick(String toNick) {
		this.toNick = toNick;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getTucaoId() {
		return tucaoId;
	}

	public void setTucaoId(Integer tucaoId) {
		this.tucaoId = tucaoId;
	}

	public Integer getCaobarId() {
		return caobarId;
	}

	public void setCaobarId(Integer caobarId) {
		this.caobarId = caobarId;
	}

	public String getCaobarIcon() {
		return caobarIcon;
	}

	public void setCaobarIcon(String caobarIcon) {
		this.caobarIcon = caobarIcon;
	}

	public String getCaobarName() {
		return caobarName;
	}

	public void setCaobarName(String caobarName) {
		this.caobarName = caobarName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public DraftDBEntity() {

	}

	public DraftDBEntity(Long id, Long draftId, Integer userId,
			String userIcon, String userName, Integer sendState,
			String timeOrState, String content, String gifPath,
			String picturePath, Integer toAccountId, String toNick,
			Integer parentId, Integer tucaoId, Integer caobarId,
			String caobarIcon, String caobarName, Integer type) {
		super();
		this.id = id;
		this.draftId = draftId;
		this.userId = userId;
		this.userIcon = userIcon;
		this.userName = userName;
		this.sendState = sendState;
		this.timeOrState = timeOrState;
		this.content = content;
		this.gifPath = gifPath;
		this.picturePath = picturePath;
		this.toAccountId = toAccountId;
		this.toNick = toNick;
		this.parentId = parentId;
		this.tucaoId = tucaoId;
		this.caobarId = caobarId;
		this.caobarIcon = caobarIcon;
		this.caobarName = caobarName;
		this.type = type;
	}

	
}
