package com.obnevel.comics.my.view.mytucao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.my.view.caobarmsg.CaobarMsgActivity;
import com.obnevel.comics.my.view.publishedtucao.PublishedTucaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyTucaoActivityTest {

	@Test(timeout = 60000)
	public void rowsOpenPublishedTucaosAndCaobarMessages() {
		MyTucaoActivity activity = Robolectric.buildActivity(MyTucaoActivity.class).setup().get();
		activity.findViewById(R.id.my_tucao_published).performClick();
		Intent published = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishedTucaoActivity.class.getName(), published.getComponent().getClassName());
		PublishedTucaoActivity p = Robolectric.buildActivity(PublishedTucaoActivity.class, published).setup().get();
		assertEquals("我的吐槽", ((TextView) p.findViewById(R.id.actionbar_center)).getText().toString());
		activity.findViewById(R.id.my_tucao_msg).performClick();
		Intent msg = Shadows.shadowOf(activity).getNextStartedActivity();
		CaobarMsgActivity m = Robolectric.buildActivity(CaobarMsgActivity.class, msg).setup().get();
		assertEquals("草吧消息", ((TextView) m.findViewById(R.id.actionbar_center)).getText().toString());
	}
}
