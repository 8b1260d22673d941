/*
 * Drives the feedback page through Robolectric against the stub server and checks both outcomes of
 * the send button. A filled form must post exactly one feedback request whose content and contact
 * fields match the inputs, clear the content box, and add one list row with an empty reply.
 * Content made only of spaces must send nothing and show the feedback_empty toast instead.
 */
package com.obnevel.comics.activity.feedback;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackPageFragmentTest {

	/**
	 * Path whose received requests are counted; StubServer.received gives one map of form fields
	 * per request.
	 */
	private static final String SEND = "/manhuaserver/app/feedback/send";

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void sentFeedbackReachesServerAndIsListedWithoutReply() {
		FeedBackPageFragment page = TestPages.show(new FeedBackPageFragment());
		page.contentInput.setText("希望能加快更新");
		page.contactInput.setText("qq 10001");
		page.sendButton.performClick();
		TestPages.settle();

		List<Map<String, String>> sent = StubServer.received(SEND);
		// Exactly one request, so a second send or a retry would fail this check.
		assertEquals(1, sent.size());
		assertEquals("希望能加快更新", sent.get(0).get("content"));
		assertEquals("qq 10001", sent.get(0).get("contact"));
		// The content box is expected empty after a successful send, while the contact box is not
		// checked.
		assertEquals("", page.contentInput.getText().toString());
		ListView list = (ListView) page.getView().findViewById(R.id.feedback_list);
		assertEquals(1, list.getAdapter().getCount());
		TextView reply = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.feedback_item_reply);
		assertEquals("", reply.getText().toString());
	}

	@Test(timeout = 60000)
	public void emptyFeedbackIsNotSent() {
		FeedBackPageFragment page = TestPages.show(new FeedBackPageFragment());
		// Three spaces are expected to count as empty, so the page has to trim the text before its
		// emptiness check.
		page.contentInput.setText("   ");
		page.sendButton.performClick();
		TestPages.settle();

		assertEquals(0, StubServer.received(SEND).size());
		assertEquals(page.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
	}
}
