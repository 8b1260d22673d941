/*
 * Covers the favourites grid and favourite syncing, using the stub server and the signed-in user
 * 1. The first test seeds the local collections store, then opens a cover and deletes another in
 * delete mode. It checks the grid, the store and the single deleteSync request. The second test
 * collects comic 16 from the detail page and checks that one syncCollect request was sent. It then
 * confirms that a refresh keeps the comic, and that collecting again while signed out sends
 * nothing.
 */
package com.obnevel.comics.my.view.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.my.view.history.MyHistoryActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
		MyHistoryActivityTest.signOut();
	}

	@After
	public void tearDown() {
		MyHistoryActivityTest.signOut();
	}

	/** A favourite added as the comic detail page adds it. */
	private static void favourite(int comicId) {
		// Each favourite has one source, so the store receives the same detail shape the detail
		// page holds.
		ComicsDetail detail = new ComicsDetail();
		detail.id = comicId;
		detail.name = "漫画" + comicId;
		detail.source = new ArrayList<Source>();
		Source source = new Source();
		source.name = "sa";
		source.title = "甲站";
		source.time = 1422230400000L;
		detail.source.add(source);
		new CollectionsDao(ComicsApplication.getAppContext()).addOrUpdateCollections(detail, false);
	}

	/**
	 * Returns -1 when the comic is absent. The test uses that both to find a cover and to show it
	 * is gone.
	 */
	private static int position(ListAdapter adapter, int comicId) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((ComicsDetail) adapter.getItem(i)).id == comicId) {
				return i;
			}
		}
		return -1;
	}

	@Test(timeout = 60000)
	public void favouritesAreListedOpenedAndDeleted() {
		MyHistoryActivityTest.signIn();
		favourite(11);
		favourite(12);
		favourite(13);
		MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyFavoritesActivity.class)).setup().get();
		TestPages.settle();
		GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.favorit_pull_gridview)).getRefreshableView();
		ListAdapter adapter = grid.getAdapter();
		assertTrue(position(adapter, 11) >= 0 && position(adapter, 12) >= 0);
		// The count is read rather than assumed, since favourites other than the three added here
		// may also be listed.
		int before = adapter.getCount();
		// three covers a row
		assertEquals(3, grid.getNumColumns());
		// With three columns, the first and third children sit on the same row and so share a top
		// edge.
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());

		adapter.getView(position(adapter, 11), null, grid).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The opened detail page receives the clicked comic as a serialized ComicsDetail under
		// "comicDetail".
		assertEquals(11, ((ComicsDetail) opened.getSerializableExtra("comicDetail")).id);

		// In delete mode, a click on a cover removes that favourite instead of opening it.
		activity.findViewById(R.id.actionbar_right).performClick();
		adapter.getView(position(adapter, 12), null, grid).performClick();
		TestPages.settle();

		assertEquals(before - 1, adapter.getCount());
		assertEquals(-1, position(adapter, 12));
		assertFalse(new CollectionsDao(ComicsApplication.getAppContext()).getAllCollectIds(1).contains(12));
		List<Map<String, String>> deletes = StubServer.received("/manhuaserver/app/temp/deleteSync");
		assertEquals(1, deletes.size());
		assertEquals("12", deletes.get(0).get("ids"));
		// Type "1" is the value that marks a favourites delete here. The history test sends "2".
		assertEquals("1", deletes.get(0).get("type"));
	}

	@Test(timeout = 60000)
	public void aFavouriteAddedSignedInReachesTheServerAndSurvivesSync() {
		MyHistoryActivityTest.signIn();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ComicDetailActivity.startActivity(from, 16L);
		ActivityController<ComicDetailActivity> detail = Robolectric.buildActivity(ComicDetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup();
		TestPages.settle();
		detail.get().findViewById(R.id.btn_comicdetail_collect).performClick();
		TestPages.settle();
		List<Map<String, String>> sent = StubServer.received("/manhuaserver/app/temp/syncCollect");
		assertEquals(1, sent.size());
		assertEquals("16", sent.get(0).get("ids"));
		// The "id" field carries the signed-in user's id, 1.
		assertEquals("1", sent.get(0).get("id"));

		MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyFavoritesActivity.class)).setup().get();
		TestPages.settle();
		// This button refreshes the grid from the server.
		activity.findViewById(R.id.actionbar_right00).performClick();
		TestPages.settle();
		ListAdapter adapter = ((PullToRefreshGridView) activity.findViewById(R.id.favorit_pull_gridview)).getRefreshableView().getAdapter();
		// Comic 1 is never collected in this test. Seeing it listed next to 16 shows the refresh
		// brought in the server's favourites without dropping the local one.
		assertTrue(position(adapter, 1) >= 0 && position(adapter, 16) >= 0);

		MyHistoryActivityTest.signOut();
		detail.get().findViewById(R.id.btn_comicdetail_collect).performClick();
		TestPages.settle();
		// The count is still 1, so collecting while signed out sent no further syncCollect
		// request.
		assertEquals(1, StubServer.received("/manhuaserver/app/temp/syncCollect").size());
		detail.pause().stop().destroy();
	}
}
