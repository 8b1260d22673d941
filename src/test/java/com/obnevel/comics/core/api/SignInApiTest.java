/*
 * signIn wraps one SignInApi call that passes only the id, with null for every other argument. It
 * captures whatever the listener receives and returns it cast to MapUserInfo after settle. The
 * test signs in user 1 and checks both the reply and the posted fields, then tries user 99, whom
 * the stub server refuses with 用户不存在.
 */
package com.obnevel.comics.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obnevel.comics.TestPages;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.mapping.MapUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The silent re-sign-in at start: SignInApi.signIn with the stored user id only. */
@RunWith(RobolectricTestRunner.class)
public class SignInApiTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	static MapUserInfo signIn(String id) {
		// An AtomicReference lets the anonymous listener set a value the enclosing method reads
		// afterwards, which a plain local variable could not.
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		new SignInApi(new OnRequestListener() {
			public void onResponse(String url, int rid, Object data, int status, Request request,
					Map<String, String> headers) {
				answer.set(data);
			}
		}).signIn(id, null, null, null, null);
		TestPages.settle();
		// If the listener has not been called by the time settle returns, this is null, and the
		// caller's first field access fails.
		return (MapUserInfo) answer.get();
	}

	@Test(timeout = 60000)
	public void storedIdSignsInAgainAndUnknownIdIsRefused() {
		MapUserInfo info = signIn("1");
		assertTrue(info.ok);
		assertEquals("小明", info.data.nick);
		assertNotNull(info.data.session);
		Map<String, String> sent = StubServer.received("/manhuaserver/app/temp/login").get(0);
		assertEquals("1", sent.get("id"));
		// With only an id given, no openid key is posted at all.
		assertFalse(sent.containsKey("openid"));
		MapUserInfo refused = signIn("99");
		assertFalse(refused.ok);
		assertEquals("用户不存在", refused.reason);
	}
}
