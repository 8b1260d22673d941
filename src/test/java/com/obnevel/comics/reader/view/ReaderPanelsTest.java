/*
 * Tests the reader's panels and tools: bookmarks, chapter list, direction dialog, page seek bar,
 * picture cutting, rating, the share panel, the colours drawn for icons, and screen brightness. It
 * reuses ReaderActivityTest's helpers, and setUp runs its fresh() so singletons start new. click
 * uses performClick and settles, which ignores where a view is drawn. tap goes through the window
 * and hits whatever is on top.
 */
package com.obnevel.comics.reader.view;

import static com.obnevel.comics.reader.view.ReaderActivityTest.content;
import static com.obnevel.comics.reader.view.ReaderActivityTest.later;
import static com.obnevel.comics.reader.view.ReaderActivityTest.open;
import static com.obnevel.comics.reader.view.ReaderActivityTest.pager;
import static com.obnevel.comics.reader.view.ReaderActivityTest.picture;
import static com.obnevel.comics.reader.view.ReaderActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.reader.adapter.VerticalPageAdapter;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.db.DownloadImageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ReaderPanelsTest {

	@Before
	public void setUp() throws Exception {
		TestPages.server();
		ReaderActivityTest.fresh();
	}

	static void click(ReaderActivity a, int id) {
		a.findViewById(id).performClick();
		TestPages.settle();
	}

	@Test(timeout = 60000)
	public void aBookmarkAddedInThePanelIsListedAndOpensItsPage() {
		ReaderActivity a = open(0, 2).get();
		// Page index 2 of chapter 2 is shown in the bookmark text as the third page, since page
		// numbers are 1-based.
		pager(a).setCurrentItem(2, false);
		TestPages.settle();
		click(a, R.id.reader_bookmark);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.reader_container_layout) instanceof BookmarkFragment);
		assertEquals("第2话 第3页", ((TextView) a.findViewById(R.id.bookmark_add_textview)).getText().toString());
		click(a, R.id.bookmark_add_button);
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		// Once added, the add row is hidden and the list holds the single bookmark.
		assertEquals(View.GONE, a.findViewById(R.id.bookmark_add_layout).getVisibility());
		// Moving to page 0 first means landing on 2 proves the bookmark click moved the pager.
		pager(a).setCurrentItem(0, false);
		TestPages.settle();
		list.performItemClick(null, 0, 0);
		TestPages.settle();
		assertEquals(2, pager(a).getCurrentItem());
		// closed again, the panel keeps the bookmark for this comic
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test(timeout = 60000)
	public void choosingAChapterInTheListShowsIt() {
		ReaderActivity a = open(0, 1).get();
		// a finger on the page shows the bars, then on 章节 where the title bar draws it
		later(a, 2500);
		tap(a, pager(a).getChildAt(0).findViewById(R.id.reader_photoview));
		tap(a, a.findViewById(R.id.reader_chapter_list));
		ListView list = (ListView) a.findViewById(R.id.lv_comicchapter);
		assertTrue(list.isShown());
		assertTrue(list.getAdapter().getCount() >= 3);
		// The position adds the list's header count, so 2 picks the third chapter row; the row
		// view itself is the TextView.
		View row = list.getAdapter().getView(2 + list.getHeaderViewsCount(), null, list);
		assertEquals("第3话", ((TextView) row).getText().toString());
		row.performClick();
		TestPages.settle();
		// width now holds chapter 3, and the pager shows that chapter's first picture.
		assertEquals(3, ReaderController.getInstance().getReaderModel().width);
		assertTrue(picture(a, 0).endsWith("page1_sb_3_1.png"));
	}

	@Test(timeout = 60000)
	public void theDirectionDialogSwitchesTheMode() {
		ReaderActivity a = open(0, 1).get();
		click(a, R.id.reader_change_screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// screen_change_jz switches to RightToLeftFragment, whose list shows the same 4 pages.
		dialog.findViewById(R.id.screen_change_jz).performClick();
		TestPages.settle();
		assertTrue(content(a) instanceof RightToLeftFragment);
		ListView list = (ListView) a.findViewById(R.id.land_reader_listview);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test(timeout = 60000)
	public void aPageJumpLandsOnThatPage() {
		ReaderActivity a = open(0, 1).get();
		click(a, R.id.reader_progress_page);
		assertEquals(View.VISIBLE, a.findViewById(R.id.reader_progress_bar_layout).getVisibility());
		SeekBar bar = (SeekBar) a.findViewById(R.id.reader_index_bar);
		bar.setProgress(3);
		SeekbarFragment seekbar = (SeekbarFragment) a.getSupportFragmentManager().findFragmentById(R.id.reader_seekbar_fragment);
		// setProgress alone does not jump. The page change happens on onStopTrackingTouch, so it
		// is called by hand: progress 3 gives index 3, shown as "4/4".
		seekbar.onStopTrackingTouch(bar);
		TestPages.settle();
		assertEquals(3, pager(a).getCurrentItem());
		assertEquals("4/4", ((TextView) a.findViewById(R.id.page_grade)).getText().toString());
	}

	@Test(timeout = 60000)
	public void forceCutShowsEachPictureAsTwoHalves() {
		ReaderActivity a = open(0, 1).get();
		click(a, R.id.reader_tool_swap_more);
		assertEquals(View.VISIBLE, a.findViewById(R.id.reader_swap_bar_layout).getVisibility());
		click(a, R.id.reader_tool_swap_force);
		// Force cut shows every picture as two pages: 4 pictures give 8 pages, and consecutive
		// pages share one URL.
		assertEquals(8, pager(a).getAdapter().getCount());
		assertTrue(picture(a, 0).equals(picture(a, 1)));
		PhotoView half = (PhotoView) pager(a).getChildAt(0).findViewById(R.id.reader_photoview);
		assertEquals(30, ((BitmapDrawable) half.getDrawable()).getBitmap().getWidth());
		click(a, R.id.reader_tool_swap_hand);
		// Hand mode undoes the cut, back to 4 pages.
		assertEquals(4, pager(a).getAdapter().getCount());
	}

	@Test(timeout = 60000)
	public void autoCutShowsOnlyAWidePictureAsTwoHalves() throws Exception {
		ReaderActivity a = open(0, 1).get();
		// the second picture of the chapter turns out to be a double page, wider than high
		String path = DownloadImageManager.getInstance(a).findPathByUri(picture(a, 1));
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(a, R.id.reader_tool_swap_more);
		click(a, R.id.reader_tool_swap_auto);
		VerticalPageAdapter adapter = (VerticalPageAdapter) pager(a).getAdapter();
		// Only the wide picture is split: 3 whole pages + 2 halves = 5. Indices 1 and 2 share its
		// URL, and index 3 is the chapter's third picture.
		assertEquals(5, adapter.getCount());
		assertEquals(picture(a, 1), picture(a, 2));
		assertTrue(picture(a, 3).endsWith("_3.png"));
		// getPart is 0 for an uncut page. The two halves have parts of size 1 with opposite signs.
		assertEquals(0, adapter.getPart(0));
		assertEquals(1, Math.abs(adapter.getPart(1)));
		assertEquals(-adapter.getPart(1), adapter.getPart(2));
	}

	@Test(timeout = 60000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRatingReachesTheServer() {
		ReaderActivity a = open(0, 1).get();
		later(a, 2500);
		pager(a).setCurrentItem(3, false);
		((LeftToRightFragment) content(a)).onEndReached();
		later(a, 2000);
		View stars = a.findViewById(R.id.reader_last_view).findViewById(R.id.reader_ratingbar);
		// the panel is drawn where the page was, and a finger on its fourth star rates
		assertFalse(drawn(a, stars, R.id.ratingbar_iv4).contains(Color.BLACK));
		tap(a, stars.findViewById(R.id.ratingbar_iv4));
		TestPages.settle();
		List<Map<String, String>> sent = StubServer.received("/manhuaserver/app/analyze/manhuaRating");
		assertEquals(1, sent.size());
		// The fourth star sends rating "4" for manhuaId "1", the opened comic.
		assertEquals("4", sent.get(0).get("rating"));
		assertEquals("1", sent.get(0).get("manhuaId"));
	}

	@Test(timeout = 60000)
	public void theLastPanelOfTheLastChapterSharesThroughTheShareController() {
		// Chapter 6 is opened so that the end panel shows the comic name and share icons.
		ReaderActivity a = open(0, 6).get();
		later(a, 2500);
		pager(a).setCurrentItem(3, false);
		((LeftToRightFragment) content(a)).onEndReached();
		later(a, 2000);
		View last = a.findViewById(R.id.reader_last_view);
		assertEquals("龙骑传说", ((TextView) last.findViewById(R.id.reader_last_name)).getText().toString());
		tap(a, last.findViewById(R.id.reader_last_weixin_icon));
		// The share targets are not installed in the test environment, so each tap ends in a
		// toast.
		assertEquals("您未安装微信客户端，无法进行分享", ShadowToast.getTextOfLatestToast());
		tap(a, last.findViewById(R.id.reader_last_sina_weibo_icon));
		assertTrue(ShadowToast.showedToast("未安装微博"));
		// A star in this panel's own rating bar sends its rating, 5 here.
		tap(a, last.findViewById(R.id.reader_last_ratingbar).findViewById(R.id.ratingbar_iv5));
		TestPages.settle();
		assertEquals("5", StubServer.received("/manhuaserver/app/analyze/manhuaRating").get(0).get("rating"));
	}

	/** The colours the window draws at the centres of these views of the group. */
	private static java.util.Set<Integer> drawn(ReaderActivity a, View group, int... ids) {
		View root = a.getWindow().getDecorView();
		// The whole window is drawn into one bitmap, and each view is sampled at its centre in
		// window coordinates. Equal colours collapse in the set, so its size counts distinct
		// colours.
		Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(window));
		java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
		for (int id : ids) {
			View v = group.findViewById(id);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			colours.add(window.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2));
		}
		return colours;
	}

	@Test(timeout = 60000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theToolbarAndShareIconsAreDrawnInFiveColoursEach() {
		ReaderActivity a = open(0, 6).get();
		later(a, 2500);
		tap(a, pager(a).getChildAt(0).findViewById(R.id.reader_photoview));
		// After the tap shows the bars, the five toolbar icons must each draw a different centre
		// colour.
		assertEquals(5, drawn(a, a.findViewById(R.id.reader_toolbar_fragment), R.id.reader_tool_swap_more, R.id.reader_light_setting,
				R.id.reader_progress_page, R.id.reader_tool_share, R.id.reader_change_screen).size());
		pager(a).setCurrentItem(3, false);
		((LeftToRightFragment) content(a)).onEndReached();
		later(a, 2000);
		assertEquals(5, drawn(a, a.findViewById(R.id.reader_last_scroll), R.id.reader_last_qq_icon, R.id.reader_last_qq_zone_icon,
				R.id.reader_last_weixin_icon, R.id.reader_last_weixin_friend_icon, R.id.reader_last_sina_weibo_icon).size());
		// the first icon, square in its cell, is whole: the page's strip on the left covers none of it
		View qq = a.findViewById(R.id.reader_last_qq_icon);
		// For a view wider than tall, the centred square icon starts at (width - height) / 2; +1
		// is just inside it. With width 100 and height 60 that is x = 21, compared with the centre
		// pixel.
		int edge = (qq.getWidth() - qq.getHeight()) / 2 + 1;
		assertEquals(TestPages.drawn(qq, qq.getWidth() / 2, qq.getHeight() / 2), TestPages.drawn(qq, edge, qq.getHeight() / 2));
	}

	@Test(timeout = 60000)
	public void theBrightnessBarSetsTheWindowAndIsKept() throws Exception {
		org.robolectric.android.controller.ActivityController<ReaderActivity> c = open(0, 1);
		ReaderActivity a = c.get();
		click(a, R.id.reader_light_setting);
		SeekBar light = (SeekBar) a.findViewById(R.id.reader_light_bar);
		assertEquals(View.VISIBLE, light.getVisibility());
		light.setProgress(128);
		// Progress 128 maps to window brightness 128 / 255 ≈ 0.502, and the system
		// SCREEN_BRIGHTNESS setting is also set to 128.
		assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(128, android.provider.Settings.System.getInt(a.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS));
		// After teardown the value is kept in PreferenceManager as 128.
		c.pause().stop().destroy();
		assertEquals(128, com.obnevel.comics.core.manage.PreferenceManager.getScreenLight());
	}
}
