// Stand-in for the Weibo SDK (share service, not rebuilt): a single-part message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
