/*
 * Tests the message switches and the notifications shown when the app starts, as user 1 against
 * the stub server. startApp launches the main activity and returns the notification posted under a
 * given id. The tests use it to check the login sent at start, the update and message
 * notifications, and that turning the update switch off suppresses its notification. They also
 * check that the setting is kept per user and that a message at start refreshes an open shelf's
 * count.
 */
package com.obnevel.comics.my.view.msgsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.main.ComicsMainActivity;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.view.MyShelfFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

	@Before
	public void setUp() {
		// Each test starts signed in as user 1, both in the user cache and in the stored user id.
		TestPages.server();
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		user.nick = "小明";
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(1);
	}

	/** The user cache is a singleton that outlives the test's application. */
	@After
	public void tearDown() {
		UserManager.instance().setUserInfo(null);
	}

	private static Notification startApp(int id) {
		// Nothing keeps the activity. Launching it only triggers the start-up work, and settle
		// lets that work post its notifications.
		Robolectric.buildActivity(ComicsMainActivity.class).setup();
		TestPages.settle();
		Context app = RuntimeEnvironment.getApplication();
		// This returns null when no notification was posted under that id. The tests use that to
		// tell an allowed notification from a suppressed one.
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test(timeout = 60000)
	public void startSignsInAgainAndShowsTheNotificationsTheSwitchesAllow() {
		Notification update = startApp(1);
		// Starting the app sends a login request carrying the stored user id.
		assertEquals("1", StubServer.received("/manhuaserver/app/temp/login").get(0).get("id"));
		assertNotNull(update);
		assertTrue(Shadows.shadowOf(update).getContentText().toString().startsWith("您收藏的漫画"));
		Notification message = startApp(3);
		assertEquals("您的吐槽收到了新评论", Shadows.shadowOf(message).getContentText().toString());
	}

	@Test(timeout = 60000)
	public void switchTurnedOffStopsItsNotificationAndIsKeptPerUser() {
		MsgSettingActivity activity = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		CheckBox comics = (CheckBox) activity.findViewById(R.id.msg_switch_update_comic);
		assertTrue(comics.isChecked());
		comics.setChecked(false);
		// The activity is finished before the next start, so the switch's new value is in place
		// when the main activity checks it.
		activity.finish();
		assertNull(startApp(1));
		assertFalse(((CheckBox) Robolectric.buildActivity(MsgSettingActivity.class).setup().get()
				.findViewById(R.id.msg_switch_update_comic)).isChecked());
		UserInfoModel other = new UserInfoModel();
		other.id = 2;
		// Only the cached user changes, not the stored id. The switch then reads as on for user 2,
		// which shows user 1's off setting is not shared.
		UserManager.instance().setUserInfo(other);
		assertTrue(PreferenceManager.getUpdateComic());
	}

	/** The message found at start also refreshes the shelf's caobar message count. */
	@Test(timeout = 60000)
	public void aMessageAtStartRefreshesTheShelfCount() {
		UserManager.instance().setUserInfo(null);
		PreferenceManager.setUserID(0);
		// Shown while signed out, the shelf's caobar count is not yet 3.
		MyShelfFragment shelf = TestPages.show(new MyShelfFragment(new Object[0]));
		TextView count = (TextView) shelf.getView().findViewById(R.id.my_caobar_count);
		assertFalse("3".equals(count.getText().toString()));
		PreferenceManager.setUserID(1);
		assertNotNull(startApp(3));
		// The same view object now shows 3. The fragment shown before start-up was updated in
		// place by the message found at start, without being rebuilt.
		assertEquals("3", count.getText().toString());
	}
}
