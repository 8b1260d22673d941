/*
 * Registered on UserInfoNotifier by the fragment; on every notification it ignores the data
 * argument and posts RefreshUserInfoTask so loadUserInfo runs on the fragment's handler.
 */
package com.obnevel.comics.my.view;

import java.util.Observable;
import java.util.Observer;

class UserInfoChangeObserver implements Observer {

	final MyShelfFragment fragment;

	UserInfoChangeObserver(MyShelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void update(Observable observer, Object data) {
		fragment.mHandler.post(new RefreshUserInfoTask(this));
	}

}
