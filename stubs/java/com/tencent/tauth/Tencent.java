// Stand-in for the QQ SDK (share service, not rebuilt): QQ is never installed, so every share reports that through onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	static final int ERROR_NOT_INSTALLED = -6;
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public static void notInstalled(IUiListener listener) {
		if (listener != null)
			listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", null));
	}
}
