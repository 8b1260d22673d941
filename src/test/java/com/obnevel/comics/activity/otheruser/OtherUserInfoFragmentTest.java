/*
 * Opens the user page the way a tucao's author link does: UserManagerActivity.start is called from
 * a bare caller, and the activity is built from the intent the caller recorded. For another user,
 * the tests check the nick, gender and formatted birthday from the stub server, then the
 * followed-caobars list and its navigation to a caobar detail. For the signed-in user, they check
 * that the own fragment is the shown one, then the separate my-caobars list. For an unknown id,
 * they check the fallback nick and the no-network toast.
 */
package com.obnevel.comics.activity.otheruser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.view.mycaobar.MyCaobarActivtiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	/** The page as a tucao's author link opens it: extras userName and accountId. */
	static UserManagerActivity show(int accountId) {
		// The caller only captures the intent that start builds; it is never shown itself.
		FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserManagerActivity.start(caller, "作者", accountId);
		Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
		UserManagerActivity activity = Robolectric.buildActivity(UserManagerActivity.class, intent).setup().get();
		TestPages.settle();
		return activity;
	}

	static boolean shown(UserManagerActivity activity, int fragmentId) {
		// Both user fragments sit in the layout, and isHidden tells which one is active; a missing
		// fragment would throw here.
		return !activity.getSupportFragmentManager().findFragmentById(fragmentId).isHidden();
	}

	@Test(timeout = 60000)
	public void otherUserPageShowsInfoAndFollowedCaobars() {
		UserManagerActivity page = show(2);
		assertEquals("作者", ((TextView) page.findViewById(R.id.actionbar_center)).getText().toString());
		assertTrue(shown(page, R.id.other_userinfo_fragment));
		assertFalse(shown(page, R.id.my_userinfo_fragment));
		assertEquals("阿花", ((TextView) page.findViewById(R.id.other_userinfo_fragment).findViewById(R.id.tv_nick)).getText().toString());
		assertEquals("女", ((TextView) page.findViewById(R.id.tv_gender)).getText().toString());
		// The expected birthday is built with the same yyyy-MM-dd pattern in the test's default
		// zone, so the check is tied to the pattern rather than a fixed string.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(662688000000L)), ((TextView) page.findViewById(R.id.tv_birth)).getText().toString());
		page.findViewById(R.id.follow_caobar).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(CaobarFollowedActivity.class.getName(), next.getComponent().getClassName());
		// The viewed user's accountId is passed on, so the followed list belongs to user 2 and not
		// the signed-in user.
		assertEquals(2, next.getIntExtra("accountId", 0));
		CaobarFollowedActivity followed = Robolectric.buildActivity(CaobarFollowedActivity.class, next).setup().get();
		TestPages.settle();
		ListView list = (ListView) followed.findViewById(R.id.caobar_followed_list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("龙骑传说吧", list.getAdapter().getItem(0));
		// One request only: the list is fetched once while the activity is set up and settled.
		assertEquals(1, StubServer.received("/manhuaserver/app/caobar/getFollowedCaobars").size());
		list.performItemClick(null, 0, 0);
		Intent detail = Shadows.shadowOf(followed).getNextStartedActivity();
		assertEquals(CaoBarDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Clicking row 0 must start the caobar detail with the first caobar's model, whose id is
		// 1.
		assertEquals(1, ((CaoBarModel) detail.getSerializableExtra("caobarmodel")).caobarId);
	}

	@Test(timeout = 60000)
	public void myCaobarsListTheSignedInUsersFollows() {
		// Signing in as user 1 makes show(1) the own page, so the own user-info fragment must be
		// the visible one.
		PreferenceManager.setUserID(1);
		UserInfoModel me = new UserInfoModel();
		me.id = 1;
		UserManager.instance().setUserInfo(me);
		try {
			UserManagerActivity own = show(1);
			assertTrue(shown(own, R.id.my_userinfo_fragment));
			assertFalse(shown(own, R.id.other_userinfo_fragment));
		} finally {
			// Cleared in finally so that a failed assertion does not leave user 1's info set for
			// later code; the preference id stays 1.
			UserManager.instance().setUserInfo(null);
		}
		FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MyCaobarActivtiy.start(shelf);
		Intent next = Shadows.shadowOf(shelf).getNextStartedActivity();
		MyCaobarActivtiy mine = Robolectric.buildActivity(MyCaobarActivtiy.class, next).setup().get();
		TestPages.settle();
		// The my-caobars list is built with only the preference id still set, and it holds four
		// follows.
		assertEquals(4, ((ListView) mine.findViewById(R.id.caobar_followed_list)).getAdapter().getCount());
	}

	@Test(timeout = 60000)
	public void unknownUserShowsNoNetworkToast() {
		UserManagerActivity page = show(99);
		// With no such user, the nick keeps the name passed in the start extras, and the latest
		// toast is no_network.
		assertEquals("作者", ((TextView) page.findViewById(R.id.other_userinfo_fragment).findViewById(R.id.tv_nick)).getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network),
				ShadowToast.getTextOfLatestToast());
	}
}
