// Stand-in for the Weibo SDK (share service, not rebuilt): result callback.
package com.sina.weibo.sdk.api.share;

/**
 * Only Response here; the SDK also declares IWeiboHandler.Request.
 */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
