// Stand-in for the QQ SDK (share service, not rebuilt): the app's token.
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
