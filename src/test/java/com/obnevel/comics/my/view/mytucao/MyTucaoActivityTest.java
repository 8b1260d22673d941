/*
 * Checks that the two rows of the tucao screen open their screens for user 1. Each screen loads
 * from the stub server: published tucaos list four items and open a detail page with the tapped
 * tucao. The caobar messages screen lists three items.
 */
package com.obnevel.comics.my.view.mytucao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.tucaodetail.TucaoDetailActivity;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.my.view.caobarmsg.CaobarMsgActivity;
import com.obnevel.comics.my.view.publishedtucao.PublishedTucaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyTucaoActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
		// Only the stored user id is set, and that is all these screens need here.
		PreferenceManager.setUserID(1);
	}

	@Test(timeout = 60000)
	public void rowsOpenPublishedTucaosAndCaobarMessages() {
		MyTucaoActivity activity = Robolectric.buildActivity(MyTucaoActivity.class).setup().get();
		activity.findViewById(R.id.my_tucao_published).performClick();
		Intent published = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishedTucaoActivity.class.getName(), published.getComponent().getClassName());
		// The captured intent is replayed into a real activity, so the screen gets the same extras
		// the click supplied.
		PublishedTucaoActivity p = Robolectric.buildActivity(PublishedTucaoActivity.class, published).setup().get();
		TestPages.settle();
		assertEquals("我的吐槽", ((TextView) p.findViewById(R.id.actionbar_center)).getText().toString());
		ListView tucaos = (ListView) p.findViewById(R.id.published_tucao_list);
		assertEquals(4, tucaos.getAdapter().getCount());
		// No row view is passed, so the click relies on the item listener using only the position.
		// Position 0 opens the first tucao.
		tucaos.performItemClick(null, 0, 0);
		Intent detail = Shadows.shadowOf(p).getNextStartedActivity();
		assertEquals(TucaoDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The tucao handed to the detail page belongs to account 1, the user set up above.
		assertEquals(1, ((TucaoModel) detail.getSerializableExtra("TucaoDetail")).accountId);

		activity.findViewById(R.id.my_tucao_msg).performClick();
		Intent msg = Shadows.shadowOf(activity).getNextStartedActivity();
		CaobarMsgActivity m = Robolectric.buildActivity(CaobarMsgActivity.class, msg).setup().get();
		TestPages.settle();
		assertEquals("草吧消息", ((TextView) m.findViewById(R.id.actionbar_center)).getText().toString());
		// These are the same three messages that the shelf shows as its caobar count.
		assertEquals(3, ((ListView) m.findViewById(R.id.caobar_msg_list)).getAdapter().getCount());
	}
}
