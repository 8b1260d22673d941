// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): a request to the app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
