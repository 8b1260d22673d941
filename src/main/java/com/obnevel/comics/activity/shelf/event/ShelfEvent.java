/*
 * Mutable event record passed to download observers: an int action and an untyped payload.
 */
package com.obnevel.comics.activity.shelf.event;

/**
 * An event of the download detail screen. Actions: 1 leave edit, 2 enter edit, 3 select all,
 * 4 select none, 5 delete, 6 records loaded, 7 all deleted, 8 checked list. The type set by
 * DownloadDetailController is the same value as the action.
 */
public class ShelfEvent {
	private int action;
	private Object data;

	public void setAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	/**
	 * setType writes the same field as setAction, so whichever is called last wins; there is no
	 * separate type to read back.
	 */
	public void setType(int type) {
		this.action = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
