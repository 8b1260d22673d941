/*
 * Drives the comic detail screens, using comic 3 throughout and comic 12 for the new-intent case.
 * The tests cover: the header and description from the server, adding a collection, and reusing
 * the studio detail screen for a new comic. They also cover chapter order and the last-read mark,
 * switching source, opening a chapter in the reader, choosing chapters to download, and the
 * offline error with retry. Every screen opened is kept in screens so tearDown can destroy it.
 * leaveNoData then waits for downloads to end and resets the database singletons for the next
 * test.
 */
package com.obnevel.comics.activity.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicchapter.StudioChapterListActivity;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterListAdapter;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.core.db.MainComicsSQLiteHelper;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.widget.ComicDetailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest {

	/**
	 * Controllers of every detail screen a test opens, in opening order; tearDown destroys each
	 * one.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		TestPages.server();
	}

	/** Detail screens register with the shared detail controller until they are destroyed. */
	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> screen : screens) {
			// Pause and stop run before destroy, in the order a real screen leaves.
			screen.pause().stop().destroy();
		}
		// Every test here works on comic 3, so its downloads are the ones waited for.
		leaveNoData(3);
	}

	/**
	 * Waits for the comic's downloads to end, then drops the app's database singletons so that the
	 * next test starts with empty tables.
	 */
	public static void leaveNoData(int comicId) throws Exception {
		UserDownLoadDao dao = new UserDownLoadDao(RuntimeEnvironment.getApplication());
		// At most 200 checks 50 ms apart, about 10 seconds, which fits well inside the 60-second
		// test timeout.
		for (int i = 0; i < 200; i++) {
			boolean running = false;
			List<LoaderModel> records = dao.getLoaderModels(comicId);
			// A null list counts as no records, so nothing is running.
			for (int n = 0; records != null && n < records.size(); n++) {
				// Set when any record is still in the started state; a single such record keeps
				// the loop waiting.
				running |= records.get(n).loadeState == LoaderModel.STATE_LOADER_START;
			}
			if (!running) {
				break;
			}
			Thread.sleep(50);
		}
		for (Class<?> c : new Class<?>[] { MainComicsSQLiteHelper.class, DownloadImageManager.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				// Only fields whose type is the class itself are cleared, which are the singleton
				// instances. Calling set with a null target requires those fields to be static.
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume. The controller is kept so
		// tearDown can destroy the screen.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		TestPages.settle();
		return controller.get();
	}

	/** The screen a user taps a comic on. */
	static Activity host() {
		// A bare Activity whose shadow records the intents that the starters fire from it.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the starter started nothing.
		assertNotNull(intent);
		return intent;
	}

	@Test(timeout = 60000)
	public void detailShowsTheComicFromTheServer() {
		Activity from = host();
		ComicDetailActivity.startActivity(from, 3L);
		ComicDetailActivity activity = open(ComicDetailActivity.class, started(from));

		assertEquals("青空物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());
		assertEquals("作者：李青", ((TextView) activity.findViewById(R.id.tv_comicdetail_author)).getText().toString());
		assertEquals("在神秘世界中解开谜团。", ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());

		activity.findViewById(R.id.btn_comicdetail_collect).performClick();
		// The collect button must store comic 3 in the current user's collections.
		assertTrue(new CollectionsDao(activity).getAllCollectIds(UserManager.instance().getUserId()).contains(3));
	}

	@Test(timeout = 60000)
	public void studioStarterOpensTheSameDetailAndANewIntentShowsTheNewComic() {
		Activity from = host();
		// The studio starter takes an int id where ComicDetailActivity's starter takes 3L, but the
		// same comic 3 must appear.
		StudioComicsDetailActivity.start(from, 3);
		ActivityController<StudioComicsDetailActivity> controller = Robolectric.buildActivity(StudioComicsDetailActivity.class, started(from)).setup();
		screens.add(controller);
		TestPages.settle();
		StudioComicsDetailActivity activity = controller.get();
		assertEquals("青空物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());

		ComicsDetail other = new ComicsDetail();
		other.id = 12;
		StudioComicsDetailActivity.launch(activity, other);
		// newIntent hands the launch intent to the existing screen instead of building a new one,
		// and the header must then switch to comic 12.
		controller.newIntent(started(activity));
		TestPages.settle();
		assertEquals("风之谷物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());
		assertEquals("热血的冒险与友情。", ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());
	}

	@Test(timeout = 60000)
	public void chaptersOfTheSourceSwitchingSourceAndOpeningAChapter() {
		Activity from = host();
		Source read = new Source();
		read.comicId = 3;
		read.name = "sa";
		read.index = 4;
		// Adds a read-history entry for comic 3, source "sa", chapter index 4, so the list can
		// mark where reading stopped.
		new ReadHistoryDao(from).addOrUpdateHistory(read);
		ComicDetailActivity.startActivity(from, 3L);
		ComicDetailActivity activity = open(ComicDetailActivity.class, started(from));
		ListView list = (ListView) activity.findViewById(R.id.studiocomicsource_listview);
		ChapterListAdapter adapter = (ChapterListAdapter) list.getAdapter();
		assertEquals(6, adapter.getCount());
		// The six chapters start newest first, with indexes 6, 5, 4, so row 2 is chapter 4, the
		// one the history entry names.
		assertEquals(6, adapter.getItem(0).chapter.index);
		TextView mark = (TextView) adapter.getView(2, null, list).findViewById(R.id.tv_chapter_state);
		assertEquals("上次看到", mark.getText().toString());
		activity.findViewById(R.id.btn_studiocomicsource_order).performClick();
		// After the order button the list is ascending and starts at index 1.
		assertEquals(1, adapter.getItem(0).chapter.index);

		activity.findViewById(R.id.btn_comicdetail_source).performClick();
		ComicDetailDialog dialog = (ComicDetailDialog) ShadowDialog.getLatestDialog();
		ListView sources = dialog.getListView();
		// Two sources are offered, and row 1 is the second one.
		assertEquals(2, sources.getAdapter().getCount());
		View row = sources.getAdapter().getView(1, null, sources);
		assertEquals("乙站", ((TextView) row.findViewById(R.id.tv_source_name)).getText().toString());
		sources.performItemClick(row, 1, 1);
		TestPages.settle();
		assertFalse(dialog.isShowing());
		assertEquals(5, adapter.getCount());
		// Picking it closes the dialog and swaps in that source's 5 chapters, all tagged "sb".
		assertEquals("sb", adapter.getItem(0).sourceName);

		LoaderModel second = adapter.getItem(1);
		adapter.getView(1, null, list).performClick();
		Intent reader = shadowOf(activity).getNextStartedActivity();
		// The reader is matched by its class name as a string.
		assertEquals("com.obnevel.comics.reader.view.ReaderActivity", reader.getComponent().getClassName());
		ComicsDetail detail = ((ComicDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_comicdetail)).mComicsDetail;
		// The clicked row's chapter index must equal the index of the fragment's detail source
		// entry at position 1.
		assertEquals(second.chapter.index, detail.source.get(1).index);
	}

	@Test(timeout = 60000)
	public void choosingChaptersToDownloadStartsTheirRecords() {
		Activity from = host();
		ComicDetailActivity.startActivity(from, 3L);
		ComicDetailActivity activity = open(ComicDetailActivity.class, started(from));
		activity.findViewById(R.id.btn_comicdetail_download).performClick();
		// The download button starts the chooser. The chooser is opened through open so that
		// tearDown destroys it too.
		StudioChapterListActivity chooser = open(StudioChapterListActivity.class, shadowOf(activity).getNextStartedActivity());
		TextView info = (TextView) chooser.findViewById(R.id.chapter_select_info);
		ListView list = (ListView) chooser.findViewById(R.id.studio_chapter_listview);
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(1, null, list).performClick();
		// Tapping two rows gives a two-chapter count in the label.
		assertEquals("2话", info.getText().toString());
		chooser.findViewById(R.id.chapter_select_loader).performClick();
		TestPages.settle();

		// Records are looked up for comic 3 under source "sa", and there is one per chosen
		// chapter.
		List<LoaderModel> records = new UserDownLoadDao(chooser).getLoaderModelList(3, "sa");
		assertEquals(2, records.size());
		assertEquals("选择需要下载章节", info.getText().toString());
	}

	@Test(timeout = 60000)
	public void offlineDetailShowsTheErrorAndRetryLoadsIt() {
		StubServer.setOffline(true);
		Activity from = host();
		ComicDetailActivity.startActivity(from, 3L);
		ComicDetailActivity activity = open(ComicDetailActivity.class, started(from));
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
		// position. This finds the pager's page 1, whose view holds the description and the error
		// layout.
		View desc = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.comicdetail_pager + ":1").getView();
		TextView error = (TextView) desc.findViewById(R.id.extral_text);
		assertEquals("网络异常，请稍后重试", error.getText().toString());
		// The same network error text appears both on the page and as a toast.
		assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());

		StubServer.setOffline(false);
		desc.findViewById(R.id.extral_button).performClick();
		TestPages.settle();
		// A single retry on the description page must also fill the header and the chapter list.
		assertEquals("在神秘世界中解开谜团。", ((TextView) desc.findViewById(R.id.tvDesc)).getText().toString());
		assertEquals("青空物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.studiocomicsource_listview);
		assertEquals(6, list.getAdapter().getCount());
	}
}
