/*
 * Opens ChapterListActivity through its own starter for comic 12 from source "sb". It checks that
 * the chapter-name request carried that id and source and that the list shows five chapters.
 * Selecting all updates the selection label, and starting the download resets it. Afterwards, five
 * download records must exist for comic 12 and "sb".
 */
package com.obnevel.comics.activity.comicchapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivityTest;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.UserDownLoadDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@After
	public void tearDown() throws Exception {
		// Waits for comic 12's downloads to end and drops the database singletons, so records made
		// here do not carry into other tests.
		ComicDetailActivityTest.leaveNoData(12);
	}

	@Test(timeout = 60000)
	public void sourceChaptersAreListedAndTheChosenOnesStartDownloading() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Source source = new Source();
		source.comicId = 12;
		source.name = "sb";
		source.origin = 1;
		source.comicName = "风之谷物语";
		// The starter only records an intent on the host activity, and the activity below is built
		// from that intent.
		ChapterListActivity.startChapterList(from, source);
		ChapterListActivity activity = Robolectric.buildActivity(ChapterListActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		TestPages.settle();

		Map<String, String> asked = StubServer.received("/manhuaserver/app/temp/getManhuaSectionNames").get(0);
		assertEquals("12", asked.get("id"));
		assertEquals("sb", asked.get("source"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(5, list.getAdapter().getCount());
		activity.findViewById(R.id.chapter_select_all).performClick();
		TextView info = (TextView) activity.findViewById(R.id.chapter_select_info);
		assertEquals("5话", info.getText().toString());
		activity.findViewById(R.id.chapter_select_loader).performClick();
		// Starting the download resets the selection label to its prompt text.
		assertEquals("选择需要下载章节", info.getText().toString());
		// Settles again so the download records are written before they are counted.
		TestPages.settle();

		List<LoaderModel> records = new UserDownLoadDao(activity).getLoaderModelList(12, "sb");
		assertEquals(5, records.size());
	}
}
