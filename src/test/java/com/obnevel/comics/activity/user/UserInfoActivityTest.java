/*
 * Robolectric tests of the profile editor and of the portrait upload. setUp puts user 1 with the
 * nick 小明 into both the UserManager singleton and PreferenceManager. Each test then drives the
 * screen or the shelf fragment, and checks three things: what StubServer recorded at the
 * modUserInfo path, the cached user, and the latest toast. The first test also opens the saved
 * profile through UserManagerActivity as a different cached user, to see the chosen area shown
 * back.
 */
package com.obnevel.comics.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.otheruser.UserManagerActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * Both the cached user and the stored user id are 1. The editor therefore opens with 小明, and
	 * the requests below carry id "1".
	 */
	@Before
	public void setUp() {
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

	/**
	 * Saving sends exactly one modUserInfo request. Gender selection 2 goes out as sex "2" and is
	 * cached as 女. Area selection 5 goes out as province "51" and city "5101". On success the
	 * toast reads 修改成功 and the activity finishes.
	 */
	@Test(timeout = 60000)
	public void savedNickGenderAndAreaReachTheServer() {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("小明", ((EditText) activity.findViewById(R.id.user_info_nick)).getText().toString());
		((EditText) activity.findViewById(R.id.user_info_nick)).setText("新昵称");
		((Spinner) activity.findViewById(R.id.user_info_gender)).setSelection(2);
		((Spinner) activity.findViewById(R.id.user_info_area)).setSelection(5);
		// The save path is entered by handing onActionBarTouchEvent an item of type 1 directly,
		// without clicking any view.
		ActionBarItem save = new ActionBarItem();
		save.type = 1;
		activity.onActionBarTouchEvent(save);
		TestPages.settle();
		List<Map<String, String>> mods = StubServer.received("/manhuaserver/app/temp/modUserInfo");
		assertEquals(1, mods.size());
		assertEquals("新昵称", mods.get(0).get("nick"));
		assertEquals("2", mods.get(0).get("sex"));
		assertEquals("51", mods.get(0).get("province"));
		assertEquals("5101", mods.get(0).get("city"));
		assertEquals("新昵称", UserManager.instance().getUserInfo().nick);
		assertEquals("女", UserManager.instance().getUserInfo().sex.name);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// user 2 opens user 1's page: it shows the area chosen here
		UserInfoModel other = new UserInfoModel();
		other.id = 2;
		// Only the cached user changes here. PreferenceManager still holds id 1, which is the
		// profile being opened.
		UserManager.instance().setUserInfo(other);
		UserManagerActivity.start(activity, "小明", 1);
		// The intent is the one UserManagerActivity.start fired from the editor, read back from
		// the shadow. The page is therefore built from start's own extras.
		Activity page = Robolectric.buildActivity(UserManagerActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
		TestPages.settle();
		assertEquals("四川 成都", ((TextView) page.findViewById(R.id.tv_area)).getText().toString());
	}

	@Test(timeout = 60000)
	public void croppedPortraitFromTheShelfIsUploadedAndShown() {
		// The shelf fragment, built with an empty argument array, receives a crop result whose
		// data extra is an 8×8 bitmap.
		MyShelfFragment shelf = TestPages.show(new MyShelfFragment(new Object[0]));
		Intent cropped = new Intent();
		cropped.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shelf.onActivityResult(MyShelfFragment.CROP_REQUEST_CODE, Activity.RESULT_OK, cropped);
		TestPages.settle();
		Map<String, String> sent = StubServer.received("/manhuaserver/app/temp/modUserInfo").get(0);
		assertEquals("1", sent.get("id"));
		// Nick is absent from the request, so a portrait change posts no other profile field
		// beside id.
		assertFalse(sent.containsKey("nick"));
		// The portrait travels Base64 encoded. Its first decoded byte, 0x89, is the first byte of
		// the PNG signature, which shows the bitmap was compressed as PNG.
		byte[] png = Base64.decode(sent.get("portrait"), Base64.DEFAULT);
		assertEquals((byte) 0x89, png[0]);
		// The cached user's portrait URL is replaced from the reply, with a prefix that carries
		// user 1's id.
		assertTrue(UserManager.instance().getUserInfo().portraitUrl.startsWith("http://api.example/images/portrait1_"));
	}

	@Test(timeout = 60000)
	public void refusedSaveKeepsTheScreen() {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// With the stub server offline the save fails: the toast says 修改失败, the screen stays open,
		// and the cached nick is still 小明.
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
