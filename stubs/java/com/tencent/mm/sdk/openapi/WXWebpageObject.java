// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): a shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
