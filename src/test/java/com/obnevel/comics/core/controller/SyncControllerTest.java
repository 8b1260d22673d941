/*
 * Tests of SyncController's favourites and history sync after a guest signs in.
 * MyHistoryActivityTest supplies signIn, signOut and read, and setUp and tearDown both sign out so
 * no test inherits a user. await registers a listener on the SyncController singleton, runs the
 * start action, waits up to 20 seconds for a completion of the given type, then unregisters. The
 * checks cover what reached StubServer and what the local DAOs hold afterwards, including the case
 * where the upload cannot connect.
 */
package com.obnevel.comics.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.my.view.history.MyHistoryActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncControllerTest {

	@Before
	public void setUp() {
		TestPages.server();
		MyHistoryActivityTest.signOut();
	}

	/**
	 * The listener is registered before start runs, so a completion that arrives at once is not
	 * missed. Completions of any other type are ignored.
	 */
	private static void await(int type, Runnable start) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final int expected = type;
		SyncController.SyncCompleteListener listener = new SyncController.SyncCompleteListener() {
			@Override
			public void onSyncComplete(int t) {
				if (t == expected) {
					done.countDown();
				}
			}
		};
		SyncController.instance().registerSyncLoadListener(listener);
		start.run();
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// The controller is a singleton, so the listener is removed once the wait succeeds.
		SyncController.instance().unRegisterSyncLoadListener(listener);
	}

	@After
	public void tearDown() {
		MyHistoryActivityTest.signOut();
	}

	@Test(timeout = 60000)
	public void favouritesSyncUploadsGuestFavouritesAndKeepsTheServers() throws Exception {
		ComicsDetail guest = new ComicsDetail();
		guest.id = 7;
		guest.name = "漫画7";
		guest.source = new ArrayList<Source>();
		// Comic 7 is added to favourites before signIn; getAllCollectIds(0) reads it back further
		// down.
		new CollectionsDao(ComicsApplication.getAppContext()).addOrUpdateCollections(guest, false);
		MyHistoryActivityTest.signIn();

		await(SyncController.TYPE_COLLECTION, new Runnable() {
			@Override
			public void run() {
				SyncController.instance().startSyncFavorite();
			}
		});

		List<Map<String, String>> uploads = StubServer.received("/manhuaserver/app/temp/syncCollect");
		assertEquals(1, uploads.size());
		// ids is a comma-joined list. Splitting it and checking membership avoids depending on
		// order or on the other ids sent.
		assertTrue(java.util.Arrays.asList(uploads.get(0).get("ids").split(",")).contains("7"));
		assertEquals("1", uploads.get(0).get("id"));
		Set<Integer> ids = new HashSet<Integer>();
		for (ComicsDetail detail : SyncController.instance().getLocalFavoritesComics()) {
			ids.add(detail.id);
		}
		// Ids 1, 2 and 5 do not come from the guest, who added only 7, so the local list
		// afterwards holds both sets.
		assertTrue(ids.containsAll(java.util.Arrays.asList(1, 2, 5, 7)));
		// accepted by the server, the guest's own rows are gone
		assertTrue(new CollectionsDao(ComicsApplication.getAppContext()).getAllCollectIds(0).isEmpty());
	}

	@Test(timeout = 60000)
	public void guestFavouritesStayWhenTheUploadFails() throws Exception {
		ComicsDetail guest = new ComicsDetail();
		guest.id = 7;
		guest.name = "漫画7";
		guest.source = new ArrayList<Source>();
		CollectionsDao dao = new CollectionsDao(ComicsApplication.getAppContext());
		dao.addOrUpdateCollections(guest, false);
		MyHistoryActivityTest.signIn();
		// The upload is made unreachable by pointing http.proxyPort at a port that was free and is
		// now closed. The finally block restores the saved value.
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			await(SyncController.TYPE_COLLECTION, new Runnable() {
				@Override
				public void run() {
					SyncController.instance().startSyncFavorite();
				}
			});
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		// After the failed upload, the guest's favourite 7 is still the only id read back for 0.
		assertEquals(java.util.Arrays.asList(7), dao.getAllCollectIds(0));
	}

	@Test(timeout = 60000)
	public void historySyncUploadsGuestReadingAndKeepsTheServers() throws Exception {
		// Comic 9 is read before signIn. The upload's data field then carries it as the JSON pair
		// "comicId":9.
		MyHistoryActivityTest.read(9);
		MyHistoryActivityTest.signIn();

		await(SyncController.TYPE_READER, new Runnable() {
			@Override
			public void run() {
				SyncController.instance().startSyncHistory();
			}
		});

		List<Map<String, String>> uploads = StubServer.received("/manhuaserver/app/temp/syncHistory");
		assertEquals(1, uploads.size());
		assertTrue(uploads.get(0).get("data").contains("\"comicId\":9"));
		Set<Integer> ids = new HashSet<Integer>();
		// User 1's history holds comic 1, which the guest never read, alongside the uploaded comic
		// 9.
		for (Source source : new ReadHistoryDao(ComicsApplication.getAppContext()).getHistoryList(1)) {
			ids.add(source.comicId);
		}
		assertTrue(ids.contains(1) && ids.contains(9));
	}
}
