/*
 * Tests of chapter downloads through LoaderManager. chapter builds a LoaderModel with four picture
 * URLs on the stub server, and startLoaderState starts its download. await then polls the
 * chapter_download table through UserDownLoadDao until each row is complete or paused. setUp first
 * clears DownloadImageManager's singleton by reflection. The checks read the download records, the
 * stored image files and the requests the stub server received. With the server offline, the
 * chapter ends paused.
 */
package com.obnevel.comics.core.manage.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.reader.db.DownloadImage;
import com.obnevel.comics.reader.db.DownloadImageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoaderManagerTest {
	/**
	 * Kept in a static field so the logger, and the level set on it, are not dropped:
	 * java.util.logging holds loggers only by weak reference.
	 */
	private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("org.apache.http");

	@Before
	public void setUp() throws Exception {
		TestPages.server();
		freshStores();
	}

	/** The picture store is a singleton that would keep an earlier test's application. */
	public static void freshStores() throws Exception {
		// The private static field instance is set to null through reflection, so the next
		// getInstance call no longer finds the earlier store.
		java.lang.reflect.Field f = DownloadImageManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Each chapter gets four pictures named by comic, source, chapter index and page. For example,
	 * chapter(1, "sc", 2) gives page1_sc_2_1.png through page1_sc_2_4.png.
	 */
	public static LoaderModel chapter(int comicId, String source, int index) {
		LoaderModel model = new LoaderModel();
		model.comicId = comicId;
		model.sourceName = source;
		model.origin = 1;
		model.chapter = new Chapter();
		model.chapter.index = index;
		model.chapter.pictures = new ArrayList<PictureInfo>();
		for (int n = 1; n <= 4; n++) {
			PictureInfo p = new PictureInfo();
			p.picture = "http://api.example/images/page" + comicId + "_" + source + "_" + index + "_" + n + ".png";
			model.chapter.pictures.add(p);
		}
		return model;
	}

	/** Waits until each chapter's row in chapter_download is complete or paused: the loader's last write for it. */
	public static void await(LoaderModel... models) throws InterruptedException {
		UserDownLoadDao dao = new UserDownLoadDao(ComicsApplication.getAppContext());
		for (LoaderModel m : models) {
			// Polls every 50 ms, at most 800 times (about 40 seconds per chapter). It returns
			// without failing if the row never ends; the callers' assertions then catch that.
			for (int i = 0; i < 800 && !ended(dao.getLoaderModel(m.comicId, m.sourceName, m.chapter.index)); i++) {
				Thread.sleep(50);
			}
		}
	}

	private static boolean ended(LoaderModel row) {
		// A missing row counts as not ended, since the loader may not have written it yet.
		return row != null && (row.loadeState == LoaderModel.STATE_LOADER_COMPLETE || row.loadeState == LoaderModel.STATE_LOADER_PAUSE);
	}

	@Test(timeout = 60000)
	public void twoChaptersAreStoredWithTheirRecords() throws Exception {
		LoaderModel one = chapter(1, "sc", 1);
		LoaderModel two = chapter(1, "sc", 2);
		final int[] started = new int[1];
		LoaderManager.StartTaskCallback callback = new LoaderManager.StartTaskCallback() {
			@Override
			public void onStartTaskCallback() {
				started[0]++;
			}
		};
		LoaderManager.startLoaderState(one, callback);
		LoaderManager.startLoaderState(two, callback);
		// The count is already 2 before any waiting, so the callback runs once per start, inside
		// startLoaderState.
		assertEquals(2, started[0]);
		await(one, two);

		List<LoaderModel> records = new UserDownLoadDao(ComicsApplication.getAppContext()).getLoaderModels(1);
		assertEquals(2, records.size());
		for (LoaderModel record : records) {
			assertEquals(LoaderModel.STATE_LOADER_COMPLETE, record.loadeState);
			// With four pictures per chapter, the finished index is 3.
			assertEquals(3, record.loadePicIndex);
			assertTrue(record.loadCompeleteSize > 0);
		}
		List<DownloadImage> images = DownloadImageManager.getInstance(ComicsApplication.getAppContext()).findDownloadedByComicId(1);
		// Eight images: four pictures for each of comic 1's two chapters.
		assertEquals(8, images.size());
		for (DownloadImage image : images) {
			assertTrue(new File(image.getPath()).length() > 0);
		}
		// the source (asked once per run) has no plug-in: the server answered "NULL" and the pictures came by plain GET
		assertEquals(1, StubServer.received("/manhuaserver/app/temp/getImageDownloaderClassName").size());
		// the plug-in jar's version was asked (no jar is served), then each picture came by plain GET
		assertEquals(1, StubServer.received("/manhuaserver/app/getManhuaProperty").size());
		// Only the first picture's request is counted here, and it was fetched exactly once.
		assertEquals(1, StubServer.received("/images/page1_sc_1_1.png").size());
	}

	@Test(timeout = 60000)
	public void aFailedPictureLeavesTheChapterPaused() throws Exception {
		// Silencing org.apache.http keeps the expected connection errors out of the test output.
		HTTP_LOG.setLevel(java.util.logging.Level.OFF);
		StubServer.setOffline(true);
		LoaderModel one = chapter(2, "sb", 1);
		LoaderManager.startLoaderState(one, null);
		await(one);
		// The model passed in is updated as well as its stored row.
		assertEquals(LoaderModel.STATE_LOADER_PAUSE, one.loadeState);
		assertEquals(LoaderModel.STATE_LOADER_PAUSE,
				new UserDownLoadDao(ComicsApplication.getAppContext()).getLoaderModels(2).get(0).loadeState);
	}
}
