package com.obnevel.comics.activity.otheruser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.manage.PreferenceManager;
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
	static FragmentActivity show(int accountId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
		intent.putExtra("userName", "作者");
		intent.putExtra("accountId", accountId);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new OtherUserInfoFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		TestPages.settle();
		return activity;
	}

	@Test(timeout = 60000)
	public void otherUserPageShowsInfoAndFollowedCaobars() {
		FragmentActivity page = show(2);
		assertEquals("阿花", ((TextView) page.findViewById(R.id.tv_nick)).getText().toString());
		assertEquals("女", ((TextView) page.findViewById(R.id.tv_gender)).getText().toString());
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(662688000000L)), ((TextView) page.findViewById(R.id.tv_birth)).getText().toString());
		page.findViewById(R.id.follow_caobar).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(CaobarFollowedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("accountId", 0));
		CaobarFollowedActivity followed = Robolectric.buildActivity(CaobarFollowedActivity.class, next).setup().get();
		TestPages.settle();
		ListView list = (ListView) followed.findViewById(R.id.caobar_followed_list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("龙骑传说吧", list.getAdapter().getItem(0));
		assertEquals(1, StubServer.received("/manhuaserver/app/caobar/getFollowedCaobars").size());
	}

	@Test(timeout = 60000)
	public void myCaobarsListTheSignedInUsersFollows() {
		PreferenceManager.setUserID(1);
		FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MyCaobarActivtiy.start(shelf);
		Intent next = Shadows.shadowOf(shelf).getNextStartedActivity();
		MyCaobarActivtiy mine = Robolectric.buildActivity(MyCaobarActivtiy.class, next).setup().get();
		TestPages.settle();
		assertEquals(4, ((ListView) mine.findViewById(R.id.caobar_followed_list)).getAdapter().getCount());
	}

	@Test(timeout = 60000)
	public void unknownUserShowsNoNetworkToast() {
		FragmentActivity page = show(99);
		assertEquals("作者", ((TextView) page.findViewById(R.id.tv_nick)).getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network),
				ShadowToast.getTextOfLatestToast());
	}
}
