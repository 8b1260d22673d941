/*
 * Starts ComicListActivity in its two modes. As a topic list it shows the title in the left action
 * bar and loads 30 comics for topic 1. When scrolled to the end it loads 5 more as a second page,
 * then opens the matching detail screen for the first comic and finishes from the left button. As
 * a category list opened offline it shows the no-network text. A retry online then loads 10 comics
 * for category 2, and the first row shows the first comic's name.
 */
package com.obnevel.comics.activity.comiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.bean.ComicsDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MoreComics;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicListActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	/**
	 * Builds the activity from intent through create, start and resume, and settles so its
	 * fragment's first load is done.
	 */
	private static ComicListActivity open(Intent intent) {
		ComicListActivity activity = Robolectric.buildActivity(ComicListActivity.class, intent).setup().get();
		TestPages.settle();
		return activity;
	}

	/** Scrolls to the end of the list, as a finger does, so the list asks for the next page. */
	private static void scrollToEnd(PullListView list) {
		list.setSelection(list.getCount() - 1);
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(400);
		}
		// Reports the idle scroll state by hand after scrolling. The assertions that follow expect
		// the list to have asked for the next page by then.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestPages.settle();
	}

	@Test(timeout = 60000)
	public void topicListShowsItsComicsPagesOnAndOpensADetail() {
		MoreComics.copies(4);
		BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The arguments are the id, the title and the mode; "topic" puts ComicTopicListFragment in
		// the container.
		ComicListActivity.start(caller, 1, "新年特辑", "topic");
		ComicListActivity activity = open(shadowOf(caller).getNextStartedActivity());
		ComicTopicListFragment list = (ComicTopicListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.topic_comic_list_container);
		assertEquals("新年特辑", ((TextView) activity.findViewById(R.id.actionbar_left)).getText().toString());
		assertEquals(30, list.adapter.getCount());
		assertEquals("1", StubServer.received("/manhuaserver/app/temp/getTopicManhuas").get(0).get("topicId"));

		scrollToEnd(list.listView);
		assertEquals(35, list.adapter.getCount());
		// The second request, index 1 in received, asks for pageIndex "1".
		assertEquals("1", StubServer.received("/manhuaserver/app/temp/getTopicManhuas").get(1).get("pageIndex"));

		ComicsDetail first = list.topics.get(0);
		list.listView.performItemClick(list.adapter.getView(0, null, list.listView), 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The same rule as the grids: origin 2 or 4 opens the studio detail and any other origin
		// opens ComicDetailActivity.
		Class<?> expected = first.origin == 2 || first.origin == 4 ? StudioComicsDetailActivity.class : ComicDetailActivity.class;
		assertEquals(expected.getName(), started.getComponent().getClassName());
		assertEquals(first.id, ((ComicsDetail) started.getSerializableExtra("comicDetail")).id);

		activity.findViewById(R.id.actionbar_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test(timeout = 60000)
	public void categoryListShowsItsComicsAndRetriesAfterAFailure() {
		StubServer.setOffline(true);
		// Built by hand with the same extras the classify page sends: the id, the name and
		// "classify" as the mode.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicListActivity.class);
		intent.putExtra("classifyID", 2);
		intent.putExtra("classifyName", "恋爱");
		intent.putExtra("from", "classify");
		ComicListActivity activity = open(intent);
		ComicClassifyListFragment list = (ComicClassifyListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.topic_comic_list_container);
		assertEquals(0, list.adapter.getCount());
		// The offline error shows the no_network string in the extra view.
		assertEquals(activity.getString(R.string.no_network), list.extralView.getTextView().getText().toString());

		StubServer.setOffline(false);
		list.extralView.getButton().performClick();
		TestPages.settle();
		assertEquals(10, list.adapter.getCount());
		// The category id goes out as the classifyId parameter.
		assertEquals("2", StubServer.received("/manhuaserver/app/temp/getClassifyManhuas").get(0).get("classifyId"));
		ComicsDetail first = list.comics.get(0);
		TextView name = (TextView) list.adapter.getView(0, null, list.listView).findViewById(R.id.tv_comic_name);
		assertEquals(first.name, name.getText().toString());
	}
}
