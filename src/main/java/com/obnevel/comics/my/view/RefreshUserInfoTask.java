/*
 * Re-reads the current user and refreshes the nickname and portrait views on the fragment's
 * handler.
 */
package com.obnevel.comics.my.view;

class RefreshUserInfoTask implements Runnable {

	final UserInfoChangeObserver listener;

	RefreshUserInfoTask(UserInfoChangeObserver listener) {
		this.listener = listener;
	}

	@Override public void run() {
		listener.fragment.loadUserInfo();
	}

}
