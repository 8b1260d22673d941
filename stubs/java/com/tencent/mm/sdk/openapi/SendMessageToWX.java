// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): share request.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;

		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
