/*
 * Applies a successful portrait upload reply on the fragment's handler. A non-empty portrait URL
 * in the reply is displayed in the head icon and saved to UserManager; an empty one shows a short
 * failure toast instead.
 */
package com.obnevel.comics.my.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapUserInfo;

class UpdatePortraitTask implements Runnable {

	final PortraitUploadListener listener;
	private final MapUserInfo info;

	UpdatePortraitTask(PortraitUploadListener listener, MapUserInfo info) {
		this.listener = listener;
		this.info = info;
	}

	@Override public void run() {
		if (!TextUtils.isEmpty(info.data.portraitUrl)) {
			listener.fragment.setUserPortrait(info.data.portraitUrl,
					listener.fragment.headIcon);
			UserManager.instance().setUserPortraitUrl(info.data.portraitUrl);
		} else {
			Toast.makeText(listener.fragment.mContext, "修改失败",
					Toast.LENGTH_SHORT).show();
		}
	}

}
