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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MyShelfFragmentTest {

	@Before
	public void setUp() {
		TestPages.server();
		MyHistoryActivityTest.signOut();
	}

	@After
	public void tearDown() {
		MyHistoryActivityTest.signOut();
	}

	private static String text(MyShelfFragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	private static Intent next(MyShelfFragment page) {
		return shadowOf(page.getActivity()).getNextStartedActivity();
	}

	/** The server's own count for user 1, asked directly. */
	private static int serverCount() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/manhuaserver/app/msg/getAboutMe").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("id=1".getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			body.write(b, 0, n);
		}
		Matcher m = Pattern.compile("\"caobarMessageTotal\":(\\d+)").matcher(body.toString("UTF-8"));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test(timeout = 60000)
	public void signedInShowsNickAndCountsAndRowsOpenTheirScreens() throws Exception {
		MyHistoryActivityTest.signIn();
		MyShelfFragment page = TestPages.show(new MyShelfFragment(new Object[0]));
		assertEquals("读者一号", text(page, R.id.tv_nick));
		assertEquals(String.valueOf(serverCount()), text(page, R.id.my_caobar_count));
		assertEquals("0", text(page, R.id.draft_count));

		page.getView().findViewById(R.id.my_history).performClick();
		assertEquals(MyHistoryActivity.class.getName(), next(page).getComponent().getClassName());
		page.getView().findViewById(R.id.my_download).performClick();
		assertEquals(MyDownloadActivity.class.getName(), next(page).getComponent().getClassName());

		ActionBarItem about = page.getActionBarConfig().rightConfig;
		assertEquals("关于", about.text);
		about.type = 1;
		assertTrue(page.onActionBarTouchEvent(about));
		assertEquals(AboutUsAcivity.class.getName(), next(page).getComponent().getClassName());
	}

	@Test(timeout = 60000)
	public void signedOutShowsThePromptAndRowsAskToSignIn() {
		MyShelfFragment page = TestPages.show(new MyShelfFragment(new Object[0]));
		assertEquals(page.getString(R.string.no_login), text(page, R.id.tv_nick));
		page.getView().findViewById(R.id.my_favorite).performClick();
		assertEquals(SignInAccountActivity.class.getName(), next(page).getComponent().getClassName());
		page.getView().findViewById(R.id.my_download).performClick();
		assertEquals(MyDownloadActivity.class.getName(), next(page).getComponent().getClassName());
	}
}
