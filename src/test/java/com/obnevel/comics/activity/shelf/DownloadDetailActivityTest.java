/*
 * Drives DownloadDetailActivity under Robolectric against the stub server, with download records
 * made by MyDownloadActivityTest.download on stores reset before each test. One test ticks a
 * chapter, checks the colours as drawn, deletes the chapter and checks the list, the stored
 * records and the image files. Another opens a stored chapter in the reader while offline. A third
 * checks that the destroyed activity can be collected.
 */
package com.obnevel.comics.activity.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.loader.LoaderManagerTest;
import com.obnevel.comics.my.view.download.MyDownloadActivityTest;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.reader.view.ReaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// The server is started before the stores are reset, and each test then fills its own
		// downloads.
		TestPages.server();
		LoaderManagerTest.freshStores();
	}

	/** Opened as the download list opens it. */
	private static ActivityController<DownloadDetailActivity> screen(int comicId) {
		// Only id and name are set; the detail goes in the comicDetail extra.
		ComicsDetail detail = new ComicsDetail();
		detail.id = comicId;
		detail.name = "漫画" + comicId;
		Intent intent = new Intent(ComicsApplication.getAppContext(), DownloadDetailActivity.class);
		intent.putExtra("comicDetail", detail);
		ActivityController<DownloadDetailActivity> screen = Robolectric.buildActivity(DownloadDetailActivity.class, intent).setup();
		// Lets the screen finish loading before a test reads its list.
		TestPages.settle();
		return screen;
	}

	private static DownloadDetailActivity open(int comicId) {
		return screen(comicId).get();
	}

	/**
	 * Gives the row of a chapter by its index, or -1. Rows without a chapter, such as the source
	 * row at the top, are skipped.
	 */
	private static int position(ListAdapter adapter, int chapterIndex) {
		for (int i = 0; i < adapter.getCount(); i++) {
			LoaderModel m = (LoaderModel) adapter.getItem(i);
			if (m.chapter != null && m.chapter.index == chapterIndex) {
				return i;
			}
		}
		return -1;
	}

	@Test(timeout = 60000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void detailListsChaptersAndDeletesTheSelectedOneWithItsFiles() throws Exception {
		MyDownloadActivityTest.download(6);
		DownloadDetailActivity activity = open(6);
		ListView list = (ListView) activity.findViewById(R.id.download_detail_list);
		ListAdapter adapter = list.getAdapter();
		// Three rows for comic 6: a row for source sa with no chapter, then chapters 1 and 2
		// further down.
		assertEquals(3, adapter.getCount());
		assertEquals(null, ((LoaderModel) adapter.getItem(0)).chapter);
		assertEquals("sa", ((LoaderModel) adapter.getItem(0)).sourceName);
		assertTrue(position(adapter, 1) > 0 && position(adapter, 2) > 0);

		// Read before the delete, so the paths of chapter 1's pictures are known for the file
		// check at the end.
		List<DownloadImage> chapterOne = DownloadImageManager.getInstance(activity).findBySourceAndChapter("sa", 1);
		// The action bar's right button switches the list into selection, where rows show their
		// check boxes and the delete button.
		activity.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		// as drawn: the ticked square unlike the unticked one, and 删除 readable idle and active
		Button del = (Button) activity.findViewById(R.id.btn_del);
		// Samples the button's drawn pixel at an eighth of its width and half its height. The text
		// colour must reach a contrast ratio of at least 3 against it.
		int idle = TestPages.drawn(del, del.getWidth() / 8, del.getHeight() / 2);
		assertTrue(TestPages.contrast(del.getCurrentTextColor(), idle) >= 3);
		// ListView children are only the rows on screen, so the adapter position is shifted by the
		// first visible position.
		View ticked = list.getChildAt(position(adapter, 1) - list.getFirstVisiblePosition()).findViewById(R.id.iv_down_check);
		View other = list.getChildAt(position(adapter, 2) - list.getFirstVisiblePosition()).findViewById(R.id.iv_down_check);
		ticked.performClick();
		TestPages.settle();
		assertTrue(TestPages.drawn(ticked, 12, 12) != TestPages.drawn(other, 12, 12));
		int active = TestPages.drawn(del, del.getWidth() / 8, del.getHeight() / 2);
		// Ticking a chapter changes the delete button's background, and its text must stay
		// readable on the new one.
		assertTrue(active != idle && TestPages.contrast(del.getCurrentTextColor(), active) >= 3);
		del.performClick();
		TestPages.settle();

		// After the delete, chapter 1 is gone from the list while chapter 2 stays. The store keeps
		// one record, for chapter 2, and every picture file of chapter 1 is removed.
		assertEquals(-1, position(adapter, 1));
		assertTrue(position(adapter, 2) > 0);
		List<LoaderModel> left = new UserDownLoadDao(activity).getLoaderModels(6);
		assertEquals(1, left.size());
		assertEquals(2, left.get(0).chapter.index);
		for (DownloadImage image : chapterOne) {
			assertFalse(new File(image.getPath()).exists());
		}
	}

	@Test(timeout = 60000)
	public void aDownloadedChapterOpensInTheReaderWithoutTheNetwork() throws Exception {
		MyDownloadActivityTest.download(8);
		DownloadDetailActivity activity = open(8);
		// Set after the list has loaded, so the reader has to show the chapter from what was
		// downloaded.
		StubServer.setOffline(true);
		ListView list = (ListView) activity.findViewById(R.id.download_detail_list);
		ListAdapter adapter = list.getAdapter();
		int two = position(adapter, 2);
		// Clicks a freshly built row view for chapter 2; the reader started must open on page 1 of
		// its 4.
		list.performItemClick(adapter.getView(two, null, list), two, adapter.getItemId(two));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
		TestPages.settle();
		assertEquals("第2话", ((android.widget.TextView) reader.findViewById(R.id.chapter)).getText().toString());
		assertEquals("1/4", ((android.widget.TextView) reader.findViewById(R.id.page_grade)).getText().toString());
	}

	@Test(timeout = 60000)
	public void aClosedDetailScreenIsLetGo() throws Exception {
		MyDownloadActivityTest.download(8);
		ActivityController<DownloadDetailActivity> screen = screen(8);
		// A weak reference lets the test see whether anything still holds the activity once it is
		// destroyed.
		WeakReference<DownloadDetailActivity> closed = new WeakReference<DownloadDetailActivity>(screen.get());
		screen.pause().stop().destroy();
		// Dropping the controller removes the test's own strong path to the activity.
		screen = null;
		TestPages.settle();
		// At most 20 rounds of garbage collection 50 ms apart, about one second, before the
		// activity must be gone.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
	}
}
