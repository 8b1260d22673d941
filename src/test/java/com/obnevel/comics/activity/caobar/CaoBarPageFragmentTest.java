/*
 * Tests the caobar list page against the stub server and the per-process caobar cache. The first
 * test loads the list online and opens a detail screen from a row. The second fills the cache
 * through an online visit plus a closed caobar, then goes offline. It checks that the page falls
 * back to the cache and sends a closed caobar to the notice screen.
 */
package com.obnevel.comics.activity.caobar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.caobar.invalid.InvalidRemindActivity;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.nativecache.caobar.CaoBarCacheDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaoBarPageFragmentTest {

	@Before
	public void setUp() {
		// The stub server is reset first, so the counts below see only its starting data.
		TestPages.server();
		// The cache is one per process; each test starts from an empty one.
		CaoBarCacheDBManager cache = CaoBarCacheDBManager.getInstance(RuntimeEnvironment.getApplication());
		cache.clearTucaoCache("follw");
		cache.clearCache("caobar");
	}

	@Test(timeout = 60000)
	public void listShowsServerCaobarsAndTapOpensDetail() {
		CaoBarPageFragment page = TestPages.show(new CaoBarPageFragment());
		ListView list = page.mPullListView.getRefreshableView();
		// Six rows come from the server's list. Row 0 is the first, with its name and a follower
		// count of 3.
		assertEquals(6, page.mAdapter.getCount());
		View row = page.mAdapter.getView(0, null, list);
		assertEquals("龙骑传说吧", ((TextView) row.findViewById(R.id.caobar_name)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.caobar_follow_total)).getText().toString());

		// The position counts the list's header, so it is the adapter index plus one; the id is
		// the index itself.
		list.performItemClick(row, 1, 0);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(CaoBarDetailActivity.class.getName(), started.getComponent().getClassName());
		// The detail screen receives the clicked row's model as the serializable extra
		// caobarmodel, and row 0 is caobar 1.
		assertEquals(1, ((CaoBarModel) started.getSerializableExtra("caobarmodel")).caobarId);
	}

	@Test(timeout = 60000)
	public void offlineShowsTheCachedListAndAClosedCaobarOpensTheNotice() {
		// This first, online visit stores the six server caobars in the cache for the offline
		// visit below.
		TestPages.show(new CaoBarPageFragment());
		CaoBarModel closed = new CaoBarModel();
		closed.caobarName = "旧吧";
		// State N is what makes the click below open the notice screen instead of the detail.
		closed.state = "N";
		// Saved under the same table name that setUp clears.
		CaoBarCacheDBManager.getInstance(RuntimeEnvironment.getApplication()).saveCaoBar(closed, null, "caobar");
		StubServer.setOffline(true);
		CaoBarPageFragment page = TestPages.show(new CaoBarPageFragment());
		// Seven rows offline: the six cached from the first visit plus the closed one added by
		// hand.
		assertEquals(7, page.mAdapter.getCount());
		assertEquals(1, page.pageIndex);

		ListView list = page.mPullListView.getRefreshableView();
		// The closed caobar is the last row, index 6, clicked at position 7.
		list.performItemClick(page.mAdapter.getView(6, null, list), 7, 6);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(InvalidRemindActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("旧吧", started.getSerializableExtra("caobarname"));
		InvalidRemindActivity notice = Robolectric.buildActivity(InvalidRemindActivity.class, started).setup().get();
		assertEquals("“旧吧”已关闭", ((TextView) notice.findViewById(R.id.caobar_invalid_text)).getText().toString());
	}
}
