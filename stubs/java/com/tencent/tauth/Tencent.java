// Stand-in for the QQ SDK (share service, not rebuilt): QQ is never installed, so every share reports that through onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken token = new QQToken();

	private Tencent() {
	}

	/**
	 * Ignores appId and context; the QQ SDK keeps the app ID in its QQToken.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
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
			listener.onError(new UiError());
	}
}
