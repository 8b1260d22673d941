/*
 * Shows AbountPageFragment through TestPages.show and checks its about text view and the centre
 * title in its action bar config.
 */
package com.obnevel.comics.activity.about;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbountPageFragmentTest {

	@Test(timeout = 60000)
	public void aboutPageShowsTheAboutText() {
		AbountPageFragment page = TestPages.show(new AbountPageFragment());
		TextView text = (TextView) page.getView().findViewById(R.id.about_text);
		assertEquals(page.getString(R.string.about_text), text.getText().toString());
		// The title is checked on the config object the page builds, not on a drawn view.
		assertEquals(page.getString(R.string.menu_item_title_about_us), page.getActionBarConfig().centerConfig.text);
	}
}
