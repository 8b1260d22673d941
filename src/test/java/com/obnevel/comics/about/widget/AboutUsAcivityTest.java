package com.obnevel.comics.about.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsAcivityTest {

	@Test(timeout = 30000)
	public void aboutShowsItsTextAndBackCloses() {
		AboutUsAcivity activity = Robolectric.buildActivity(AboutUsAcivity.class,
				new Intent(ComicsApplication.getAppContext(), AboutUsAcivity.class)).setup().get();
		assertEquals(activity.getString(R.string.about_text),
				((TextView) activity.findViewById(R.id.about_text)).getText().toString());
		activity.findViewById(R.id.actionbar_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
