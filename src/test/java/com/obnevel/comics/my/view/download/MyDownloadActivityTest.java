package com.obnevel.comics.my.view.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.config.StoragePaths;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ChapterController;
import com.obnevel.comics.core.db.ComicInfoDao;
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
		LoaderManagerTest.freshStores();
	}

	/** Stores the comic as the detail page does and downloads two of its chapters. */
	public static void download(int comicId) throws InterruptedException {
		ComicsDetail detail = new ComicsDetail();
		detail.id = comicId;
		detail.name = "漫画" + comicId;
		detail.author = "作者";
		detail.cover = "http://api.example/images/cover" + comicId + ".png";
		detail.source = new ArrayList<Source>();
		Source source = new Source();
		source.comicId = comicId;
		source.name = "sa";
		source.title = "甲站";
		source.time = 1422230400000L;
		detail.source.add(source);
		new ComicInfoDao(ComicsApplication.getAppContext()).addOrUpdateComic(detail);
		LoaderModel one = LoaderManagerTest.chapter(comicId, "sa", 1);
		LoaderModel two = LoaderManagerTest.chapter(comicId, "sa", 2);
		List<LoaderModel> chosen = new ArrayList<LoaderModel>();
		for (LoaderModel model : new LoaderModel[] { one, two }) {
			model.chapter.name = "第" + model.chapter.index + "话";
			model.isSelect = true;
			chosen.add(model);
		}
		ChapterController.instance().startDownload(comicId, "sa", chosen, null);
		LoaderManagerTest.await(one, two);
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
			if (adapter.getItem(i) instanceof ComicsDetail && ((ComicsDetail) adapter.getItem(i)).id == 3) {
				rows++;
				android.view.View row = adapter.getView(i, null, list);
				assertEquals("漫画3", ((TextView) row.findViewById(R.id.tv_comicname)).getText().toString());
				assertEquals("已下载2话", ((TextView) row.findViewById(R.id.tv_downloaded_chapter)).getText().toString());
			}
		}
		assertEquals(1, rows);
		assertTrue(((TextView) activity.findViewById(R.id.tv_downloaded_size)).getText().toString().endsWith("MB"));
	}

	@Test(timeout = 60000)
	public void deletingAComicRemovesItsRecordsAndPictures() throws Exception {
		download(4);
		List<DownloadImage> images = DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findByComicId(4);
		assertEquals(8, images.size());
		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyDownloadActivity.class)).setup().get();
		TestPages.settle();
		activity.findViewById(R.id.actionbar_right).performClick();
		activity.findViewById(R.id.btn_all).performClick();
		activity.findViewById(R.id.btn_del).performClick();
		TestPages.settle();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.extral_down).getVisibility());
		assertEquals(null, new UserDownLoadDao(ComicsApplication.getAppContext()).getLoaderModels(4));
		assertEquals(0, DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findByComicId(4).size());
		for (DownloadImage image : images) {
			assertFalse(new File(image.getPath()).exists());
		}
	}

	@Test(timeout = 60000)
	public void pathChooserStoresTheChosenPath() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyDownloadActivity.class)).setup().get();
		TestPages.settle();
		activity.findViewById(R.id.actionbar_right00).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PathSelectorDialog && dialog.isShowing());
		dialog.findViewById(R.id.pathselector_one_radio).performClick();
		dialog.findViewById(R.id.btn_right).performClick();
		assertEquals("extra", PreferenceManager.getDownloadPathType());
		assertEquals(StoragePaths.getExtImageDownloadDir(), PreferenceManager.getDownloadPath());
	}
}
