/*
 * Tests the tucao detail screen against the stub server while signed in as user 1, "小明". The open
 * helper builds a TucaoModel, starts TucaoDetailActivity with it and the author's account id, and
 * keeps the controller for tearDown. It then returns the fragment, whose adapter, comments,
 * listView and contentEdit the tests read directly. The tests cover listing, commenting with an
 * emoji, replying to another user's comment, saving a failed comment as a draft, refusing a blank
 * comment, deleting an own comment from the long-press menu, and deleting an own tucao from the
 * action bar.
 */
package com.obnevel.comics.activity.tucaodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.db.draft.DraftDBEntity;
import com.obnevel.comics.my.db.draft.DraftDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TucaoDetailActivityTest {
	private static final String CB = "/manhuaserver/app/caobar/";

	@Before
	public void setUp() {
		TestPages.server();
		signIn(1, "小明");
	}

	/**
	 * Every screen built by open goes here and is destroyed in tearDown, so none stays alive into
	 * the next test.
	 */
	static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

	@After
	public void tearDown() {
		for (ActivityController<?> controller : OPEN) {
			controller.pause().stop().destroy();
		}
		OPEN.clear();
		UserManager.instance().setUserInfo(null);
		PreferenceManager.setUserID(-1);
	}

	/**
	 * The preference id and the UserManager user are set together, and tearDown clears both.
	 */
	static void signIn(int id, String nick) {
		PreferenceManager.setUserID(id);
		UserInfoModel user = new UserInfoModel();
		user.id = id;
		user.nick = nick;
		UserManager.instance().setUserInfo(user);
	}

	/** Tucao 3 of caobar 1, written by user 3, with two comments. */
	static TucaoDetailFragment open(int tucaoId, int accountId) {
		TucaoModel tucao = new TucaoModel();
		tucao.tucaoId = tucaoId;
		tucao.caobarId = 1;
		tucao.accountId = accountId;
		tucao.nick = "老王";
		tucao.content = "画风越来越好了";
		tucao.caobar = new CaoBarModel();
		tucao.caobar.caobarId = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TucaoDetailActivity.class);
		intent.putExtra("TucaoDetail", tucao);
		// The accountId sets whose tucao this is: open(1, 1) is the signed-in user's own tucao,
		// while open(3, 3) belongs to someone else.
		intent.putExtra("accountId", accountId);
		ActivityController<TucaoDetailActivity> controller = Robolectric.buildActivity(TucaoDetailActivity.class, intent).setup();
		OPEN.add(controller);
		TucaoDetailActivity activity = controller.get();
		TestPages.settle();
		// findFragment is called before the fragment field is read.
		activity.findFragment();
		return activity.fragment;
	}

	private static String text(TucaoDetailFragment f, int position, int id) {
		// Builds a fresh row view from the adapter, so a row's text can be read without it being
		// laid out on screen.
		return ((TextView) f.adapter.getView(position, null, f.listView).findViewById(id)).getText().toString();
	}

	@Test(timeout = 60000)
	public void detailShowsTheTucaoAndItsComments() {
		TucaoDetailFragment f = open(3, 3);
		// Three rows: the tucao header at 0, then the two server comments.
		assertEquals(3, f.adapter.getCount());
		assertEquals("画风越来越好了", text(f, 0, R.id.tucaodetail_header_content));
		assertEquals(2, f.comments.size());
		// A comment row's text starts with the commenter's nick followed by " : ".
		assertTrue(text(f, 1, R.id.tucaodetail_comment_content).startsWith(f.comments.get(0).nick + " : "));
	}

	@Test(timeout = 60000)
	public void commentWithEmojiAndReplyGoToTheTopAndTheServer() {
		TucaoDetailFragment f = open(3, 3);
		f.contentEdit.setText("好看");
		f.contentEdit.setSelection(2);
		// The emoji is handed to onEmojiSelected as the panel would hand it over; with the cursor
		// at 2, it lands after "好看".
		PhotoModel emoji = new PhotoModel();
		emoji.type = 7;
		emoji.emoji = "emoji_1f600";
		f.onEmojiSelected(emoji);
		f.getView().findViewById(R.id.tucaodetail_edit_send).performClick();
		TestPages.settle();
		List<Map<String, String>> sent = StubServer.received(CB + "comment");
		assertEquals(1, sent.size());
		assertEquals("好看[e]1f600[/e]", sent.get(0).get("content"));
		assertEquals("1", sent.get(0).get("accountId"));
		// The new comment is put at index 0 under the signed-in nick, and the adapter grows from 3
		// to 4 rows.
		assertEquals("小明", f.comments.get(0).nick);
		assertEquals(4, f.adapter.getCount());

		// reply to a comment of another user: position 2 is the second comment of the server
		int other = f.comments.get(1).accountId;
		f.listView.performItemClick(null, 2, 2);
		f.contentEdit.append("同意");
		f.getView().findViewById(R.id.tucaodetail_edit_send).performClick();
		TestPages.settle();
		sent = StubServer.received(CB + "comment");
		assertEquals(2, sent.size());
		assertEquals("同意", sent.get(1).get("content"));
		assertEquals(String.valueOf(other), sent.get(1).get("toAccountId"));
		assertEquals("3", sent.get(1).get("type"));
		// The reply is sent with type "3" and toAccountId, carries only the appended text, and
		// becomes the newest comment.
		assertEquals("同意", f.comments.get(0).content);
	}

	@Test(timeout = 60000)
	public void failedCommentIsSavedAsADraft() {
		TucaoDetailFragment f = open(3, 3);
		DraftDBManager store = DraftDBManager.getInstance(RuntimeEnvironment.getApplication());
		// Existing drafts are removed so that get(0) is the draft this send creates.
		store.deleteCurrentUserDrafts();
		StubServer.setOffline(true);
		f.contentEdit.setText("没发出去");
		f.getView().findViewById(R.id.tucaodetail_edit_send).performClick();
		TestPages.settle();
		StubServer.setOffline(false);
		assertEquals("发送失败，已存入草稿箱", ShadowToast.getTextOfLatestToast());
		DraftDBEntity draft = store.listByUserId(1).get(0);
		assertEquals("没发出去", draft.getContent());
		// The draft keeps type 2 and tucao id 3, tying it to this comment screen.
		assertEquals(Integer.valueOf(2), draft.getType());
		assertEquals(Integer.valueOf(3), draft.getTucaoId());
	}

	@Test(timeout = 60000)
	public void emptyCommentIsNotSent() {
		TucaoDetailFragment f = open(3, 3);
		// Spaces only: the send is refused with "内容不能为空" and no comment request.
		f.contentEdit.setText("   ");
		f.getView().findViewById(R.id.tucaodetail_edit_send).performClick();
		TestPages.settle();
		assertEquals(0, StubServer.received(CB + "comment").size());
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test(timeout = 60000)
	public void ownCommentIsDeletedByLongPress() {
		TucaoDetailFragment f = open(3, 3);
		f.contentEdit.setText("删掉我");
		f.getView().findViewById(R.id.tucaodetail_edit_send).performClick();
		TestPages.settle();
		int commentId = f.comments.get(0).commentId;
		// Row 1 is the comment just sent. The long press is called directly, then onClick receives
		// a view with the menu button's id and tag 2, and the dialog's right button confirms.
		f.onItemLongClick(f.listView, f.adapter.getView(1, null, f.listView), 1, 1);
		f.onClick(withTag(R.id.accusation_btn, 2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_right).performClick();
		TestPages.settle();
		assertEquals(String.valueOf(commentId), StubServer.received(CB + "deleteComment").get(0).get("commentId"));
		// After the delete, the list is back to the two server comments.
		assertEquals(2, f.comments.size());
	}

	@Test(timeout = 60000)
	public void ownTucaoIsDeletedFromTheActionBar() {
		TucaoDetailFragment f = open(1, 1);
		// The own tucao is deleted through the action bar button and the dialog's right button;
		// after that, the request carries tucao id "1" and the screen finishes.
		f.getActivity().findViewById(R.id.actionbar_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		TestPages.settle();
		assertEquals("1", StubServer.received(CB + "deleteTucao").get(0).get("tucaoId"));
		assertTrue(f.getActivity().isFinishing());
	}

	/**
	 * Makes a bare view with the given id and tag, so onClick can be called without inflating the
	 * menu.
	 */
	private static android.view.View withTag(int id, int tag) {
		android.view.View v = new android.view.View(RuntimeEnvironment.getApplication());
		v.setId(id);
		v.setTag(tag);
		return v;
	}
}
