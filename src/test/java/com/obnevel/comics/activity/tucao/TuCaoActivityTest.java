/*
 * Exercises the tucao compose screen end to end against the stub server, with user 1 signed in and
 * that user's drafts removed. Tests open TuCaoActivity through open, which records each controller
 * in OPEN so that tearDown can pause, stop and destroy it. They type text, open panels with tab,
 * and publish with the action bar button. They then check what reaches the upload and publish
 * endpoints: an emoji as an [e] tag, album and camera pictures as uploaded picture URLs, and GIFs
 * as chartlets. Offline sends must go to the draft box and be resent from there.
 */
package com.obnevel.comics.activity.tucao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.tucao.gif.GifSelectionManager;
import com.obnevel.comics.caobar.tucao.view.ObnevelCameraActivity;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.db.draft.DraftDBManager;
import com.obnevel.comics.my.view.draft.DraftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TuCaoActivityTest {
	/**
	 * Prefix shared by the caobar endpoints whose received requests the tests check.
	 */
	private static final String CB = "/manhuaserver/app/caobar/";
	/**
	 * Bytes written out as the .gif file in gifPickedInThePanelIsSent; public so that other tests
	 * can write the same file.
	 */
	public static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, 0, 0, 0, 0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0,
			0, 2, 2, 0x44, 1, 0, 0x3b};

	@Before
	public void setUp() throws Exception {
		TestPages.server();
		PreferenceManager.setUserID(1);
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		user.nick = "小明";
		UserManager.instance().setUserInfo(user);
		// Deleting the current user's drafts first ensures that the draft-box test finds only the
		// draft it creates.
		DraftDBManager.getInstance(RuntimeEnvironment.getApplication()).deleteCurrentUserDrafts();
	}

	/**
	 * Static so it is shared across test instances; open and the tests add every built screen to
	 * it, and tearDown empties it.
	 */
	static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

	@After
	public void tearDown() {
		// the send manager and the photo controller are singletons: screens left open would keep
		// observing them in the next test
		for (ActivityController<?> controller : OPEN) {
			controller.pause().stop().destroy();
		}
		OPEN.clear();
		// Undoes the sign-in from setUp, both the user info and the stored id.
		UserManager.instance().setUserInfo(null);
		PreferenceManager.setUserID(-1);
	}

	static Intent compose() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuCaoActivity.class);
		// The composer is opened for caobar 1, so the publish request must carry caobarId "1".
		intent.putExtra("caobarId", 1);
		intent.putExtra("caobarName", "龙骑传说吧");
		return intent;
	}

	static TucaoFragment open(Intent intent) {
		ActivityController<TuCaoActivity> controller = Robolectric.buildActivity(TuCaoActivity.class, intent).setup();
		OPEN.add(controller);
		TuCaoActivity activity = controller.get();
		TestPages.settle();
		// The composer is the fragment in tucao_main_fragment; tests drive its contentEdit field
		// directly.
		return (TucaoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tucao_main_fragment);
	}

	static void type(TucaoFragment f, String text) {
		f.contentEdit.setText(text);
		// Moving the cursor to the end makes an emoji picked afterwards land after the typed text,
		// giving "新吐槽[e]1f600[/e]".
		f.contentEdit.setSelection(f.contentEdit.length());
	}

	/** Taps a tab icon; its panel opens 100 ms later. */
	static void tab(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper for 200 ms covers the panel's delayed opening; without it, the
		// visibility check would still see the panel closed.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		TestPages.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tucao_panels).getVisibility());
	}

	static void publish(TucaoFragment f) {
		f.getView().findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
	}

	/**
	 * Returns the grid on the first page of the fragment's pager: the tucao_gifpicture_gv grid
	 * inside that page when there is one, otherwise the page view itself.
	 */
	static GridView firstGrid(Activity activity, int fragmentId) {
		ViewPager pager = (ViewPager) ((TuCaoActivity) activity).getSupportFragmentManager()
				.findFragmentById(fragmentId).getView().findViewById(R.id.tucao_gif_page);
		return (GridView) pager.getChildAt(0).findViewById(R.id.tucao_gifpicture_gv) != null
				? (GridView) pager.getChildAt(0).findViewById(R.id.tucao_gifpicture_gv) : (GridView) pager.getChildAt(0);
	}

	@Test(timeout = 90000)
	public void textWithEmojiAndPictureIsPublishedAndShownInTheCaobar() throws Exception {
		// A real 8 by 8 PNG in the files directory serves as the picked image, so the upload has a
		// file to read.
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		TucaoFragment f = open(compose());
		Activity activity = f.getActivity();
		type(f, "新吐槽");
		tab(activity, R.id.tucao_emoji_iv);
		GridView emoji = firstGrid(activity, R.id.tucao_emoji_fragment);
		// Row 0 of the first emoji page is the emoji that appears as 1f600 in the sent content.
		emoji.performItemClick(null, 0, 0);
		TestPages.settle();
		activity.findViewById(R.id.tucao_keyboard_iv).performClick();
		// The keyboard icon also closes the panel after a delay, so the looper is idled before
		// GONE is checked.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, activity.findViewById(R.id.tucao_panels).getVisibility());

		tab(activity, R.id.tucao_album_iv);
		GridView pictures = (GridView) activity.findViewById(R.id.tucao_camera_grid);
		// The last cell of the picture grid starts the system picker for a result. The shadow
		// captures that request so the test can answer it with the PNG's file URI.
		pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		TestPages.settle();
		// Two cells: the picked picture plus the picker cell.
		assertEquals(2, pictures.getAdapter().getCount());

		publish(f);
		// A successful publish finishes the composer.
		assertTrue(activity.isFinishing());
		assertEquals("cao_picture", StubServer.received(CB + "uploadPicture").get(0).get("fromApp"));
		Map<String, String> sent = StubServer.received(CB + "publishTucao").get(0);
		assertEquals("新吐槽[e]1f600[/e]", sent.get("content"));
		assertEquals("1", sent.get("caobarId"));
		// The picture is uploaded with fromApp "cao_picture", and the URL it gets back goes into
		// the pictures field of the publish request.
		assertTrue(sent.get("pictures").startsWith("http://api.example/images/upload"));

		CaoBarModel caobar = new CaoBarModel();
		caobar.caobarId = 1;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CaoBarDetailActivity.class).putExtra("caobarmodel", caobar);
		ActivityController<CaoBarDetailActivity> detail = Robolectric.buildActivity(CaoBarDetailActivity.class, open).setup();
		OPEN.add(detail);
		TestPages.settle();
		ListView list = ((PullToRefreshListView) detail.get().findViewById(R.id.caobar_detail_listview)).getRefreshableView();
		// rows: pull header, caobar header, followers, then the tucaos newest first
		TucaoModel first = (TucaoModel) list.getAdapter().getItem(list.getHeaderViewsCount() + 2);
		assertEquals("新吐槽[e]1f600[/e]", first.content);
	}

	@Test(timeout = 90000)
	public void cameraTabTakesAPhotoWithTheInAppCamera() throws Exception {
		File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		TucaoFragment f = open(compose());
		Activity activity = f.getActivity();
		tab(activity, R.id.tucao_camera_iv);
		ShadowActivity shadow = shadowOf(activity);
		// The camera tab starts ObnevelCameraActivity for a result; the reply's "path" extra names
		// the JPEG written above.
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ObnevelCameraActivity.class.getName(), camera.getComponent().getClassName());
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", jpg.getAbsolutePath()));
		TestPages.settle();
		GridView pictures = (GridView) activity.findViewById(R.id.tucao_camera_grid);
		assertEquals(2, pictures.getAdapter().getCount());
		type(f, "拍照");
		publish(f);
		// One photo gives one upload before the publish.
		assertEquals(1, StubServer.received(CB + "uploadPicture").size());
		assertEquals("拍照", StubServer.received(CB + "publishTucao").get(0).get("content"));
	}

	@Test(timeout = 90000)
	public void failedSendGoesToTheDraftBoxAndIsResentFromThere() {
		// Going offline before opening makes the publish fail, so nothing reaches publishTucao and
		// the text is kept as a draft.
		StubServer.setOffline(true);
		TucaoFragment f = open(compose());
		type(f, "离线吐槽");
		publish(f);
		// Back online before the draft is resent; the first received publish is then the resend.
		StubServer.setOffline(false);
		assertEquals(0, StubServer.received(CB + "publishTucao").size());

		ActivityController<DraftActivity> box = Robolectric.buildActivity(DraftActivity.class).setup();
		OPEN.add(box);
		DraftActivity drafts = box.get();
		TestPages.settle();
		ListView list = ((PullToRefreshListView) drafts.findViewById(R.id.draft_result_list)).getRefreshableView();
		// The pull-to-refresh list's header and footer rows are subtracted to count real drafts.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent reopen = shadowOf(drafts).getNextStartedActivity();
		// The intent the draft row starts reopens the composer with the saved text already in
		// contentEdit.
		TucaoFragment again = open(reopen);
		assertEquals("离线吐槽", again.contentEdit.getText().toString());
		publish(again);
		List<Map<String, String>> sent = StubServer.received(CB + "publishTucao");
		assertEquals("离线吐槽", sent.get(0).get("content"));
		// A successful resend leaves no drafts for user 1.
		assertEquals(0, DraftDBManager.getInstance(RuntimeEnvironment.getApplication()).countByUserId(1));
	}

	@Test(timeout = 90000)
	public void gifPickedInThePanelIsSent() throws Exception {
		File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "funny.gif");
		FileOutputStream out = new FileOutputStream(gif);
		out.write(GIF);
		out.close();
		TucaoFragment f = open(compose());
		Activity activity = f.getActivity();
		// The GIF is selected straight through the manager singleton: it is registered with a
		// throwaway activity, the file is toggled, and the selection is committed before the panel
		// is opened.
		GifSelectionManager.getInstance().register(Robolectric.buildActivity(Activity.class).get());
		GifSelectionManager.getInstance().toggle(gif.getAbsolutePath());
		GifSelectionManager.getInstance().commit();
		TestPages.settle();
		tab(activity, R.id.tucao_gif_picture_iv);
		GridView gifs = firstGrid(activity, R.id.tucao_gifpicture_fragment);
		// The committed file's path is expected at position 1 of the first GIF page.
		assertEquals(gif.getAbsolutePath(), gifs.getAdapter().getItem(1));
		gifs.performItemClick(null, 1, 1);
		TestPages.settle();
		publish(f);
		// GIFs are uploaded with fromApp "cao_chartlet", and their URL is sent in the chartlets
		// field rather than pictures.
		assertEquals("cao_chartlet", StubServer.received(CB + "uploadPicture").get(0).get("fromApp"));
		assertTrue(StubServer.received(CB + "publishTucao").get(0).get("chartlets").startsWith("http://api.example/images/upload"));
	}
}
