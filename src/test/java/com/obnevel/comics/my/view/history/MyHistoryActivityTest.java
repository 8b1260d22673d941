/*
 * Tests reading history through the real screens: the comic detail page, the reader and
 * MyHistoryActivity, backed by the stub server. It also provides the signIn, signOut and read
 * helpers that the other shelf tests reuse. The main test reads as a guest, then as user 1. It
 * then opens an entry, ticks and deletes one, and checks the list, the stored history and the
 * deleteSync request. A second test checks the empty-state text for a user with no history.
 */
package com.obnevel.comics.my.view.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.reader.view.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyHistoryActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
		signOut();
	}

	/** The app's singletons outlive one test: start each signed out. */
	@After
	public void tearDown() {
		signOut();
	}

	public static void signOut() {
		// Clearing the cached user and storing id 0 together is what these tests treat as signed
		// out.
		UserManager.instance().setUserInfo(null);
		PreferenceManager.setUserID(0);
	}

	/** Signs user 1 in as the sign-in response handler does. */
	public static void signIn() {
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		user.nick = "读者一号";
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(1);
	}

	/** Reads 第2话 as a user does: the comic's detail, a tap on the chapter, back from the reader. */
	public static void read(int comicId) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ComicDetailActivity.startActivity(from, comicId);
		ActivityController<ComicDetailActivity> detail = Robolectric.buildActivity(ComicDetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup();
		TestPages.settle();
		ListView list = (ListView) detail.get().findViewById(R.id.studiocomicsource_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only the row for chapter index 2 is clicked, so exactly one chapter is opened.
			if (((LoaderModel) list.getAdapter().getItem(i)).chapter.index == 2) {
				list.getAdapter().getView(i, null, list).performClick();
			}
		}
		ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class,
				shadowOf(detail.get()).getNextStartedActivity()).setup();
		TestPages.settle();
		// The reader is closed before the detail page, as pressing back would do. The final settle
		// lets anything queued on close complete before history is read.
		reader.pause().stop().destroy();
		detail.pause().stop().destroy();
		TestPages.settle();
	}

	/**
	 * Keeps only the comic items and skips any other adapter entries, so counts compare comics
	 * alone.
	 */
	private static List<ComicsDetail> rows(ListAdapter adapter) {
		List<ComicsDetail> rows = new ArrayList<ComicsDetail>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ComicsDetail) {
				rows.add((ComicsDetail) adapter.getItem(i));
			}
		}
		return rows;
	}

	private static int position(ListAdapter adapter, int comicId) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ComicsDetail && ((ComicsDetail) adapter.getItem(i)).id == comicId) {
				return i;
			}
		}
		return -1;
	}

	static MyHistoryActivity history() {
		MyHistoryActivity activity = Robolectric.buildActivity(MyHistoryActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyHistoryActivity.class)).setup().get();
		TestPages.settle();
		return activity;
	}

	@Test(timeout = 60000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void historyListsComicsReadOpensOneAndDeletesOne() {
		// A guest read must already appear in the history list before anyone signs in.
		read(4);
		ListView guest = ((PullToRefreshListView) history().findViewById(R.id.pull_listview)).getRefreshableView();
		assertTrue(position(guest.getAdapter(), 4) >= 0);
		signIn();
		read(5);
		read(6);
		MyHistoryActivity activity = history();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_listview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		int before = rows(adapter).size();
		assertTrue(position(adapter, 5) >= 0 && position(adapter, 6) >= 0);
		// The stored count for user 1 is taken before the delete so it can be checked for a drop
		// of exactly one.
		int stored = new ReadHistoryDao(ComicsApplication.getAppContext()).getHistoryList(1).size();

		int five = position(adapter, 5);
		list.performItemClick(adapter.getView(five, null, list), five, adapter.getItemId(five));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(5, ((ComicsDetail) opened.getSerializableExtra("comicDetail")).id);

		activity.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		// as drawn: the ticked square unlike the unticked one, and 删除 readable idle and active
		Button del = (Button) activity.findViewById(R.id.btn_del);
		int idle = TestPages.drawn(del, del.getWidth() / 8, del.getHeight() / 2);
		assertTrue(TestPages.contrast(del.getCurrentTextColor(), idle) >= 3);
		// getChildAt indexes visible children, so the adapter position is shifted by the first
		// visible position.
		View ticked = list.getChildAt(five - list.getFirstVisiblePosition()).findViewById(R.id.cb_history);
		View other = list.getChildAt(position(adapter, 6) - list.getFirstVisiblePosition()).findViewById(R.id.cb_history);
		ticked.performClick();
		// The pixel at (12, 12) must differ between the ticked square and an unticked one, so the
		// tick is visible when drawn.
		assertTrue(TestPages.drawn(ticked, 12, 12) != TestPages.drawn(other, 12, 12));
		int active = TestPages.drawn(del, del.getWidth() / 8, del.getHeight() / 2);
		assertTrue(active != idle && TestPages.contrast(del.getCurrentTextColor(), active) >= 3);
		del.performClick();
		TestPages.settle();

		assertEquals(before - 1, rows(adapter).size());
		// Only comic 5 was ticked, so comic 6 must still be listed.
		assertTrue(position(adapter, 5) < 0 && position(adapter, 6) >= 0);
		assertEquals(stored - 1, new ReadHistoryDao(ComicsApplication.getAppContext()).getHistoryList(1).size());
		List<Map<String, String>> deletes = StubServer.received("/manhuaserver/app/temp/deleteSync");
		assertEquals(1, deletes.size());
		assertEquals("5", deletes.get(0).get("ids"));
		// Type "2" is the value this request uses for history.
		assertEquals("2", deletes.get(0).get("type"));
		assertTrue(!deletes.get(0).get("id").isEmpty());
	}

	@Test(timeout = 60000)
	public void emptyHistoryShowsItsText() {
		UserInfoModel user = new UserInfoModel();
		// No comics are read for user 44, so the history screen has nothing to list and shows its
		// empty-state view.
		user.id = 44;
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(44);
		assertEquals(View.VISIBLE, history().findViewById(R.id.extral_read).getVisibility());
	}
}
