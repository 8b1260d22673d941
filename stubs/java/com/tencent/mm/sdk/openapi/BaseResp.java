// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): a reply from the app.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
