/*
 * Covers ComicStudioPageFragment in two cases. Offline, the first load leaves the adapter empty
 * behind a visible retry button. Once online, retry fills eight studio rows of origin 2, and
 * clicking the first row opens its studio detail. In the second case the stored "studio" refresh
 * time is reset to 0, and a pull-down must then query totalNewManhuas with origin "2", show the
 * update-count bar and keep the list at eight rows.
 */
package com.obnevel.comics.activity.comicbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.StudioListModel;
import com.obnevel.comics.core.manage.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicStudioPageFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void offlineFirstLoadShowsRetryAndRetryFillsTheStudioList() {
		StubServer.setOffline(true);
		ComicStudioPageFragment page = TestPages.show(new ComicStudioPageFragment());
		assertEquals(0, page.mAdapter.getCount());
		assertEquals(View.VISIBLE, page.mExtralViewLayout.getButton().getVisibility());

		StubServer.setOffline(false);
		page.mExtralViewLayout.getButton().performClick();
		TestPages.settle();
		assertEquals(8, page.mAdapter.getCount());
		// After a successful retry the whole extra layout is hidden, not just its button.
		assertEquals(View.GONE, page.mExtralViewLayout.getVisibility());
		for (StudioListModel m : page.mData) {
			assertEquals(2, m.origin);
			// Every row must carry a non-empty studio name, so a row with an empty name fails
			// here.
			assertTrue(m.studioName.length() > 0);
		}

		ListView list = page.mPullToRefreshListView.getRefreshableView();
		list.performItemClick(page.mAdapter.getView(0, null, list), 1, 0);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(StudioComicsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(page.mData.get(0).id, ((ComicsDetail) started.getSerializableExtra("comicDetail")).id);
	}

	@Test(timeout = 60000)
	public void pullDownShowsTheNewStudioComicsCount() {
		ComicStudioPageFragment page = TestPages.show(new ComicStudioPageFragment());
		// This is set after the page has loaded, and the assertions below expect the pull-down
		// that follows to ask for the new-comics total.
		PreferenceManager.setRefreshTime("studio", 0);
		Pull.pull(page.mPullToRefreshListView, true);
		assertEquals("2", StubServer.received("/manhuaserver/app/temp/totalNewManhuas").get(0).get("origin"));
		assertEquals(View.VISIBLE, page.mLinearUpdateCount.getVisibility());
		// The count is still 8 after the refresh, so the pull-down replaces the rows instead of
		// adding to them.
		assertEquals(8, page.mAdapter.getCount());
	}
}
