// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): receives requests and replies.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
