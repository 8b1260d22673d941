/*
 * Signs the user in through WeChat. onCreate registers the app with the WeChat API under the
 * configured app id, and a tap on the WeChat button sends an authorization request for the user's
 * profile.
 */
package com.obnevel.comics.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.config.AppConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 登录：向微信发起授权，结果由wxapi.WXEntryActivity接收，登录成功后关闭本页
 */
public class SignInAccountActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned the newest instance in onCreate, so it can be reached without holding a reference
	 * to the page.
	 */
	public static Activity activity;

	private IWXAPI wxApi;

	@Override
	public int addContentView() {
		return R.layout.sign_in_account_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.weixinAppId, true);
		// Registration happens before the click listener is attached, so a request can never be
		// sent from an unregistered API.
		wxApi.registerApp(AppConstants.weixinAppId);
		findViewById(R.id.sign_in_weixin).setOnClickListener(this);
	}

	@Override
	public void initActionBarView() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = getString(R.string.sign_in);
		mActionBarView.loadConfig(config);
	}

	/**
	 * Only the WeChat button has this listener, so any click means a sign-in request.
	 */
	@Override
	public void onClick(View v) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The WeChat SDK returns this state in its response, letting the receiver tell a sign-in
		// apart from other requests.
		req.state = "sign_in";
		wxApi.sendReq(req);
	}
}
