/*
 * Exercises ComicUpdatePageFragment, a grid of new comics that pages by pageIndex. The main test
 * loads 30 cells and pulls up for a second page of 30. It then pulls down to go back to the first
 * page and show the new-comic count, and taps the first cell. Other tests cover the offline retry,
 * a second visit served without a new list request, the end-of-list toast when there is no further
 * page, and ComicUpdatePageActivity hosting the fragment under its action bar.
 */
package com.obnevel.comics.activity.comicbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.read.view.ComicUpdatePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MoreComics;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicUpdatePageFragmentTest {
	/**
	 * Request path for the grid's page loads; received and last use it to look up the parameters
	 * sent there.
	 */
	private static final String LIST = "/manhuaserver/app/temp/getNewManhuas";

	@Before
	public void setUp() {
		TestPages.server();
	}

	/**
	 * Renders a fresh cell at position and returns the text of its left name label. This lets two
	 * fragment instances be compared by the comic they show first.
	 */
	private static String name(ComicUpdatePageFragment page, int position) {
		GridView grid = page.pullGridView.getRefreshableView();
		View cell = page.adapter.getView(position, null, grid);
		return ((TextView) cell.findViewById(R.id.tv_update_name_left)).getText().toString();
	}

	@Test(timeout = 60000)
	public void showsNewComicsPullsNextPageAndRefreshCountAndOpensAComic() {
		MoreComics.copies(1);
		ComicUpdatePageFragment page = TestPages.show(new ComicUpdatePageFragment());
		assertEquals(30, page.adapter.getCount());
		assertEquals(View.GONE, page.extralViewLayout.getVisibility());
		assertEquals("0", StubServer.received(LIST).get(0).get("pageIndex"));

		Pull.pull(page.pullGridView, false);
		assertEquals(60, page.adapter.getCount());
		// pageIndex starts at "0", so the second page is requested as "1".
		assertEquals("1", last(LIST).get("pageIndex"));

		PreferenceManager.setRefreshTime("update", 0);
		Pull.pull(page.pullGridView, true);
		// The count goes back to 30 from 60 because the pull-down reloads page 0 and replaces the
		// rows gathered so far.
		assertEquals(30, page.adapter.getCount());
		// This page asks for the total with origin "0", where the studio page sends "2".
		assertEquals("0", last("/manhuaserver/app/temp/totalNewManhuas").get("origin"));
		assertEquals(View.VISIBLE, page.linearUpdateCount.getVisibility());
		assertEquals("今日新增60本漫画", ((TextView) page.getView().findViewById(R.id.tv_update_count)).getText().toString());

		GridView grid = page.pullGridView.getRefreshableView();
		ComicsDetail first = page.data.get(0);
		// The cell view itself is clicked, not the grid item, so the click is handled by the
		// cell's own listener.
		page.adapter.getView(0, null, grid).performClick();
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		// Comics of origin 2 or 4 are expected to open the studio detail screen and all others
		// ComicDetailActivity. Either way the intent must carry the same comic id.
		Class<?> expected = first.origin == 2 || first.origin == 4 ? StudioComicsDetailActivity.class : ComicDetailActivity.class;
		assertEquals(expected.getName(), started.getComponent().getClassName());
		assertEquals(first.id, ((ComicsDetail) started.getSerializableExtra("comicDetail")).id);
	}

	@Test(timeout = 60000)
	public void offlineFirstLoadShowsRetryAndRetryFillsTheGrid() {
		StubServer.setOffline(true);
		ComicUpdatePageFragment page = TestPages.show(new ComicUpdatePageFragment());
		assertEquals(0, page.adapter.getCount());
		// With nothing loaded, both the extra layout and its retry button are visible.
		assertEquals(View.VISIBLE, page.extralViewLayout.getVisibility());
		assertEquals(View.VISIBLE, page.extralViewLayout.getButton().getVisibility());

		StubServer.setOffline(false);
		page.extralViewLayout.getButton().performClick();
		TestPages.settle();
		assertEquals(30, page.adapter.getCount());
		assertEquals(View.GONE, page.extralViewLayout.getVisibility());
	}

	@Test(timeout = 60000)
	public void secondVisitShowsTheCacheWithoutAsking() {
		ComicUpdatePageFragment page = TestPages.show(new ComicUpdatePageFragment());
		String newest = name(page, 0);
		// Records how many list requests have been made so far. An unchanged count after the
		// second fragment shows that it got its 30 cells without asking the server.
		int asked = StubServer.received(LIST).size();
		ComicUpdatePageFragment again = TestPages.show(new ComicUpdatePageFragment());
		assertEquals(30, again.adapter.getCount());
		assertEquals(newest, name(again, 0));
		assertEquals(asked, StubServer.received(LIST).size());
	}

	@Test(timeout = 60000)
	public void lastPageSaysItIsTheEnd() {
		ComicUpdatePageFragment page = TestPages.show(new ComicUpdatePageFragment());
		Pull.pull(page.pullGridView, false);
		// Without extra copies the pull-up adds nothing, so the count stays at 30 and the toast
		// reports the end of the list.
		assertEquals(30, page.adapter.getCount());
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
	}

	@Test(timeout = 60000)
	public void updatePageActivityHostsTheGrid() {
		// setup takes the activity through create, start and resume, so its fragment is attached
		// and has begun loading before settle.
		ComicUpdatePageActivity activity = Robolectric.buildActivity(ComicUpdatePageActivity.class).setup().get();
		TestPages.settle();
		ComicUpdatePageFragment page = (ComicUpdatePageFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.comic_update_page);
		assertEquals(30, page.adapter.getCount());
		assertEquals(activity.getString(R.string.tab_title_new_update),
				((TextView) activity.findViewById(R.id.actionbar_center)).getText().toString());
		// The left action bar button must finish the activity.
		activity.findViewById(R.id.actionbar_left).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns the parameters of the most recent request to path. received must already hold at
	 * least one request, because an empty list makes get(-1) throw IndexOutOfBoundsException.
	 */
	private static java.util.Map<String, String> last(String path) {
		java.util.List<java.util.Map<String, String>> l = StubServer.received(path);
		return l.get(l.size() - 1);
	}
}
