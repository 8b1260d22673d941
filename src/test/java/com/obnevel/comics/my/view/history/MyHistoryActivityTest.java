package com.obnevel.comics.my.view.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.db.ComicInfoDao;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

	/** The comic as the detail page stores it, and a reading position as the reader records it. */
	public static void read(int comicId) {
		ComicsDetail detail = new ComicsDetail();
		detail.id = comicId;
		detail.name = "漫画" + comicId;
		detail.author = "作者";
		detail.source = new ArrayList<Source>();
		Source source = new Source();
		source.name = "sa";
		source.title = "甲站";
		source.time = 1422230400000L;
		detail.source.add(source);
		new ComicInfoDao(ComicsApplication.getAppContext()).addOrUpdateComic(detail);
		Source read = new Source();
		read.comicId = comicId;
		read.name = "sa";
		read.title = "甲站";
		read.index = 2;
		read.chapterName = "第2话";
		new ReadHistoryDao(ComicsApplication.getAppContext()).addOrUpdateHistory(read);
	}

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

	@Test(timeout = 60000)
	public void historyListsComicsReadOpensOneAndDeletesOne() {
		signIn();
		read(5);
		read(6);
		MyHistoryActivity activity = Robolectric.buildActivity(MyHistoryActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyHistoryActivity.class)).setup().get();
		TestPages.settle();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_listview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		int before = rows(adapter).size();
		assertTrue(position(adapter, 5) >= 0 && position(adapter, 6) >= 0);
		int stored = new ReadHistoryDao(ComicsApplication.getAppContext()).getHistoryList(1).size();

		int five = position(adapter, 5);
		list.performItemClick(adapter.getView(five, null, list), five, adapter.getItemId(five));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(5, ((ComicsDetail) opened.getSerializableExtra("comicDetail")).id);

		activity.findViewById(R.id.actionbar_right).performClick();
		View row = adapter.getView(five, null, list);
		row.findViewById(R.id.cb_history).performClick();
		activity.findViewById(R.id.btn_del).performClick();
		TestPages.settle();

		assertEquals(before - 1, rows(adapter).size());
		assertTrue(position(adapter, 5) < 0 && position(adapter, 6) >= 0);
		assertEquals(stored - 1, new ReadHistoryDao(ComicsApplication.getAppContext()).getHistoryList(1).size());
		List<Map<String, String>> deletes = StubServer.received("/manhuaserver/app/temp/deleteSync");
		assertEquals(1, deletes.size());
		assertEquals("5", deletes.get(0).get("ids"));
		assertEquals("2", deletes.get(0).get("type"));
		assertTrue(!deletes.get(0).get("id").isEmpty());
	}

	@Test(timeout = 60000)
	public void emptyHistoryShowsItsText() {
		UserInfoModel user = new UserInfoModel();
		user.id = 44;
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(44);
		MyHistoryActivity activity = Robolectric.buildActivity(MyHistoryActivity.class,
				new Intent(ComicsApplication.getAppContext(), MyHistoryActivity.class)).setup().get();
		TestPages.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.extral_read).getVisibility());
	}
}
