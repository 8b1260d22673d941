/*
 * Drives the create-caobar screen against StubServer. Each test sets the user ID in
 * PreferenceManager, opens the activity with a comic name and comic ID 5, then clicks the create
 * button. A signed-in user must confirm in a dialog. After that exactly one request carries userId
 * and comicId as strings, and CaoBarDetailActivity is started. With user ID -1 the no_login toast
 * appears and nothing is sent.
 */
package com.obnevel.comics.read.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.manage.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CreateCaobarActivityTest {

	/**
	 * Path under which StubServer.received returns the parameters of each createCaobar request, in
	 * arrival order.
	 */
	private static final String CREATE = "/manhuaserver/app/caobar/createCaobar";

	@Before
	public void setUp() {
		TestPages.server();
	}

	private CreateCaobarActivity open() {
		Intent intent = new Intent(ComicsApplication.getAppContext(), CreateCaobarActivity.class);
		intent.putExtra("comicname", "剑心少年");
		// Put as a long, so the screen must read it as one; the 5L is what comes back as the
		// string "5" in comicId.
		intent.putExtra("comicid", 5L);
		return Robolectric.buildActivity(CreateCaobarActivity.class, intent).setup().get();
	}

	@Test(timeout = 60000)
	public void confirmedCreateSendsUserAndComicAndOpensTheNewCaobar() {
		PreferenceManager.setUserID(1);
		CreateCaobarActivity activity = open();
		activity.findViewById(R.id.create_caobar_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// btn_right is the confirming button of the latest dialog; the request goes out only after
		// this click and the settle.
		confirm.findViewById(R.id.btn_right).performClick();
		TestPages.settle();

		List<Map<String, String>> sent = StubServer.received(CREATE);
		assertEquals(1, sent.size());
		assertEquals("1", sent.get(0).get("userId"));
		assertEquals("5", sent.get(0).get("comicId"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaoBarDetailActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void guestIsAskedToLogInAndNothingIsSent() {
		PreferenceManager.setUserID(-1);
		CreateCaobarActivity activity = open();
		activity.findViewById(R.id.create_caobar_btn).performClick();
		TestPages.settle();

		// Zero requests shows the guest click is stopped before any network call, not merely after
		// a failed one.
		assertEquals(0, StubServer.received(CREATE).size());
		assertEquals(activity.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
	}
}
