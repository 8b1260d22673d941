// Stand-in for the WeChat SDK (sign-in/share service, not rebuilt): the app is never installed; a reply Intent's extras become the handler's response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean registerApp(String id) {
				return false;
			}

			public int getWXAppSupportAPI() {
				return 0;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}

			// Only onResp is ever called, never onReq, unlike the SDK, which also passes WeChat's
			// own requests to onReq.
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_command_type"))
					return false;
				int type = intent.getIntExtra("_wxapi_command_type", 0);
				BaseResp resp;
				if (type == ConstantsAPI.COMMAND_SENDAUTH) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.token = intent.getStringExtra("_wxapi_sendauth_resp_token");
					resp = auth;
				} else {
					resp = new BaseResp(type);
				}
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
