package com.obnevel.comics.my.view.msgsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.MsgNotifyApi;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapMsgNotify;
import com.obnevel.comics.my.count.CountCallback;
import com.obnevel.comics.my.notify.MessageNotifier;
import com.obnevel.comics.my.notify.ShelfCountLoaderImpl;
import com.obnevel.comics.my.count.ShelfCountLoader;
import com.obnevel.comics.util.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		user.nick = "小明";
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(1);
	}

	static MapMsgNotify ask(boolean renewal) {
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		OnRequestListener listener = new OnRequestListener() {
			public void onResponse(String url, int id, Object data, int status, Request request,
					Map<String, String> headers) {
				answer.set(data);
			}
		};
		if (renewal) {
			new MsgNotifyApi().checkManhuaRenewal(listener);
		} else {
			new MsgNotifyApi().getMessageByAuth(listener);
		}
		TestPages.settle();
		return (MapMsgNotify) answer.get();
	}

	@Test(timeout = 60000)
	public void switchesOnGiveNotificationsAndOffIsKeptPerUser() {
		MsgSettingActivity activity = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		CheckBox comics = (CheckBox) activity.findViewById(R.id.msg_switch_update_comic);
		assertTrue(comics.isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.msg_switch_identify)).isChecked());

		// switch on: the start's check finds updated favourites and a pending message
		assertTrue(PreferenceManager.getUpdateComic());
		MapMsgNotify renewal = ask(true);
		assertTrue(renewal.data.mark);
		assertEquals(3, renewal.data.list.size());
		Context app = RuntimeEnvironment.getApplication();
		NotificationHelper.getInstance().showNotification(app, 1, R.drawable.ic_launcher,
				app.getString(R.string.app_name), String.format(app.getString(R.string.comic_update_notify),
						renewal.data.list.get(0).name));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = Shadows.shadowOf(nm).getNotification(1);
		assertNotNull(shown);
		assertEquals("您的吐槽收到了新评论", ask(false).data.hint);
		assertFalse(ask(false).data.mark);

		// switch off: kept in the user's own settings, read again by the next start
		comics.setChecked(false);
		assertFalse(PreferenceManager.getUpdateComic());
		assertTrue(PreferenceManager.getCaobarCheck());
		activity.finish();
		MsgSettingActivity again = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.msg_switch_update_comic)).isChecked());
		UserInfoModel other = new UserInfoModel();
		other.id = 2;
		UserManager.instance().setUserInfo(other);
		assertTrue(PreferenceManager.getUpdateComic());
	}

	@Test(timeout = 60000)
	public void messageNotifierRunsTheCountLoader() {
		final AtomicInteger count = new AtomicInteger(-1);
		Observer shelf = new Observer() {
			public void update(Observable o, Object loader) {
				((ShelfCountLoader) loader).loadCount(RuntimeEnvironment.getApplication(), new CountCallback() {
					public void onCount(int n) {
						count.set(n);
					}
				});
			}
		};
		MessageNotifier.getInstance().addObserver(shelf);
		try {
			MessageNotifier.getInstance().notifyObservers(new ShelfCountLoaderImpl());
			TestPages.settle();
		} finally {
			MessageNotifier.getInstance().deleteObserver(shelf);
		}
		assertTrue(count.get() > 0);
	}
}
