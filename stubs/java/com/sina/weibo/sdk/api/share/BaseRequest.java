// Stand-in for the Weibo SDK (share service, not rebuilt): a request.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
