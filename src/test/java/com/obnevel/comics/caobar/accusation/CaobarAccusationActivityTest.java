/*
 * Tests of the report screen. open builds the activity from an intent that holds a report type and
 * target ids, then calls ensureFragment. A reason is clicked and the action bar's right button
 * sends the report. The first test reads the POST that StubServer recorded at PATH. The second
 * shows that the "other" reason with nothing typed posts nothing and asks for a reason instead.
 * The stored user id is 1 during each test.
 */
package com.obnevel.comics.caobar.accusation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.manage.PreferenceManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaobarAccusationActivityTest {
	private static final String PATH = "/manhuaserver/app/caobar/accusation";

	@After
	public void signOut() {
		PreferenceManager.setUserID(-1);
	}

	@Before
	public void setUp() {
		TestPages.server();
		PreferenceManager.setUserID(1);
	}

	private static CaobarAccusationActivity open(Intent intent) {
		CaobarAccusationActivity activity = Robolectric.buildActivity(CaobarAccusationActivity.class, intent).setup().get();
		// ensureFragment runs after setup and before any test looks up the reason views or the
		// action bar button.
		activity.ensureFragment();
		return activity;
	}

	@Test(timeout = 60000)
	public void reportWithAReasonReachesTheServer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaobarAccusationActivity.class);
		// Type 4 and commentId 7 are sent as type "4" and targetId "7", and toaccountId 2 as
		// toAccountId "2". caobarId is set here but not checked.
		intent.putExtra("type", 4);
		intent.putExtra("commentId", 7);
		intent.putExtra("toaccountId", 2);
		intent.putExtra("caobarId", 1);
		CaobarAccusationActivity activity = open(intent);
		activity.findViewById(R.id.accusation_type_regional_attack).performClick();
		activity.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		Map<String, String> report = StubServer.received(PATH).get(0);
		// The regional-attack choice is sent as its text, 地域攻击.
		assertEquals("地域攻击", report.get("reason"));
		assertEquals("4", report.get("type"));
		assertEquals("7", report.get("targetId"));
		assertEquals("2", report.get("toAccountId"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test(timeout = 60000)
	public void otherWithoutTextIsNotSent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaobarAccusationActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("tucaoId", 2);
		CaobarAccusationActivity activity = open(intent);
		activity.findViewById(R.id.accusation_type_other).performClick();
		activity.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		// Nothing is posted, and the toast asks the user to choose or fill in a reason.
		assertEquals(0, StubServer.received(PATH).size());
		assertEquals("请选择或填写举报理由", ShadowToast.getTextOfLatestToast());
	}
}
