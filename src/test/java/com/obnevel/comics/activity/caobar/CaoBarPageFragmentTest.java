package com.obnevel.comics.activity.caobar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.bean.CaoBarModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaoBarPageFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void listShowsServerCaobarsAndTapOpensDetail() {
		CaoBarPageFragment page = TestPages.show(new CaoBarPageFragment());
		ListView list = page.mPullListView.getRefreshableView();
		assertEquals(6, page.mAdapter.getCount());
		View row = page.mAdapter.getView(0, null, list);
		assertEquals("龙骑传说吧", ((TextView) row.findViewById(R.id.caobar_name)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.caobar_follow_total)).getText().toString());

		list.performItemClick(row, 1, 0);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(CaoBarDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, ((CaoBarModel) started.getSerializableExtra("caobarmodel")).caobarId);
	}

	@Test(timeout = 60000)
	public void offlineShowsTheCachedList() {
		TestPages.show(new CaoBarPageFragment());
		StubServer.setOffline(true);
		CaoBarPageFragment page = TestPages.show(new CaoBarPageFragment());
		assertEquals(6, page.mAdapter.getCount());
		assertEquals(1, page.pageIndex);
	}
}
