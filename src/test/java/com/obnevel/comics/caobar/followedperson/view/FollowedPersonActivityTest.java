/*
 * One Robolectric test of a caobar's follower list, opened for caobar 1 with user 3 both in the
 * extras and stored as the signed-in id. Rows are built straight from the activity's adapter, with
 * the real ListView as parent. Row 0 is labelled 吧主, row 1 is labelled 小编, and row 2 shows a
 * visible apply button. Clicking it opens a dialog whose right button posts applyAdmin with
 * caobarId "1" and accountId "3". After settle, the same row shows 审核中.
 */
package com.obnevel.comics.caobar.followedperson.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.manage.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowedPersonActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void followersShowRolesAndAdminRequestReachesServer() {
		// The stored id and EXT_USERID are both 3, and the third row is the one that offers to
		// apply.
		PreferenceManager.setUserID(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowedPersonActivity.class);
		// Both extras are put as long values (1L, 3L). An int extra would not be returned by
		// getLongExtra, which would give its default instead.
		intent.putExtra(FollowedPersonActivity.EXT_CAOBARID, 1L);
		intent.putExtra(FollowedPersonActivity.EXT_USERID, 3L);
		FollowedPersonActivity activity = Robolectric.buildActivity(FollowedPersonActivity.class, intent).setup().get();
		TestPages.settle();

		ListView list = (ListView) activity.findViewById(R.id.followed_person_list).findViewById(android.R.id.list);
		assertEquals(3, activity.mFollowedPersonAdapter.getCount());
		// getView with a null convertView inflates a fresh row, so each call reflects the
		// adapter's current data.
		View lord = activity.mFollowedPersonAdapter.getView(0, null, list);
		assertEquals("吧主", ((TextView) lord.findViewById(R.id.followedperson_item_type)).getText().toString());
		View admin = activity.mFollowedPersonAdapter.getView(1, null, list);
		assertEquals("小编", ((TextView) admin.findViewById(R.id.followedperson_item_type)).getText().toString());
		View me = activity.mFollowedPersonAdapter.getView(2, null, list);
		TextView apply = (TextView) me.findViewById(R.id.followedperson_item_apply);
		assertEquals(View.VISIBLE, apply.getVisibility());

		apply.performClick();
		// The apply button alone sends nothing. The request is posted only after the dialog's
		// right button is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		TestPages.settle();
		List<Map<String, String>> sent = StubServer.received("/manhuaserver/app/caobar/applyAdmin");
		assertEquals(1, sent.size());
		assertEquals("1", sent.get(0).get("caobarId"));
		assertEquals("3", sent.get(0).get("accountId"));
		// The row is rebuilt after settle, because the View held in me was inflated before the
		// state changed.
		me = activity.mFollowedPersonAdapter.getView(2, null, list);
		assertEquals("审核中", ((TextView) me.findViewById(R.id.followedperson_item_state)).getText().toString());
	}
}
