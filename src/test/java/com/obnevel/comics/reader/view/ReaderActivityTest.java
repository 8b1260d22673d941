/*
 * Tests the reader screen and provides static helpers that ReaderPanelsTest reuses. open goes
 * through ReaderController.openReader as a real caller would, takes the intent started on the
 * caller, builds ReaderActivity from it and settles. Direction 0 gives LeftToRightFragment with a
 * pager; 1 and 2 give RightToLeftFragment and LandReaderFragment, each with a list. fresh() clears
 * singletons that outlive each test's application, and setUp runs it before every test. later
 * advances the main looper frame by frame, while swipe and tap build raw touch events.
 */
package com.obnevel.comics.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.reader.adapter.PictureAdapter;
import com.obnevel.comics.reader.adapter.VerticalPageAdapter;
import com.obnevel.comics.reader.controller.ComicsLoaderStrategy;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderDirectionObservable;
import com.obnevel.comics.reader.db.DownloadImageManager;
import com.obnevel.comics.widget.ReaderViewPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

	@Before
	public void setUp() throws Exception {
		TestPages.server();
		fresh();
	}

	/** Opens the reader as the comic detail does: comic 1, source "sb", the given chapter, page 1. */
	static ActivityController<ReaderActivity> open(int direction, int chapter) {
		return open(direction, 1, "sb", chapter);
	}

	static ActivityController<ReaderActivity> open(int direction, int comicId, String source, int chapter) {
		// The reading mode comes from this preference, not from the Source, so it must be set
		// before openReader.
		PreferenceManager.setScreenDirection(direction);
		FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Source s = new Source();
		s.comicId = comicId;
		s.name = source;
		s.title = "乙站";
		// Comic 1 gets the name that the title bar check expects.
		s.comicName = comicId == 1 ? "龙骑传说" : "漫画" + comicId;
		s.summary = "一段温暖人心的日常故事。";
		s.cover = "http://api.example/images/cover" + comicId + ".png";
		// index is the chapter opened. The served picture paths carry source, chapter and page:
		// page 1 of chapter 1 of source "sb" ends in page1_sb_1_1.png.
		s.index = chapter;
		s.origin = 1;
		ReaderController.getInstance().openReader(caller, s);
		// openReader starts the activity on the caller; that intent is replayed into buildActivity
		// so ReaderActivity gets the same extras.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		ActivityController<ReaderActivity> c = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		TestPages.settle();
		return c;
	}

	static Fragment content(ReaderActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.reader_content);
	}

	static ReaderViewPage pager(ReaderActivity a) {
		return (ReaderViewPage) a.findViewById(R.id.vertical_reader_viewpager);
	}

	static String picture(ReaderActivity a, int page) {
		// Reads the page's picture URL from the pager's adapter. It works only in direction 0,
		// because the other modes show a ListView instead.
		return ((VerticalPageAdapter) pager(a).getAdapter()).getPictureInfo(page).picture;
	}

	/** Lets ms of animation time pass, drawing the window every frame as the screen would. */
	static void later(FragmentActivity a, long ms) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// Steps of 20 ms: later(a, 2500) runs 125 frames. The decor view is drawn on each step so
		// that work tied to drawing goes on as it would on screen.
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			a.getWindow().getDecorView().draw(canvas);
		}
		TestPages.settle();
	}

	/**
	 * Singletons of the app keep the context, stores and observers of an earlier test's
	 * application: start as a new process would.
	 */
	static void fresh() throws Exception {
		// Nulls every static field whose type is the class itself, so the next getInstance builds
		// a new object bound to this test's application.
		for (Class<?> c : new Class<?>[] { ComicsLoaderStrategy.class, DownloadImageManager.class }) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// The ReaderController instance is kept; only its readHistoryDao is cleared, so a new DAO
		// is made on the current application's database.
		java.lang.reflect.Field dao = ReaderController.class.getDeclaredField("readHistoryDao");
		dao.setAccessible(true);
		dao.set(ReaderController.getInstance(), null);
		// Observers left by earlier tests' activities would otherwise still be notified on reader
		// events.
		ReaderObservable.getInstance().deleteObservers();
		ReaderDirectionObservable.getInstance().deleteObservers();
		UserManager.instance().setUserInfo(null);
		// No user info and user ID 0: history rows are stored under user 0, as
		// leavingTheReaderStoresTheHistoryRow reads them.
		PreferenceManager.setUserID(0);
	}

	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Only DOWN then UP, 100 ms apart at y = 100 with no MOVE events between; 400 to 100 is a
		// 300 px leftward swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test(timeout = 60000)
	public void openingAChapterShowsItsFirstPageFromTheServer() {
		ReaderActivity a = open(0, 1).get();
		assertTrue(content(a) instanceof LeftToRightFragment);
		// The served chapter has 4 pages, and the pager opens on index 0.
		assertEquals(4, pager(a).getAdapter().getCount());
		assertEquals(0, pager(a).getCurrentItem());
		PhotoView first = (PhotoView) pager(a).getChildAt(0).findViewById(R.id.reader_photoview);
		assertTrue(first.getDrawable() instanceof BitmapDrawable);
		// The first page's picture was actually fetched from the server, not only listed.
		assertFalse(StubServer.received("/images/page1_sb_1_1.png").isEmpty());
		// the loading overlay fades out and leaves
		later(a, 2500);
		// After 2.5 s of frames the loading fragment has been removed, not just faded.
		assertEquals(null, a.getSupportFragmentManager().findFragmentById(R.id.reader_loading));
		// title bar, status bar
		assertEquals("龙骑传说", ((TextView) a.findViewById(R.id.reader_title)).getText().toString());
		assertEquals("第1话", ((TextView) a.findViewById(R.id.chapter)).getText().toString());
		// The status shows the 1-based current page over the page count.
		assertEquals("1/4", ((TextView) a.findViewById(R.id.page_grade)).getText().toString());
	}

	@Test(timeout = 60000)
	public void eachModeShowsThePagesInOrder() {
		ReaderActivity a = open(0, 2).get();
		for (int i = 0; i < 4; i++)
			assertTrue(picture(a, i).endsWith("page1_sb_2_" + (i + 1) + ".png"));
		// Each mode opens a fresh activity; the pictures must come in the same order as in the
		// pager.
		for (int direction = 1; direction <= 2; direction++) {
			a = open(direction, 2).get();
			assertTrue(direction == 1 ? content(a) instanceof RightToLeftFragment : content(a) instanceof LandReaderFragment);
			ListView list = (ListView) a.findViewById(R.id.land_reader_listview);
			PictureAdapter adapter = (PictureAdapter) list.getAdapter();
			assertEquals(4, adapter.getCount());
			for (int i = 0; i < 4; i++)
				assertTrue(adapter.getPictureInfo(i).picture.endsWith("page1_sb_2_" + (i + 1) + ".png"));
		}
	}

	@Test(timeout = 60000)
	public void theNextChapterPanelMovesToTheNextChapterAndLoadsItsPictures() {
		ReaderActivity a = open(0, 1).get();
		later(a, 2500);
		// Jumps to the last page (index 3) without animation, then calls onEndReached directly
		// instead of dragging past the edge.
		pager(a).setCurrentItem(3, false);
		((LeftToRightFragment) content(a)).onEndReached();
		later(a, 2000);
		View last = a.findViewById(R.id.reader_last_view);
		assertEquals("继续滑动阅读下一话：第2话",
				((TextView) last.findViewById(R.id.reader_front_chapter)).getText().toString());
		// The leftward swipe on the hint moves to the next chapter.
		swipe(last.findViewById(R.id.reader_front_hint), 400, 100);
		later(a, 1000);
		// getReaderModel().width holds the chapter now shown: 2 after the move.
		assertEquals(2, ReaderController.getInstance().getReaderModel().width);
		assertTrue(picture(a, 0).endsWith("page1_sb_2_1.png"));
		assertFalse(StubServer.received("/images/page1_sb_2_1.png").isEmpty());
		// and back through the panel before the chapter
		pager(a).setCurrentItem(0, false);
		// the pager reports its edge on every move; the fragment answers every other report
		((LeftToRightFragment) content(a)).onStartReached();
		((LeftToRightFragment) content(a)).onStartReached();
		later(a, 2000);
		View front = a.findViewById(R.id.reader_front_view);
		assertEquals("继续滑动阅读上一话：第1话",
				((TextView) front.findViewById(R.id.reader_front_chapter)).getText().toString());
		// the next chapter's panel, drawn over it, is put away
		assertTrue(front.findViewById(R.id.reader_front_chapter).isShown());
		assertFalse(last.isShown());
	}

	@Test(timeout = 60000)
	public void aFailedFirstLoadShowsRetryAndARetryLoads() {
		// Offline during open, so the first load fails and the retry text shows.
		StubServer.setOffline(true);
		ReaderActivity a = open(0, 1).get();
		TextView text = (TextView) a.findViewById(R.id.reader_loading_txt);
		assertEquals("加载失败，点击重试", text.getText().toString());
		StubServer.setOffline(false);
		// The loading image is the retry target; after going back online one click loads all 4
		// pages.
		a.findViewById(R.id.reader_loading_image).performClick();
		TestPages.settle();
		assertEquals(4, pager(a).getAdapter().getCount());
	}

	@Test(timeout = 60000)
	public void leavingTheReaderStoresTheHistoryRow() {
		ActivityController<ReaderActivity> c = open(0, 1);
		// Page index 2 is the third page; it is stored as pictureIndex 2 with chapter index 1.
		pager(c.get()).setCurrentItem(2, false);
		TestPages.settle();
		// The history row is written during teardown; the DAO is read only after destroy and
		// settle.
		c.pause().stop().destroy();
		TestPages.settle();
		ReadHistoryDao dao = new ReadHistoryDao(RuntimeEnvironment.getApplication());
		// Reads the newest row for the current user ID, which fresh() set to 0.
		List<Source> rows = dao.getHistoryList(UserManager.instance().getUserId(), 0, 1);
		assertEquals(1, rows.get(0).comicId);
		assertEquals(1, rows.get(0).index);
		assertEquals(2, rows.get(0).pictureIndex);
		assertEquals("第1话", rows.get(0).chapterName);
		// signed in, the row also goes to the server through SyncController
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(1);
		try {
			// Opening and closing chapter 3 sends exactly one syncHistory request; its JSON data
			// names comic 1, and user 1's newest row has index 3.
			open(0, 3).pause().stop().destroy();
			TestPages.settle();
			List<Map<String, String>> sync = StubServer.received("/manhuaserver/app/temp/syncHistory");
			assertEquals(1, sync.size());
			assertTrue(sync.get(0).get("data").contains("\"comicId\":1"));
			assertEquals(3, dao.getHistoryList(1, 0, 10).get(0).index);
		} finally {
			UserManager.instance().setUserInfo(null);
			PreferenceManager.setUserID(0);
			dao.deleteAllHistory(0);
			dao.deleteAllHistory(1);
		}
	}

	/** A finger's tap where v is drawn, through the activity's window. */
	static void tap(ReaderActivity a, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centre of v in window coordinates. The event goes to the activity, so it reaches
		// whatever view is drawn on top there, unlike performClick on v.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		later(a, 400);
	}

	@Test(timeout = 60000)
	public void aTapOnThePageTogglesTheBarsAndTheBackArrowClosesTheReader() {
		ReaderActivity a = open(0, 1).get();
		later(a, 2500);
		View back = a.findViewById(R.id.reader_back), tools = a.findViewById(R.id.reader_change_screen);
		View status = a.findViewById(R.id.page_grade);
		View page = pager(a).getChildAt(0).findViewById(R.id.reader_photoview);
		assertFalse(back.isShown() || tools.isShown());
		assertTrue(status.isShown());
		for (int i = 1; i <= 3; i++) {
			tap(a, page);
			// Odd taps show the bars and hide the status; even taps reverse it. Taps 1 and 3 show
			// the bars, tap 2 hides them.
			boolean shown = i % 2 == 1;
			assertEquals(shown, back.isShown());
			assertEquals(shown, tools.isShown());
			assertEquals(!shown, status.isShown());
		}
		// The back arrow is tapped while visible, after the third tap.
		tap(a, back);
		assertTrue(a.isFinishing());
	}
}
