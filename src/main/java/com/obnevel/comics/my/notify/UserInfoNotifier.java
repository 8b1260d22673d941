/*
 * Eager singleton; setChanged runs before notifying, since Observable skips its observers while
 * the changed flag is clear.
 */
package com.obnevel.comics.my.notify;

import java.util.Observable;

/**
 * 用户信息变更（登录、修改资料）的通知
 */
public class UserInfoNotifier extends Observable {

	private static final UserInfoNotifier INSTANCE = new UserInfoNotifier();

	public static UserInfoNotifier getInstance() {
		return INSTANCE;
	}

	@Override
	public void notifyObservers(Object data) {
		setChanged();
		super.notifyObservers(data);
	}
}
