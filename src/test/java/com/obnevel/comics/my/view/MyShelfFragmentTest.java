/*
 * Exercises the shelf fragment against the stub server that TestPages.server() starts, once signed
 * in as user 1 and once signed out. Each test shows the fragment, reads its text views, clicks its
 * rows and checks which activity the host started next. Signing out both before and after every
 * test stops the shared user state from leaking between tests.
 */
package com.obnevel.comics.my.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.about.widget.AboutUsAcivity;
import com.obnevel.comics.activity.user.SignInAccountActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.my.view.download.MyDownloadActivity;
import com.obnevel.comics.my.view.history.MyHistoryActivity;
import com.obnevel.comics.my.view.history.MyHistoryActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyShelfFragmentTest {

	@Before
	public void setUp() {
		// The server is started before signing out, so any request the sign-out triggers already
		// has a stub to answer it.
		TestPages.server();
		MyHistoryActivityTest.signOut();
	}

	@After
	public void tearDown() {
		MyHistoryActivityTest.signOut();
	}

	/**
	 * This assumes TestPages.show has already created the fragment's view and that the id names a
	 * TextView; otherwise it throws rather than returning text.
	 */
	private static String text(MyShelfFragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	private static Intent next(MyShelfFragment page) {
		// Robolectric removes the intent from its queue when it is read, so each click is checked
		// against its own intent. A click that starts nothing yields null, and the caller's
		// getComponent() then fails.
		return shadowOf(page.getActivity()).getNextStartedActivity();
	}

	@Test(timeout = 60000)
	public void signedInShowsNickAndCountsAndRowsOpenTheirScreens() {
		MyHistoryActivityTest.signIn();
		MyShelfFragment page = TestPages.show(new MyShelfFragment(new Object[0]));
		// The nick comes from the UserInfoModel that MyHistoryActivityTest.signIn() installs, not
		// from the server.
		assertEquals("读者一号", text(page, R.id.tv_nick));
		// In the server data, others left 3 comments on user 1's tucaos.
		assertEquals("3", text(page, R.id.my_caobar_count));
		assertEquals("0", text(page, R.id.draft_count));

		page.getView().findViewById(R.id.my_history).performClick();
		assertEquals(MyHistoryActivity.class.getName(), next(page).getComponent().getClassName());
		page.getView().findViewById(R.id.my_download).performClick();
		assertEquals(MyDownloadActivity.class.getName(), next(page).getComponent().getClassName());

		ActionBarItem about = page.getActionBarConfig().rightConfig;
		assertEquals("关于", about.text);
		// The item's type is overwritten to 1 before it is handed to the handler. The handler must
		// then report the touch as consumed and start the about screen.
		about.type = 1;
		assertTrue(page.onActionBarTouchEvent(about));
		assertEquals(AboutUsAcivity.class.getName(), next(page).getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void signedOutShowsThePromptAndRowsAskToSignIn() {
		MyShelfFragment page = TestPages.show(new MyShelfFragment(new Object[0]));
		assertEquals(page.getString(R.string.no_login), text(page, R.id.tv_nick));
		// While signed out, the favourites row sends the user to sign in. The downloads row below
		// still opens directly.
		page.getView().findViewById(R.id.my_favorite).performClick();
		assertEquals(SignInAccountActivity.class.getName(), next(page).getComponent().getClassName());
		page.getView().findViewById(R.id.my_download).performClick();
		assertEquals(MyDownloadActivity.class.getName(), next(page).getComponent().getClassName());
	}
}
