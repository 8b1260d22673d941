/*
 * Opens AboutUsAcivity with an explicit intent and checks three things: the body shows the about
 * text; the back control in the action bar carries the about title with readable colours both
 * normally and when pressed; and clicking it finishes the activity.
 */
package com.obnevel.comics.about.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obnevel.comics.TestPages.contrast;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
		// setup drives the activity through create, start and resume, so its views are inflated
		// before they are looked up.
		AboutUsAcivity activity = Robolectric.buildActivity(AboutUsAcivity.class,
				new Intent(ComicsApplication.getAppContext(), AboutUsAcivity.class)).setup().get();
		assertEquals(activity.getString(R.string.about_text),
				((TextView) activity.findViewById(R.id.about_text)).getText().toString());
		// the title stands on the back control: readable on it, pressed or not, and unlike the bar
		TextView back = (TextView) activity.findViewById(R.id.actionbar_left);
		assertEquals(activity.getString(R.string.menu_item_title_about_us), back.getText().toString());
		int bar = fill(activity.findViewById(R.id.actionbar_main).getBackground());
		// getCurrent returns the state-list item for the view's present state. Calling it again
		// after setPressed(true) yields the pressed item.
		int normal = fill(back.getBackground().getCurrent());
		back.setPressed(true);
		int pressed = fill(back.getBackground().getCurrent());
		// The back control's fill must differ from the bar's, and pressing must change it.
		assertTrue(normal != bar && pressed != normal);
		// A ratio of at least 3 between the text and each fill.
		assertTrue(contrast(back.getCurrentTextColor(), normal) >= 3 && contrast(back.getCurrentTextColor(), pressed) >= 3);
		// Clicking the back control finishes the activity.
		activity.findViewById(R.id.actionbar_left).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Takes the default colour of the GradientDrawable's colour list. Any other drawable type
	 * makes the cast throw, so these backgrounds must be gradient shapes.
	 */
	private static int fill(Drawable d) {
		return ((GradientDrawable) d).getColor().getDefaultColor();
	}
}
