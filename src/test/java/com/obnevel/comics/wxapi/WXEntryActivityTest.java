/*
 * Checks the WeChat sign-in callback under Robolectric. reply() builds the Intent the WeChat app
 * would send back, with command type, auth code and error code extras, and each test builds
 * WXEntryActivity from it. The success test starts at MyShelfFragment's signed-out nick and opens
 * SignInAccountActivity from the recorded intent. It then checks the login request StubServer
 * received, the stored user id and nick, exactly one UserInfoNotifier update, the sign-in screen
 * finishing and the shelf's refreshed nick. The failure test checks the cancel toast, and that an
 * offline server stores no user.
 */
package com.obnevel.comics.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.user.SignInAccountActivity;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.notify.UserInfoNotifier;
import com.obnevel.comics.my.view.MyShelfFragment;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	/** The WeChat app answers the sign-in screen's request with an Intent to WXEntryActivity. */
	static Intent reply(int errCode, String code) {
		// code may be null, as for a cancelled sign-in, where no auth code comes back.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
		intent.putExtra("_wxapi_sendauth_resp_token", code);
		intent.putExtra("_wxapi_baseresp_errcode", errCode);
		return intent;
	}

	/**
	 * Settles up to 10 rounds, stopping at the first toast; with none after 10 it just returns,
	 * and the toast assertion that follows fails.
	 */
	static void awaitToast() {
		for (int i = 0; i < 10 && ShadowToast.getLatestToast() == null; i++) {
			TestPages.settle();
		}
	}

	/** The user cache is a singleton that outlives the test's application. */
	@After
	public void tearDown() {
		UserManager.instance().setUserInfo(null);
	}

	@Test(timeout = 60000)
	public void weixinCallbackSignsInAndStoresTheUser() {
		MyShelfFragment shelf = TestPages.show(new MyShelfFragment(new Object[0]));
		TextView nick = (TextView) shelf.getView().findViewById(R.id.tv_nick);
		assertEquals(shelf.getString(R.string.no_login), nick.getText().toString());
		shelf.getView().findViewById(R.id.user_info_layout).performClick();
		Intent toSignIn = Shadows.shadowOf(shelf.getActivity()).getNextStartedActivity();
		ActivityController<SignInAccountActivity> signIn = Robolectric.buildActivity(SignInAccountActivity.class, toSignIn).setup();
		// Robolectric runs no WeChat app, so its answer is played by building WXEntryActivity from
		// reply().
		signIn.get().findViewById(R.id.sign_in_weixin).performClick();
		final AtomicInteger notified = new AtomicInteger();
		Observer observer = new Observer() {
			public void update(Observable o, Object arg) {
				notified.incrementAndGet();
			}
		};
		// Registered before the callback so its one notification is counted, and removed in
		// finally so it does not stay on the singleton notifier for later tests.
		UserInfoNotifier.getInstance().addObserver(observer);
		try {
			// The assertions below expect the stub server to turn code wx-code-2 into union id
			// wx-unionid-2 and user 2 with nick 阿花.
			Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_OK, "wx-code-2")).setup();
			awaitToast();
		} finally {
			UserInfoNotifier.getInstance().deleteObserver(observer);
		}
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> logins = StubServer.received("/manhuaserver/app/temp/login");
		assertEquals(1, logins.size());
		assertEquals("wx-unionid-2", logins.get(0).get("openid"));
		assertEquals("weixin", logins.get(0).get("type"));
		assertEquals(2, PreferenceManager.getUserID());
		assertEquals("阿花", PreferenceManager.getUserNick());
		UserInfoModel user = UserManager.instance().getUserInfo();
		assertEquals("阿花", user.nick);
		assertNotNull(user.session);
		assertEquals(1, notified.get());
		assertTrue(signIn.get().isFinishing());
		// One more settle lets the shelf apply the update before its nick is read.
		TestPages.settle();
		assertEquals("阿花", nick.getText().toString());
	}

	@Test(timeout = 60000)
	public void cancelledOrFailedSignInStoresNothing() {
		Robolectric.buildActivity(SignInAccountActivity.class).setup();
		Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errcode_cancel),
				ShadowToast.getTextOfLatestToast());
		// Cleared so awaitToast waits for the failure toast instead of returning at once on the
		// cancel toast.
		ShadowToast.reset();
		StubServer.setOffline(true);
		Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_OK, "wx-code-1")).setup();
		awaitToast();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, PreferenceManager.getUserID());
		assertFalse(StubServer.received("/manhuaserver/app/temp/login").size() > 0);
	}
}
