/*
 * Drives the downloads screen end to end with Robolectric against the stub server. download()
 * fetches two chapters the way a user would, through the detail page and the chapter chooser, and
 * waits for the loader to finish. The tests then check three things on MyDownloadActivity: the
 * listed row, deletion of records and picture files, and the storage-path dialog's stored
 * preference. Stores are reset before each test, so the counts asserted here come only from that
 * test's own downloads.
 */
package com.obnevel.comics.my.view.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicchapter.StudioChapterListActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.loader.LoaderManagerTest;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

	@Before
	public void setUp() throws Exception {
		TestPages.server();
		// This resets the download stores so that a comic downloaded in an earlier test cannot add
		// rows or images here.
		LoaderManagerTest.freshStores();
	}

	/** Downloads chapters 1 and 2 as a user does: the comic's detail, 下载, tick both, download. */
	public static void download(int comicId) throws InterruptedException {
		// A bare activity exists only to capture the intent that StudioComicsDetailActivity.start
		// builds. That intent is then replayed into a real detail controller, so the detail page
		// receives the same extras a user's tap would give it.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		StudioComicsDetailActivity.start(from, comicId);
		ActivityController<StudioComicsDetailActivity> detail = Robolectric.buildActivity(StudioComicsDetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup();
		// The detail page must finish loading from the stub server before its download button
		// leads anywhere.
		TestPages.settle();
		detail.get().findViewById(R.id.btn_comicdetail_download).performClick();
		ActivityController<StudioChapterListActivity> chooser = Robolectric.buildActivity(StudioChapterListActivity.class,
				shadowOf(detail.get()).getNextStartedActivity()).setup();
		ListView list = (ListView) chooser.get().findViewById(R.id.studio_chapter_listview);
		List<LoaderModel> chosen = new ArrayList<LoaderModel>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			LoaderModel model = (LoaderModel) list.getAdapter().getItem(i);
			// Only chapters whose index is 2 or lower are ticked, so the loader gets exactly
			// chapters 1 and 2. Clicking the row view that getView returns is what ticks it in the
			// chooser.
			if (model.chapter.index <= 2) {
				list.getAdapter().getView(i, null, list).performClick();
				chosen.add(model);
			}
		}
		chooser.get().findViewById(R.id.chapter_select_loader).performClick();
		// This blocks until every chosen model has finished loading. A download that never
		// completes ends in the test's 60-second timeout, not a hang.
		LoaderManagerTest.await(chosen.toArray(new LoaderModel[0]));
		// Tearing down both controllers keeps their lifecycles from running into the next activity
		// the test builds.
		chooser.pause().stop().destroy();
		detail.pause().stop().destroy();
	}

	@Test(timeout = 60000)
	public void downloadedComicIsListedWithItsChapterCount() throws Exception {
		download(3);
		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyDownloadActivity.class)).setup().get();
		TestPages.settle();
		PullListView list = (PullListView) activity.findViewById(R.id.pull_listview);
		ListAdapter adapter = list.getAdapter();
		int rows = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter can hold items that are not ComicsDetail, hence the instanceof check.
			// Counting matches, instead of stopping at the first one, lets the assertion below
			// catch a comic listed twice.
			if (adapter.getItem(i) instanceof ComicsDetail && ((ComicsDetail) adapter.getItem(i)).id == 3) {
				rows++;
				android.view.View row = adapter.getView(i, null, list);
				assertEquals("青空物语", ((TextView) row.findViewById(R.id.tv_comicname)).getText().toString());
				// Two chapters were downloaded in download(3), so the row must read 已下载2话.
				assertEquals("已下载2话", ((TextView) row.findViewById(R.id.tv_downloaded_chapter)).getText().toString());
			}
		}
		assertEquals(1, rows);
		assertTrue(((TextView) activity.findViewById(R.id.tv_downloaded_size)).getText().toString().endsWith("MB"));
	}

	@Test(timeout = 60000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deletingAComicRemovesItsRecordsAndPictures() throws Exception {
		download(4);
		List<DownloadImage> images = DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findByComicId(4);
		// Chapters 1 and 2 of comic 4 yield 8 image records in the stub data. The list is kept so
		// the files can be checked after the delete.
		assertEquals(8, images.size());
		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyDownloadActivity.class)).setup().get();
		TestPages.settle();
		// The right action-bar button switches the screen into edit mode, which exposes the
		// select-all and delete buttons and each row's check square.
		activity.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		// as drawn: 全选 ticks the row's square, and 删除 reads idle and active
		Button del = (Button) activity.findViewById(R.id.btn_del);
		View list = activity.findViewById(R.id.pull_listview);
		// The sample point sits an eighth of the way across and halfway down, beside the label
		// rather than on it. The label's colour must reach a contrast of at least 3 against that
		// background.
		int idle = TestPages.drawn(del, del.getWidth() / 8, del.getHeight() / 2);
		// The pixel at (12, 12) lies inside the first row's check square. Its colour before
		// select-all is the reference for the ticked state.
		int unticked = TestPages.drawn(list.findViewById(R.id.cb_history), 12, 12);
		assertTrue(TestPages.contrast(del.getCurrentTextColor(), idle) >= 3);
		activity.findViewById(R.id.btn_all).performClick();
		TestPages.settle();
		assertTrue(TestPages.drawn(list.findViewById(R.id.cb_history), 12, 12) != unticked);
		int active = TestPages.drawn(del, del.getWidth() / 8, del.getHeight() / 2);
		assertTrue(active != idle && TestPages.contrast(del.getCurrentTextColor(), active) >= 3);
		del.performClick();
		TestPages.settle();

		// The empty-state view appears once the only downloaded comic is gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.extral_down).getVisibility());
		// With no records left, the DAO returns null rather than an empty list.
		assertEquals(null, new UserDownLoadDao(ComicsApplication.getAppContext()).getLoaderModels(4));
		assertEquals(0, DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findByComicId(4).size());
		for (DownloadImage image : images) {
			assertFalse(new File(image.getPath()).exists());
		}
	}

	@Test(timeout = 60000)
	public void pathChooserStoresTheChosenPath() {
		// Storage is marked mounted so that the chooser offers the external option.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyDownloadActivity.class)).setup().get();
		TestPages.settle();
		activity.findViewById(R.id.actionbar_right00).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PathSelectorDialog && dialog.isShowing());
		// Picking the first radio and confirming should store the path type "extra" along with the
		// external image directory.
		dialog.findViewById(R.id.pathselector_one_radio).performClick();
		dialog.findViewById(R.id.btn_right).performClick();
		assertEquals("extra", PreferenceManager.getDownloadPathType());
		assertEquals(StoragePaths.getExtImageDownloadDir(), PreferenceManager.getDownloadPath());
	}
}
