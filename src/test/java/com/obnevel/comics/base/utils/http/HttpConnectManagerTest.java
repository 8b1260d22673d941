/*
 * Tests of the HTTP layer. The first makes a ComicUpdateApi call through the stub server. The
 * second posts a Request straight through HttpConnectManager to a port with no listener. The third
 * runs JsonParser on bodies that do not fit the model. Capture is the listener for the async
 * cases: its latch lets the test thread wait up to 20 seconds for onResponse, and it keeps the url
 * and the parsed data it was given.
 */
package com.obnevel.comics.base.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnevel.comics.core.api.ComicUpdateApi;
import com.obnevel.comics.core.mapping.MapUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectManagerTest {

	static class Capture implements OnRequestListener {
		final CountDownLatch done = new CountDownLatch(1);
		String url;
		/**
		 * "unset" differs from null, so a null after await shows the listener was called with null
		 * data rather than never called.
		 */
		Object data = "unset";

		@Override
		public void onResponse(String url, int id, Object data, int status, Request request, Map<String, String> headers) {
			this.url = url;
			this.data = data;
			done.countDown();
		}

		void await() throws InterruptedException {
			assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
		}
	}

	@Test
	public void updateListPostsBaseParamsAndParsesReply() throws Exception {
		StubServer.startForTests();
		StubServer.reset();
		Capture capture = new Capture();
		new ComicUpdateApi(capture).requestComicsUpdateList(1, 6);
		capture.await();

		// assertSame requires the identical String object, not just equal text.
		assertSame("http://api.example/manhuaserver/app/temp/getManhuaList", capture.url);
		MapUpdate update = (MapUpdate) capture.data;
		assertTrue(update.ok);
		assertEquals(6, update.data.list.size());
		List<Map<String, String>> got = StubServer.received("/manhuaserver/app/temp/getManhuaList");
		assertEquals(1, got.size());
		// Besides the pageSize 6 passed by the call, the post carries the base params platform,
		// appVersion and deviceId.
		assertEquals("android", got.get(0).get("platform"));
		assertTrue(got.get(0).containsKey("appVersion"));
		assertTrue(got.get(0).containsKey("deviceId"));
		assertEquals("6", got.get(0).get("pageSize"));
	}

	@Test
	public void closedPortReachesListenerAsNull() throws Exception {
		// Binding port 0 gets a free port from the OS. Closing it at once leaves a port with no
		// listener, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Capture capture = new Capture();
		Request request = new Request("http://127.0.0.1:" + port + "/manhuaserver/app/temp/getManhuaList");
		request.setOnRequestListener(capture);
		request.setParser(new JsonParser(MapUpdate.class, false));
		HttpConnectManager.getInstance(null).doPost(request, new HashMap<String, String>());
		capture.await();

		assertSame(request.getUrl(), capture.url);
		// A refused connection still reaches the listener, with the request's own url and null
		// data.
		assertNull(capture.data);
	}

	@Test
	public void unparsableBodyParsesToNull() {
		// Text that is not JSON parses to null rather than throwing. The parser built with the
		// flag true returns non-null for a one-element array whose object has an extra field.
		Object parsed = new JsonParser(MapUpdate.class).parseData("<html>");
		assertNull(parsed);
		assertFalse(new JsonParser(MapUpdate.class, true).parseData("[{\"ok\":true,\"extra\":1}]") == null);
	}
}
