// Stand-in for the Weibo SDK (share service, not rebuilt): a message of several parts.
package com.sina.weibo.sdk.api;

/**
 * No textObject field here, unlike the SDK's WeiboMultiMessage.
 */
public class WeiboMultiMessage {
	public BaseMediaObject mediaObject;
	public ImageObject imageObject;
}
