/*
 * Tests the screenshot path from the reader. The shoot method opens ReaderActivity, taps the share
 * tool, accepts the crop in PreScreenShotActivity and opens PicScreenShotActivity from the intent
 * that screen started. A user with id 1 is set before each test and cleared after. The tests check
 * the stub server's records: a comic whose caobar is 1 sends a picture and one tucao there. A
 * comic without a caobar asks through a dialog to create one and publishes into it, also after a
 * new intent switches the comic.
 */
package com.obnevel.comics.reader.view;

import static com.obnevel.comics.reader.view.ReaderActivityTest.later;
import static com.obnevel.comics.reader.view.ReaderActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {

	@Before
	public void setUp() throws Exception {
		TestPages.server();
		ReaderActivityTest.fresh();
		// The user is set both in UserManager and in the stored preference; tearDown resets both
		// so later tests run without a user.
		UserInfoModel user = new UserInfoModel();
		user.id = 1;
		UserManager.instance().setUserInfo(user);
		PreferenceManager.setUserID(1);
	}

	@After
	public void tearDown() {
		UserManager.instance().setUserInfo(null);
		PreferenceManager.setUserID(0);
	}

	/** Reader, screenshot button, crop accepted: the annotate screen for the comic's caobar. */
	static PicScreenShotActivity shoot(int comicId, String source) {
		ReaderActivity reader = open(0, comicId, source, 1).get();
		later(reader, 2500);
		reader.findViewById(R.id.reader_tool_share).performClick();
		TestPages.settle();
		Intent crop = shadowOf(reader).getNextStartedActivity();
		// The share tool first opens the crop screen, not the annotate screen.
		assertEquals(PreScreenShotActivity.class.getName(), crop.getComponent().getClassName());
		PreScreenShotActivity pre = Robolectric.buildActivity(PreScreenShotActivity.class, crop).setup().get();
		pre.findViewById(R.id.prescreenshot_ok).performClick();
		TestPages.settle();
		Intent annotate = shadowOf(pre).getNextStartedActivity();
		// The comic id travels to the annotate screen as the long extra comicsid.
		assertEquals(comicId, annotate.getLongExtra("comicsid", -1));
		PicScreenShotActivity pic = Robolectric.buildActivity(PicScreenShotActivity.class, annotate).setup().get();
		later(pic, 500);
		return pic;
	}

	@Test(timeout = 60000)
	public void aScreenshotSentToTheCaobarArrivesAtTheServerAsATucao() {
		PicScreenShotActivity pic = shoot(1, "sb");
		// Comic 1 of source sb has the caobar 龙骑传说吧, named in the notice.
		assertEquals("截图将发送到「龙骑传说吧」槽吧", ((TextView) pic.findViewById(R.id.screen_notify)).getText().toString());
		pic.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		TestPages.settle();
		// The picture must be uploaded, and exactly one tucao published with caobarId 1.
		assertFalse(StubServer.received("/manhuaserver/app/caobar/uploadPicture").isEmpty());
		List<Map<String, String>> published = StubServer.received("/manhuaserver/app/caobar/publishTucao");
		assertEquals(1, published.size());
		assertEquals("1", published.get(0).get("caobarId"));
		assertNotNull(published.get(0));
	}

	@Test(timeout = 60000)
	public void aComicWithoutCaobarGetsOneCreatedAndTheScreenshotGoesThere() {
		// Comic 5 of source sc has no caobar, so the notice says one will be made.
		PicScreenShotActivity pic = shoot(5, "sc");
		assertEquals("该漫画还没有槽吧，发送时将为其创建", ((TextView) pic.findViewById(R.id.screen_notify)).getText().toString());
		pic.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		// Sending opens the create dialog; its OK button confirms the new caobar.
		ShadowDialog.getLatestDialog().findViewById(R.id.create_caobar_dlg_ok).performClick();
		TestPages.settle();
		TestPages.settle();
		assertEquals(1, StubServer.received("/manhuaserver/app/caobar/createCaobar").size());
		List<Map<String, String>> published = StubServer.received("/manhuaserver/app/caobar/publishTucao");
		assertEquals(1, published.size());
		// The tucao goes to the caobar just created rather than caobar 1.
		assertFalse("1".equals(published.get(0).get("caobarId")));
	}

	@Test(timeout = 60000)
	public void aNewIntentForAnotherComicCreatesThatComicsCaobar() {
		PicScreenShotActivity pic = shoot(5, "sc");
		// Switches the open screen to comic 6 with a new intent.
		pic.onNewIntent(new Intent(pic, PicScreenShotActivity.class).putExtra("orientation", 0).putExtra("comicsid", 6L));
		pic.findViewById(R.id.actionbar_right).performClick();
		TestPages.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.create_caobar_dlg_ok).performClick();
		TestPages.settle();
		List<Map<String, String>> created = StubServer.received("/manhuaserver/app/caobar/createCaobar");
		assertEquals(1, created.size());
		// A single create request is made, and it carries comic 6, so the new intent replaced
		// comic 5.
		assertEquals("6", created.get(0).get("comicId"));
	}
}
