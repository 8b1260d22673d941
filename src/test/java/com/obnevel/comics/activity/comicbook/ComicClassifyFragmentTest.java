/*
 * Starts ComicClassifyFragment with the server offline and expects an empty list with the retry
 * button shown. It then goes online, clicks retry and expects six categories. The third category
 * row is rendered, checked by name and clicked. The intent it starts must open ComicListActivity
 * with that category's id, its name and a from value of "classify".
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
public class ComicClassifyFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void offlineShowsRetryAndRetryListsCategoriesThatOpenTheirList() {
		StubServer.setOffline(true);
		ComicClassifyFragment page = TestPages.show(new ComicClassifyFragment());
		View retry = page.getView().findViewById(R.id.preload_btn);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// Nothing is listed while offline, so in this test the retry button is the only way back
		// to data.
		assertEquals(0, page.adapter.getCount());

		StubServer.setOffline(false);
		retry.performClick();
		TestPages.settle();
		assertEquals(6, page.adapter.getCount());
		// findViewById returns null here, not a GONE view, because after a successful load the
		// retry view is no longer in the hierarchy.
		assertEquals(null, page.getView().findViewById(R.id.preload_btn));

		ListView list = (ListView) page.getView().findViewById(R.id.lv_classify);
		View row = page.adapter.getView(2, null, list);
		assertEquals("搞笑", ((TextView) row.findViewById(R.id.tv_classify_name)).getText().toString());
		list.performItemClick(row, 3, 2);
		Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(ComicListActivity.class.getName(), started.getComponent().getClassName());
		// -1 is only the default for a missing extra, so this assertion fails if classifyID was
		// never put.
		assertEquals(3, started.getIntExtra("classifyID", -1));
		assertEquals("搞笑", started.getStringExtra("classifyName"));
		assertEquals("classify", started.getStringExtra("from"));
	}
}
