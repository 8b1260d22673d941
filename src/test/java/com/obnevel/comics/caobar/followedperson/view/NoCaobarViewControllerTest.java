package com.obnevel.comics.caobar.followedperson.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.manage.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoCaobarViewControllerTest {
	private static final String FOLLOW = "/manhuaserver/app/caobar/follow";

	@Before
	public void setUp() {
		TestPages.server();
		PreferenceManager.setUserID(4);
	}

	@Test(timeout = 60000)
	public void checkedHotCaobarsAreFollowedOnceThenFinish() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		NoCaobarViewController controller = new NoCaobarViewController(activity, new Handler());
		final boolean[] finished = new boolean[1];
		controller.setFollowedFinishCallback(new NoCaobarViewController.Callback() {
			@Override
			public void finish() {
				finished[0] = true;
			}
		});
		controller.addViewTo(parent);
		List<CaoBarModel> hot = new ArrayList<CaoBarModel>();
		for (int id : new int[] { 1, 3, 5 }) {
			CaoBarModel m = new CaoBarModel();
			m.caobarId = id;
			m.caobarName = "吧" + id;
			hot.add(m);
		}
		controller.setData(hot);
		ListView list = (ListView) parent.findViewById(R.id.no_caobar_list);
		assertEquals(4, list.getAdapter().getCount());
		// Untick caobar 3, then follow the others.
		controller.onItemClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		Button follow = (Button) list.getAdapter().getView(3, null, list).findViewById(R.id.hot_caobar_follow_button);
		follow.performClick();
		assertFalse(follow.isEnabled());
		TestPages.settle();

		List<Map<String, String>> sent = StubServer.received(FOLLOW);
		assertEquals(2, sent.size());
		for (Map<String, String> p : sent) {
			assertEquals("4", p.get("accountId"));
			assertEquals("Y", p.get("state"));
			assertTrue("1".equals(p.get("caobarId")) || "5".equals(p.get("caobarId")));
		}
		assertTrue(finished[0]);
	}
}
