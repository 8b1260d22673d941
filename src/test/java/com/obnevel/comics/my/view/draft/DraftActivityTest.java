/*
 * Checks that deleting a draft through a long press removes it from DraftActivity's list and from
 * the draft store. The store is filled directly for user 1, the activity is built, and the second
 * row is deleted through the confirm dialog.
 */
package com.obnevel.comics.my.view.draft;

import static org.junit.Assert.assertEquals;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.my.db.draft.DraftDBEntity;
import com.obnevel.comics.my.db.draft.DraftDBManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

	/**
	 * Every draft belongs to user 1. The draft id doubles as its time-or-state string, so the two
	 * drafts differ in both.
	 */
	private static DraftDBEntity draft(long draftId, String content) {
		DraftDBEntity draft = new DraftDBEntity();
		draft.setDraftId(draftId);
		draft.setUserId(1);
		draft.setUserName("小明");
		draft.setContent(content);
		draft.setType(1);
		draft.setCaobarId(1);
		draft.setTimeOrState(String.valueOf(draftId));
		return draft;
	}

	@After
	public void signOut() {
		// This resets the user id to -1 so the next test does not start as user 1.
		PreferenceManager.setUserID(-1);
	}

	@Test(timeout = 60000)
	public void deletingADraftRemovesItFromTheListAndTheStore() {
		PreferenceManager.setUserID(1);
		DraftDBManager store = DraftDBManager.getInstance(RuntimeEnvironment.getApplication());
		// Clearing user 1's drafts first means the counts below come from the two inserts alone.
		store.deleteCurrentUserDrafts();
		store.insertDraft(draft(1000L, "第一条"));
		store.insertDraft(draft(2000L, "第二条"));
		ActivityController<DraftActivity> controller = Robolectric.buildActivity(DraftActivity.class).setup();
		DraftActivity activity = controller.get();
		TestPages.settle();
		assertEquals(2, activity.draftAdapter.getCount());
		// The ListView's adapter counts header rows and draftAdapter does not. Header count + 1 is
		// therefore the second draft in the list's own numbering.
		int position = activity.listView.getHeaderViewsCount() + 1;
		String second = ((DraftDBEntity) activity.listView.getAdapter().getItem(position)).getContent();
		// The long press opens a confirm dialog. Its right button carries out the delete.
		activity.onItemLongClick(activity.listView, null, position, position);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		TestPages.settle();
		assertEquals(1, activity.draftAdapter.getCount());
		assertEquals(1, store.countByUserId(1));
		String left = ((DraftDBEntity) activity.draftAdapter.getItem(0)).getContent();
		// The test does not fix the display order, so whichever draft was not deleted must be the
		// one left.
		assertEquals(second.equals("第一条") ? "第二条" : "第一条", left);
		controller.pause().stop().destroy();
	}
}
