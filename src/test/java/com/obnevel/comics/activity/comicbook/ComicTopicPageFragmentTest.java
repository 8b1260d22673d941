/*
 * Checks ComicTopicPageFragment online and offline. Online it lists four topics and renders the
 * second row with its name and comic count. A click on that row must start ComicListActivity with
 * topic id 2, the topic's name and a from value of "topic". Offline, the first visit shows only
 * the retry button. After a successful retry, a second fragment built offline still shows the four
 * topics with no error layout.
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
import com.obnevel.comics.activity.comiclist.ComicListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicTopicPageFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void showsTopicsAndATapOpensTheTopicList() {
		ComicTopicPageFragment page = TestPages.show(new ComicTopicPageFragment());
		ListView list = (ListView) page.getView().findViewById(R.id.lv_topic);
		assertEquals(4, page.adapter.getCount());
		View row = page.adapter.getView(1, null, list);
		assertEquals("国漫精选", ((TextView) row.findViewById(R.id.tv_classify_name)).getText().toString());
		// The count label shows the topic's comic count, 7 here, inside fixed text.
		assertEquals("7本漫画", ((TextView) row.findViewById(R.id.tv_classify_count)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(ComicListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("topicID", -1));
		assertEquals("国漫精选", started.getStringExtra("topicName"));
		assertEquals("topic", started.getStringExtra("from"));
	}

	@Test(timeout = 60000)
	public void offlineShowsRetryThenTheCachedTopics() {
		StubServer.setOffline(true);
		ComicTopicPageFragment page = TestPages.show(new ComicTopicPageFragment());
		// The server is offline and nothing has been kept yet, so the adapter starts empty.
		assertEquals(0, page.adapter.getCount());
		assertEquals(View.VISIBLE, page.extralViewLayout.getButton().getVisibility());

		StubServer.setOffline(false);
		page.extralViewLayout.getButton().performClick();
		TestPages.settle();
		assertEquals(4, page.adapter.getCount());
		assertEquals(View.GONE, page.extralViewLayout.getVisibility());

		// With the server offline again and a new fragment built, no request can succeed. The four
		// topics below can only come from what the earlier successful load kept.
		StubServer.setOffline(true);
		ComicTopicPageFragment again = TestPages.show(new ComicTopicPageFragment());
		assertEquals(4, again.adapter.getCount());
		assertEquals(View.GONE, again.extralViewLayout.getVisibility());
	}
}
