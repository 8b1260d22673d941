// Stand-in for the QQ SDK (share service, not rebuilt): QQ share; reports that QQ is not installed.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

	public QQShare(Context context, QQToken token) {
	}

	/**
	 * Never opens QQ and ignores params, unlike the SDK, which starts QQ's share screen.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Tencent.notInstalled(listener);
	}
}
