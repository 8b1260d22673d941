package com.obnevel.comics.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.utils.Base64Utils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ModUserInfoApi;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		user.nick = "小明";
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(1);
	}

	@Test(timeout = 60000)
	public void savedNickGenderAndAreaReachTheServer() {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("小明", ((EditText) activity.findViewById(R.id.user_info_nick)).getText().toString());
		((EditText) activity.findViewById(R.id.user_info_nick)).setText("新昵称");
		((Spinner) activity.findViewById(R.id.user_info_gender)).setSelection(2);
		((Spinner) activity.findViewById(R.id.user_info_area)).setSelection(3);
		ActionBarItem save = new ActionBarItem();
		save.type = 1;
		activity.onActionBarTouchEvent(save);
		TestPages.settle();
		List<Map<String, String>> mods = StubServer.received("/manhuaserver/app/temp/modUserInfo");
		assertEquals(1, mods.size());
		assertEquals("新昵称", mods.get(0).get("nick"));
		assertEquals("2", mods.get(0).get("sex"));
		assertEquals("44", mods.get(0).get("province"));
		assertEquals("4403", mods.get(0).get("city"));
		assertEquals("新昵称", UserManager.instance().getUserInfo().nick);
		assertEquals("女", UserManager.instance().getUserInfo().sex.name);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test(timeout = 60000)
	public void portraitUploadsAsBase64AndIsServed() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		new ModUserInfoApi().modUserInfo(null, null, null, null, Base64Utils.encode(png.toByteArray()),
				new OnRequestListener() {
					public void onResponse(String url, int id, Object data, int status, Request request,
							Map<String, String> headers) {
						answer.set(data);
					}
				});
		TestPages.settle();
		Map<String, String> sent = StubServer.received("/manhuaserver/app/temp/modUserInfo").get(0);
		assertEquals("1", sent.get("id"));
		assertFalse(sent.containsKey("nick"));
		MapUserInfo info = (MapUserInfo) answer.get();
		assertTrue(info.ok);
		assertTrue(info.data.portraitUrl.startsWith("http://api.example/images/portrait1_"));
	}

	@Test(timeout = 60000)
	public void refusedSaveKeepsTheScreen() {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		StubServer.setOffline(true);
		ActionBarItem save = new ActionBarItem();
		save.type = 1;
		activity.onActionBarTouchEvent(save);
		TestPages.settle();
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals("小明", UserManager.instance().getUserInfo().nick);
	}
}
