/*
 * Tests the caobar detail screen end to end with the stub server. open builds CaoBarDetailActivity
 * from a CaoBarModel holding only an id, settles so the page can fetch the rest, and returns its
 * fragment. row renders any adapter position; row 0 is the caobar header, and tucaos start at
 * position 2. The tests cover the header, follow and unfollow as drawn, deleting one's own tucao,
 * the icon change through camera and crop, the action bar and comic link, and a local send going
 * from sending to failed.
 */
package com.obnevel.comics.activity.caobardetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.activity.tucao.TuCaoActivity;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.TucaoSendManager;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaoBarDetailActivityTest {
	/**
	 * Path prefix of the caobar endpoints as StubServer records them.
	 */
	private static final String CB = "/manhuaserver/app/caobar/";

	@After
	public void signOut() {
		// UserManager keeps the user in memory for the whole process.
		UserManager.instance().setUserInfo(null);
	}

	@Before
	public void setUp() {
		TestPages.server();
	}

	/**
	 * Writes the id to preferences and to the in-memory UserManager; signOut clears only the
	 * latter.
	 */
	static void signIn(int id) {
		PreferenceManager.setUserID(id);
		UserInfoModel user = new UserInfoModel();
		user.id = id;
		UserManager.instance().setUserInfo(user);
	}

	static CaoBarDetailFragment open(int caobarId) {
		CaoBarModel model = new CaoBarModel();
		// Only the id is set, so everything the header shows must come from the page's own
		// requests, such as getCaobarInfo.
		model.caobarId = caobarId;
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaoBarDetailActivity.class);
		intent.putExtra("caobarmodel", model);
		CaoBarDetailActivity activity = Robolectric.buildActivity(CaoBarDetailActivity.class, intent).setup().get();
		TestPages.settle();
		// The fragment lives in the activity's layout under caobar_detail_fragment.
		return (CaoBarDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.caobar_detail_fragment);
	}

	static android.view.View row(CaoBarDetailFragment f, int position) {
		ListView list = f.listView.getRefreshableView();
		// Passing null as the convert view forces a fresh view, so each call reflects the
		// adapter's current data rather than a recycled row.
		return f.adapter.getView(position, null, list);
	}

	@Test(timeout = 60000)
	public void detailShowsCaobarAndItsTucaos() {
		signIn(4);
		CaoBarDetailFragment f = open(1);
		// Five adapter rows for caobar 1, with the header at 0, and exactly one getCaobarInfo
		// request.
		assertEquals(5, f.adapter.getCount());
		android.view.View header = row(f, 0);
		assertEquals("龙骑传说吧", ((TextView) header.findViewById(R.id.caobar_detail_name_tv)).getText().toString());
		// Three followers before user 4 follows. The next test expects 4 after following and 3
		// again after unfollowing.
		assertEquals("3", ((TextView) header.findViewById(R.id.caobar_detail_follow_count_tv)).getText().toString());
		assertEquals(1, StubServer.received(CB + "getCaobarInfo").size());
	}

	@Test(timeout = 60000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void followThenUnfollowChangesButtonAndServer() {
		signIn(4);
		CaoBarDetailFragment f = open(1);
		ListView list = f.listView.getRefreshableView();
		// Taken from the live list rather than through row, so the pixels read below belong to the
		// button that is actually on screen.
		Button follow = (Button) list.findViewById(R.id.caobar_detail_follow_btn);
		assertEquals(f.getString(R.string.caobar_detail_add_follow), follow.getText().toString());
		// as drawn: the text reads on the button in each state, and the two states differ
		int add = TestPages.drawn(follow, 2, 2);
		assertTrue(TestPages.contrast(follow.getCurrentTextColor(), add) >= 3);
		follow.performClick();
		TestPages.settle();
		// Looked up again after settle, because the list may have rebuilt the header with a new
		// button.
		follow = (Button) list.findViewById(R.id.caobar_detail_follow_btn);
		int followed = TestPages.drawn(follow, 2, 2);
		// The followed fill must differ from the add fill and still give a ratio of at least 3
		// with the text.
		assertTrue(followed != add && TestPages.contrast(follow.getCurrentTextColor(), followed) >= 3);
		android.view.View header = row(f, 0);
		follow = (Button) header.findViewById(R.id.caobar_detail_follow_btn);
		assertEquals(f.getString(R.string.caobar_detail_followed), follow.getText().toString());
		assertEquals("4", ((TextView) header.findViewById(R.id.caobar_detail_follow_count_tv)).getText().toString());

		// Unfollowing asks for confirmation in an AlertDialog whose window holds the confirm
		// button.
		follow.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().findViewById(R.id.dialog_confirm_btn).performClick();
		TestPages.settle();
		header = row(f, 0);
		assertEquals(f.getString(R.string.caobar_detail_add_follow),
				((Button) header.findViewById(R.id.caobar_detail_follow_btn)).getText().toString());
		assertEquals("3", ((TextView) header.findViewById(R.id.caobar_detail_follow_count_tv)).getText().toString());
		// Exactly two follow posts: Y for the follow, then N for caobar 1 on the unfollow.
		List<Map<String, String>> sent = StubServer.received(CB + "follow");
		assertEquals(2, sent.size());
		assertEquals("Y", sent.get(0).get("state"));
		assertEquals("N", sent.get(1).get("state"));
		assertEquals("1", sent.get(1).get("caobarId"));
	}

	@Test(timeout = 60000)
	public void deletingOwnTucaoRemovesItThere() {
		signIn(1);
		CaoBarDetailFragment f = open(1);
		int position = -1;
		// The loop does not break, so it keeps the last tucao by account 1. Adapter positions sit
		// two past the tucaoList index.
		for (int i = 0; i < f.tucaoList.size(); i++) {
			if (f.tucaoList.get(i).accountId == 1) {
				position = i + 2;
			}
		}
		// If user 1 has no tucao here, position stays -1 and this get throws.
		int tucaoId = f.tucaoList.get(position - 2).tucaoId;
		row(f, position).findViewById(R.id.delete_tucao_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		TestPages.settle();
		assertEquals(String.valueOf(tucaoId), StubServer.received(CB + "deleteTucao").get(0).get("tucaoId"));
		// One of the five rows is gone.
		assertEquals(4, f.adapter.getCount());
	}

	@Test(timeout = 60000)
	public void lordChangesIconThroughCameraAndCrop() {
		// The test runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Signed in as user 1, for whom tapping the portrait offers a choice of picture source.
		signIn(1);
		CaoBarDetailFragment f = open(1);
		CaoBarDetailActivity activity = (CaoBarDetailActivity) f.getActivity();
		row(f, 0).findViewById(R.id.caobar_detail_portrait_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.picture_source_camera).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// RESULT_OK with no data is enough for the activity to move on and start the crop.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Intent cropped = new Intent();
		// The crop result carries a 20x20 bitmap under the extra named data.
		cropped.putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);
		TestPages.settle();

		List<Map<String, String>> sent = StubServer.received(CB + "updateCaobar");
		// One updateCaobar request carries an uploaded image URL, and the fragment's model now
		// holds the same URL.
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).get("iconPath").startsWith("http://api.example/images/upload"));
		assertEquals(sent.get(0).get("iconPath"), f.caobarModel.iconPath);
	}

	@Test(timeout = 60000)
	public void actionBarPostsATucaoAndTheComicLinkOpensTheComic() {
		signIn(4);
		CaoBarDetailFragment f = open(2);
		// actionbar_right starts the tucao editor for this caobar, passing its id and name.
		f.getView().findViewById(R.id.actionbar_right).performClick();
		Intent post = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(TuCaoActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(2, post.getIntExtra("caobarId", 0));
		// The name is known only from the server's reply for caobar 2, since open sets just the
		// id.
		assertEquals("星海旅人吧", post.getStringExtra("caobarName"));

		// Caobar 2 belongs to a studio comic (origin 2).
		row(f, 0).findViewById(R.id.caobardetail_tocomic).performClick();
		Intent comic = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(StudioComicsDetailActivity.class.getName(), comic.getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void localSendShowsProgressThenFailureAndCanBeDeleted() {
		signIn(4);
		CaoBarDetailFragment f = open(1);
		// A hand-made send record for caobar 1, pushed to the send manager's observers.
		TucaoSendInfo info = new TucaoSendInfo();
		info.caobarId = 1;
		info.content = "正在发";
		info.createTime = 12345L;
		info.state = TucaoSendInfo.STATE_SENDING;
		TucaoSendManager.getInstance().notifyObservers(info);
		TestPages.settle();
		// The record adds a sixth row at position 2, the first tucao slot, with the sending text
		// in place of the time.
		assertEquals(6, f.adapter.getCount());
		android.view.View sending = row(f, 2);
		assertEquals(f.getString(R.string.tucaodetail_sending),
				((TextView) sending.findViewById(R.id.caobar_user_time)).getText().toString());

		// Notifying the same record again updates its row to the failure text.
		info.state = TucaoSendInfo.STATE_SEND_FAIL;
		TucaoSendManager.getInstance().notifyObservers(info);
		TestPages.settle();
		android.view.View failed = row(f, 2);
		assertEquals(f.getString(R.string.send_fail),
				((TextView) failed.findViewById(R.id.caobar_user_time)).getText().toString());
		// resend_del followed by the dialog's right button drops the failed record, back to five
		// rows without a settle.
		failed.findViewById(R.id.resend_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		assertEquals(5, f.adapter.getCount());
	}
}
