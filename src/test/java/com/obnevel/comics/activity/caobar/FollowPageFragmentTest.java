/*
 * Tests the followed-caobars feed page against the stub server. A user is signed in by writing the
 * id both to preferences and to the in-memory UserManager, and signed out after each test; setUp
 * resets the server and empties the caobar cache. post acts as another client that changes server
 * data before the page loads, and pullUp acts as a finger driving load-more. The cases cover
 * signed out, paging, an empty feed with hot caobars, and deleting tucaos either from the list or
 * through an update broadcast.
 */
package com.obnevel.comics.activity.caobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.R;
import com.obnevel.comics.nativecache.caobar.CaoBarCacheDBManager;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.activity.user.SignInAccountActivity;
import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.widget.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowPageFragmentTest {
	/**
	 * Base URL of the caobar API. post expects a 200 from it, so requests to this host must reach
	 * the stub server.
	 */
	private static final String APP = "http://api.example/manhuaserver/app/caobar/";

	@After
	public void signOut() {
		// UserManager keeps the user in memory for the whole process.
		UserManager.instance().setUserInfo(null);
	}

	@Before
	public void setUp() {
		TestPages.server();
		// The cache is one per process; each test starts from an empty one.
		CaoBarCacheDBManager cache = CaoBarCacheDBManager.getInstance(RuntimeEnvironment.getApplication());
		cache.clearTucaoCache("follw");
		cache.clearCache("caobar");
	}

	/** Posts a form to the stand-in server as another client would. */
	static void post(String path, String form) throws Exception {
		// Each call opens a new connection and sends the form as a UTF-8 body. The response is
		// only checked for 200 and then closed.
		HttpURLConnection c = (HttpURLConnection) new URL(APP + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** A finger drags the list up from its bottom and lets go. */
	static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Scrolls in at most 50 steps of 400 px until the last item is visible, so the drag below
		// starts at the end of the list.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(400);
		}
		long t = SystemClock.uptimeMillis();
		// Coordinates are in the view's own pixels: a down at y 600, a move to 500 that must be
		// intercepted, then a move to 200 and a release. That is a 400 px upward drag in all.
		pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
		// Asserted here so that a pull the view never takes up fails at once, rather than in the
		// count check afterwards.
		assertTrue(pull.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 500, 0)));
		pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 200, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 200, 0));
	}

	/**
	 * Both places must hold the id: preferences for code that reads the stored id, and UserManager
	 * for the in-memory user. signOut clears only the latter.
	 */
	static void signIn(int id) {
		PreferenceManager.setUserID(id);
		UserInfoModel user = new UserInfoModel();
		user.id = id;
		UserManager.instance().setUserInfo(user);
	}

	@Test(timeout = 60000)
	public void signedOutShowsTheSignInPrompt() {
		// An id of -1 in preferences, with no UserManager user because signOut cleared it, stands
		// for signed out.
		PreferenceManager.setUserID(-1);
		FollowPageFragment page = TestPages.show(new FollowPageFragment());
		assertEquals(View.VISIBLE, page.mExtralViewLayout.getVisibility());
		assertEquals(page.getString(R.string.login_in_hint), page.mExtralViewLayout.getTextView().getText().toString());
		assertEquals(page.getString(R.string.login), page.mExtralViewLayout.getButton().getText().toString());
		// While signed out, no feed request reaches the server at all.
		assertEquals(0, StubServer.received("/manhuaserver/app/caobar/followInfo").size());
		// The prompt's button opens the sign-in screen.
		page.mExtralViewLayout.getButton().performClick();
		assertEquals(SignInAccountActivity.class.getName(),
				shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void feedShowsFollowedTucaosAndPullUpLoadsMore() throws Exception {
		// Twelve extra tucaos by account 2 in caobar 1, which user 1 follows.
		for (int i = 0; i < 12; i++) {
			post("publishTucao", "caobarId=1&accountId=2&content=more" + i);
		}
		signIn(1);
		FollowPageFragment page = TestPages.show(new FollowPageFragment());
		// User 1 follows caobars 1, 3, 4 and 5: 12 tucaos there plus the 12 new ones.
		assertEquals(20, page.mAdapter.getCount());
		assertEquals(View.GONE, page.mExtralViewLayout.getVisibility());

		// Only 20 of the 24 arrive first. Pulling up requests the next page and appends the
		// remaining 4.
		pullUp(page.mPullListView);
		TestPages.settle();
		assertEquals(24, page.mAdapter.getCount());
		List<Map<String, String>> asked = StubServer.received("/manhuaserver/app/caobar/followInfo");
		// The last followInfo request carries pageIndex 2; the server records form parameters as
		// strings.
		assertEquals("2", asked.get(asked.size() - 1).get("pageIndex"));
	}

	@Test(timeout = 60000)
	public void emptyFeedOffersHotCaobarsAndFollowingThemFillsIt() throws Exception {
		// Account 4 posts state N for caobars 2, 3, 4 and 6, so its feed starts empty.
		for (int id : new int[] { 2, 3, 4, 6 }) {
			post("follow", "accountId=4&state=N&caobarId=" + id);
		}
		signIn(4);
		FollowPageFragment page = TestPages.show(new FollowPageFragment());
		// With an empty feed the page creates its no-caobar controller and shows the hot list.
		assertEquals(0, page.mAdapter.getCount());
		assertNotNull(page.mNoCaobarViewController);
		ListView hot = (ListView) page.getView().findViewById(R.id.no_caobar_list);
		// Five rows: the four caobars and, at index 4, the row holding the follow button.
		assertEquals(5, hot.getAdapter().getCount());
		// All four come ticked; untick the second, then follow the others once.
		int unticked = ((CaoBarModel) hot.getAdapter().getItem(1)).caobarId;
		// Clicking a caobar row toggles its tick.
		hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
		Button follow = (Button) hot.getAdapter().getView(4, null, hot).findViewById(R.id.hot_caobar_follow_button);
		follow.performClick();
		// The button is disabled right after the click, before settle lets the requests finish.
		assertFalse(follow.isEnabled());
		TestPages.settle();

		List<Map<String, String>> sent = StubServer.received("/manhuaserver/app/caobar/follow");
		// The first four recorded follows are this test's own posts; what remains was sent by the
		// page.
		sent = sent.subList(4, sent.size());
		// Three follows, the four ticked minus the one unticked. Each carries account 4 and state
		// Y.
		assertEquals(3, sent.size());
		for (Map<String, String> p : sent) {
			assertEquals("4", p.get("accountId"));
			assertEquals("Y", p.get("state"));
			assertTrue(!String.valueOf(unticked).equals(p.get("caobarId")));
		}
		assertTrue(page.mAdapter.getCount() > 0);
		// Once the feed has items, the page sets its no-caobar controller back to null.
		assertEquals(null, page.mNoCaobarViewController);
	}

	@Test(timeout = 60000)
	public void deletingOwnTucaoRemovesItOnServerAndInList() {
		signIn(1);
		FollowPageFragment page = TestPages.show(new FollowPageFragment());
		int before = page.mAdapter.getCount();
		int own = -1;
		// Finds the first tucao written by account 1, the signed-in user. If there is none, own
		// stays -1 and getView below fails.
		for (int i = 0; i < before; i++) {
			if (page.mData.get(i).accountId == 1) {
				own = i;
				break;
			}
		}
		ListView list = page.mPullListView.getRefreshableView();
		View row = page.mAdapter.getView(own, null, list);
		int tucaoId = page.mData.get(own).tucaoId;
		// Deleting asks first; btn_right on the NormalDialog confirms it.
		row.findViewById(R.id.delete_tucao_btn).performClick();
		NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_right).performClick();
		TestPages.settle();

		List<Map<String, String>> sent = StubServer.received("/manhuaserver/app/caobar/deleteTucao");
		// The server receives the removed row's tucaoId, and the adapter loses exactly one item.
		assertEquals(String.valueOf(tucaoId), sent.get(0).get("tucaoId"));
		assertEquals(before - 1, page.mAdapter.getCount());
	}

	@Test(timeout = 60000)
	public void aTucaoDeletedElsewhereLeavesTheFeed() {
		signIn(1);
		FollowPageFragment page = TestPages.show(new FollowPageFragment());
		int before = page.mAdapter.getCount();
		int tucaoId = page.mData.get(0).tucaoId;
		// The test fills the shared update model of the singleton controller and then calls
		// startUpdate. isUpdate is set to 3 with the first tucao's id, and the feed is expected to
		// drop that tucao.
		TucaoUpdateController.UpdateModel model = TucaoUpdateController.getInstance().getUpdateModel();
		model.isUpdate = 3;
		model.tucaoId = tucaoId;
		TucaoUpdateController.getInstance().startUpdate();
		TestPages.settle();
		assertEquals(before - 1, page.mAdapter.getCount());
		// No remaining item carries the id.
		for (int i = 0; i < page.mData.size(); i++) {
			assertTrue(page.mData.get(i).tucaoId != tucaoId);
		}
	}
}
