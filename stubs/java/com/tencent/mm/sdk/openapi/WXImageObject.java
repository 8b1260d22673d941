// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): a shared image.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
