/*
 * Applies a save result on the main thread and chooses among success, a refusal with a reason, and
 * a generic failure.
 */
package com.obnevel.comics.activity.user;

import android.text.TextUtils;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapUserInfo;
import com.obnevel.comics.my.notify.UserInfoNotifier;

/**
 * Stores the saved user, tells the header and closes; a refusal shows its reason.
 */
class UserInfoSavedTask implements Runnable {
	final UserInfoSaveListener listener;
	private final MapUserInfo info;

	UserInfoSavedTask(UserInfoSaveListener listener, MapUserInfo info) {
		this.listener = listener;
		this.info = info;
	}

	@Override
	public void run() {
		UserInfoActivity activity = listener.activity;
		// Success needs both the ok flag and a returned user. The user is stored and the nickname
		// kept in preferences before observers are notified and the page finishes.
		if (info != null && info.ok && info.data != null) {
			UserManager.instance().setUserInfo(info.data);
			PreferenceManager.setUserNick(info.data.nick);
			UserInfoNotifier.getInstance().notifyObservers(null);
			Toast.makeText(activity, R.string.mod_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (info != null && !TextUtils.isEmpty(info.reason)) {
			Toast.makeText(activity, info.reason, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.mod_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
