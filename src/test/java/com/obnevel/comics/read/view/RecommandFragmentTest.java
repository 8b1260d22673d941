/*
 * Tests RecommandFragment, shown by TestPages.show against the stub server, through its three
 * child fragments for banners, updates and topics, found by their container ids. The tests check
 * the counts that the server's data gives and where taps on banners, topics and update cells lead.
 * They also check that the error overlay goes once the sections report, and that
 * BannerPagerAdapter shows items arriving after the pager was measured. Without a network, no
 * request is made until retry.
 */
package com.obnevel.comics.read.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.comiclist.ComicListActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.read.adapter.BannerPagerAdapter;
import com.obnevel.comics.read.bean.RecommandBannerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommandFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void recommendShowsBannerUpdatesAndTopicsFromServer() {
		RecommandFragment page = TestPages.show(new RecommandFragment());
		FragmentActivity activity = page.getActivity();
		RecommandTopFragmant top = (RecommandTopFragmant) activity.getSupportFragmentManager().findFragmentById(R.id.recommand_top);
		RecommandUpdateFragment update = (RecommandUpdateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.recommand_update);
		RecommandTopicsFragment topics = (RecommandTopicsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.recommand_topics);

		// The stub server gives 5 banners, 6 updated comics and 4 topics.
		assertEquals(5, top.pagerAdapter.getRealCount());
		assertEquals(6, update.updateAdapter.getCount());
		assertEquals(4, topics.adapter.getCount());
		// the loading overlay is gone once the sections reported
		assertEquals(1, ((android.view.ViewGroup) page.getView()).getChildCount());
	}

	@Test(timeout = 60000)
	public void bannerAndTopicTapsOpenWhatTheyName() {
		RecommandFragment page = TestPages.show(new RecommandFragment());
		FragmentActivity activity = page.getActivity();
		RecommandTopFragmant top = (RecommandTopFragmant) activity.getSupportFragmentManager().findFragmentById(R.id.recommand_top);
		RecommandTopicsFragment topics = (RecommandTopicsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.recommand_topics);
		RecommandUpdateFragment update = (RecommandUpdateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.recommand_update);

		// the pager starts at item 100 = the first banner, comic 2 of origin 2 (汉化组)
		FrameLayout parent = new FrameLayout(activity);
		// Built into a throwaway FrameLayout, so the banner can be clicked without laying out the
		// pager.
		View banner = (View) top.pagerAdapter.instantiateItem(parent, 100);
		banner.performClick();
		// Each call takes the most recently started intent, so every check sees only what the last
		// tap started.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(StudioComicsDetailActivity.class.getName(), opened.getComponent().getClassName());

		// topic 1 is a picture row: its picture opens the topic's comic list
		View row = topics.adapter.getView(0, null, parent);
		row.findViewById(R.id.recommand_topics_banner_img).performClick();
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComicListActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("topicID", 0));
		assertEquals("topic", opened.getStringExtra("from"));

		// an update cell opens the detail screen its origin names; "more" opens the update page
		ComicsDetail first = (ComicsDetail) update.updateAdapter.getItem(0);
		update.updateAdapter.getView(0, null, parent).performClick();
		opened = shadowOf(activity).getNextStartedActivity();
		// Origins 2 and 4 lead to the studio screen and all others to ComicDetailActivity; the
		// expected class follows the first cell's own origin.
		assertEquals(first.origin == 2 || first.origin == 4 ? StudioComicsDetailActivity.class.getName()
				: ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
		update.getView().findViewById(R.id.load_more).performClick();
		assertEquals(ComicUpdatePageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void sectionsThatLoadAfterAnEmptyOneHideItsErrorOverlay() {
		RecommandFragment page = TestPages.show(new RecommandFragment());
		RecommandTopicsFragment topics = (RecommandTopicsFragment) page.getActivity().getSupportFragmentManager().findFragmentById(R.id.recommand_topics);
		// a new round, in which the topics report that they have nothing before the others answer
		page.showProgress();
		page.loadAlldata();
		topics.handlerNoData(null);
		assertNotNull(page.getView().findViewById(R.id.preload_btn));
		// Once the other sections answer, the overlay and its retry button are removed.
		TestPages.settle();
		assertEquals(null, page.getView().findViewById(R.id.preload_btn));
	}

	/** As the banner section joins them: the pager gets its adapter, is laid out, then the banners come. */
	@Test(timeout = 60000)
	public void bannersThatComeAfterThePagerIsLaidOutAreShown() {
		// A bare FragmentActivity holds only the pager and its adapter, without the recommend
		// screen around them.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		BannerPagerAdapter adapter = new BannerPagerAdapter(activity);
		pager.setAdapter(adapter);
		activity.setContentView(pager);
		// Exact sizes of 480 by 200, so measuring lays the pager out without a window.
		int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		// Measured first while the adapter is still empty, so the items arrive after layout.
		pager.measure(width, height);
		RecommandBannerBean banner = new RecommandBannerBean();
		banner.name = "漫画1";
		adapter.setItems(java.util.Arrays.asList(banner));
		// The second measure must create page views from the new items.
		pager.measure(width, height);
		assertTrue(pager.getChildCount() > 0);
	}

	@Test(timeout = 60000)
	public void withoutNetworkTheErrorOverlayShowsAndRetryLoadsThePage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the page sees itself offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		RecommandFragment page = TestPages.show(new RecommandFragment());
		View retry = page.getView().findViewById(R.id.preload_btn);
		assertNotNull(retry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// While offline, the banner list is never requested from the server.
		assertEquals(0, StubServer.received("/manhuaserver/app/subject/getBannerList").size());

		// Retry is clicked with the network info still unset; after settling, the overlay is gone
		// and the topics hold the server's 4.
		retry.performClick();
		TestPages.settle();
		assertEquals(null, page.getView().findViewById(R.id.preload_btn));
		RecommandTopicsFragment topics = (RecommandTopicsFragment) page.getActivity().getSupportFragmentManager().findFragmentById(R.id.recommand_topics);
		assertEquals(4, topics.adapter.getCount());
	}
}
