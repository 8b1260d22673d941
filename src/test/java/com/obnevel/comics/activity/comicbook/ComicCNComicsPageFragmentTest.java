/*
 * Opens ComicCNComicsPageFragment and checks that its first page holds 30 rows, all with origin 4,
 * and that the list request sent origin "4". It then pulls up at the end of the list to load 5
 * more rows and expects the end-of-list toast. Last, it renders and clicks the third row and reads
 * the studio detail intent that the click starts. That intent's ComicsDetail must match the row's
 * id and origin.
 */
package com.obnevel.comics.activity.comicbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.StudioListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MoreComics;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicCNComicsPageFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void showsGuomanPullsTheRestAndOpensTheStudioDetail() {
		MoreComics.copies(4);
		ComicCNComicsPageFragment page = TestPages.show(new ComicCNComicsPageFragment());
		// The count is 30 here and 35 after the pull-up below, so the second page adds 5 rows and
		// the end-of-list toast comes after it.
		assertEquals(30, page.mAdapter.getCount());
		for (StudioListModel m : page.mData) {
			assertEquals(4, m.origin);
		}
		// received keeps request parameters as strings, so the origin is compared as "4" and not
		// as an int.
		assertEquals("4", StubServer.received("/manhuaserver/app/temp/getAllStudioManhuas").get(0).get("origin"));

		Pull.pull(page.mPullToRefreshListView, false);
		assertEquals(35, page.mAdapter.getCount());
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

		ListView list = page.mPullToRefreshListView.getRefreshableView();
		View row = page.mAdapter.getView(2, null, list);
		StudioListModel third = page.mData.get(2);
		assertEquals(third.name, ((TextView) row.findViewById(R.id.tv_comic_name)).getText().toString());
		// Clicks the rendered third row; the assertions below expect the detail of mData index 2.
		list.performItemClick(row, 3, 2);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(StudioComicsDetailActivity.class.getName(), started.getComponent().getClassName());
		ComicsDetail detail = (ComicsDetail) started.getSerializableExtra("comicDetail");
		assertEquals(third.id, detail.id);
		assertEquals(4, detail.origin);
	}
}
