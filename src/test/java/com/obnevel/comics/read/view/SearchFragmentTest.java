/*
 * Tests the search screen against StubServer. It covers the hot grid, keyword search sent to
 * taoManhuas with paging by pull, reporting an opened result as hot, and the empty result view.
 * The search helper types the keyword into page.input, clicks search_go, settles and returns the
 * result fragment found at R.id.search_result. StubServer.received lists each request's parameters
 * in the order sent.
 */
package com.obnevel.comics.read.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicbook.Pull;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.read.bean.SearchResultData.DataType;
import com.obnevel.comics.widget.ExtralViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.MoreComics;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	/**
	 * Path of the paged keyword search; its pageIndex and keyValue parameters are checked below.
	 */
	private static final String TAO = "/manhuaserver/app/temp/taoManhuas";

	@Before
	public void setUp() {
		TestPages.server();
	}

	/**
	 * Callers read the result fragment's counts straight away, which relies on the settle having
	 * run first.
	 */
	private SearchResultFragment search(SearchFragment page, String keyword) {
		page.input.setText(keyword);
		page.getView().findViewById(R.id.search_go).performClick();
		TestPages.settle();
		return (SearchResultFragment) page.getActivity().getSupportFragmentManager().findFragmentById(R.id.search_result);
	}

	@Test(timeout = 60000)
	public void hotGridShowsTheServersHotList() {
		SearchFragment page = TestPages.show(new SearchFragment());
		SearchHotFragment hot = (SearchHotFragment) page.getActivity().getSupportFragmentManager().findFragmentById(R.id.search_hot);
		assertTrue(hot.adapter.getCount() > 0);

		ComicsDetail first = (ComicsDetail) hot.adapter.getItem(0);
		int count = hot.adapter.getCount();

		// the grid has no refresh listener: a pull ends at once, with no refreshing text left
		PullToRefreshGridView grid = (PullToRefreshGridView) hot.getView().findViewById(R.id.search_hot_gridview);
		// After the pull, the grid's first child must be GONE. The count must not change, and
		// assertSame requires the very same first object, so even an equal reloaded item would
		// fail.
		Pull.pull(grid, true);
		assertEquals(View.GONE, grid.getChildAt(0).getVisibility());
		assertEquals(count, hot.adapter.getCount());
		assertSame(first, hot.adapter.getItem(0));

		hot.adapter.getView(0, null, new FrameLayout(page.getActivity())).performClick();
		Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(first.origin == 2 || first.origin == 4 ? StudioComicsDetailActivity.class.getName()
				: ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void keywordSearchListsSectionsAndPullLoadsTheNextPage() {
		MoreComics.copies(7);
		SearchFragment page = TestPages.show(new SearchFragment());
		SearchResultFragment result = search(page, "之");

		// first page: 20 of 24 hits, 8 of 淘漫画 then 12 of 汉化组, each under its header
		assertEquals(22, result.adapter.getCount());
		assertEquals(DataType.title, result.results.get(0).type);
		assertEquals(page.getString(R.string.title_taomanhua), result.results.get(0).title);
		assertEquals("风之谷物语", result.results.get(1).detail.name);
		assertEquals(page.getString(R.string.title_hanhuazu), result.results.get(9).title);
		// Paging starts at 1, and keyValue is the keyword exactly as typed.
		assertEquals("1", StubServer.received(TAO).get(0).get("pageIndex"));
		assertEquals("之", StubServer.received(TAO).get(0).get("keyValue"));

		// a failed next page is asked again by the next pull (M-13); it continues the 汉化组 section
		StubServer.setOffline(true);
		result.onRefresh();
		TestPages.settle();
		StubServer.setOffline(false);
		result.onRefresh();
		TestPages.settle();
		List<Map<String, String>> sent = StubServer.received(TAO);
		assertEquals("2", sent.get(sent.size() - 1).get("pageIndex"));
		// 26 = 22 + the 4 remaining hits (24 - 20). They continue the second section with no new
		// title row, so row 22 is content.
		assertEquals(26, result.adapter.getCount());
		assertEquals(DataType.content, result.results.get(22).type);

		// All 24 hits are shown, so a further pull only gives the isbottom toast and adds no rows.
		result.onRefresh();
		TestPages.settle();
		assertEquals(page.getString(R.string.isbottom), ShadowToast.getTextOfLatestToast());
		assertEquals(26, result.adapter.getCount());
	}

	@Test(timeout = 60000)
	public void openingAResultReportsItHotAndOpensTheDetail() {
		SearchFragment page = TestPages.show(new SearchFragment());
		SearchResultFragment result = search(page, "之");
		ListView list = (ListView) result.getView().findViewById(android.R.id.list);
		// Adapter row 0 is the first section's title, so the ListView's header count + 1 lands on
		// the first comic. The addManhuaHot request must carry that comic's id, "12".
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(null, row, 0);
		TestPages.settle();

		assertEquals("12", StubServer.received("/manhuaserver/app/temp/addManhuaHot").get(0).get("id"));
		Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void emptyKeywordResultShowsTheEmptyView() {
		SearchFragment page = TestPages.show(new SearchFragment());
		SearchResultFragment result = search(page, "没有这部漫画");
		ExtralViewLayout empty = (ExtralViewLayout) result.getView().findViewById(R.id.search_result_extral);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The empty view shows the data_empty text. The adapter holds 0 rows, so no section title
		// is added when there are no hits.
		assertEquals(page.getString(R.string.data_empty), ((TextView) empty.getTextView()).getText().toString());
		assertEquals(0, result.adapter.getCount());
	}
}
