/*
 * Starts the launcher activity and walks its three bottom toolbar buttons. At start, the first
 * button is selected and the comic tab group is visible. The third button selects the personal
 * page and hides the comic tabs. The second button shows the caobars returned by the stub server,
 * and its right action bar button starts the search-or-create activity. Visibility is judged with
 * the recursive shows helper rather than a plain lookup, because the pages that are switched away
 * stay in the view tree.
 */
package com.obnevel.comics.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.caobar.searchcreated.view.SearchOrCreatedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ComicsMainActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	/** Whether a text is shown: the view and all its parents are visible. */
	static boolean shows(View view, String text) {
		// A view that is not VISIBLE returns false before its children are searched. So text
		// inside a hidden page never counts, for example "新更" after the third tab is chosen.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// Depth-first search over the children, which stops at the first match.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsModulesAndSwitchesPages() {
		Activity activity = Robolectric.buildActivity(ComicsMainActivity.class).setup().get();
		TestPages.settle();
		View root = activity.findViewById(R.id.main_body);
		assertEquals("漫画", text(activity, R.id.toolbar_name1));
		assertEquals("槽吧", text(activity, R.id.toolbar_name2));
		assertEquals("我的", text(activity, R.id.toolbar_name3));
		assertTrue(activity.findViewById(R.id.toolbar_btn_1).isSelected());
		// the comic resources tab group, its tabs in the asset's order
		assertTrue(shows(root, "新更"));
		// The personal page's "我的下载" must not show while the comic tab is selected; the check is
		// mirrored after switching.
		assertFalse(shows(root, "我的下载"));

		activity.findViewById(R.id.toolbar_btn_3).performClick();
		TestPages.settle();
		assertTrue(activity.findViewById(R.id.toolbar_btn_3).isSelected());
		assertTrue(shows(root, "我的下载"));
		assertFalse(shows(root, "新更"));

		// the caobar tab group: the server's caobars; its right action opens search or create
		activity.findViewById(R.id.toolbar_btn_2).performClick();
		TestPages.settle();
		assertTrue(shows(root, "龙骑传说吧"));
		activity.findViewById(R.id.actionbar_right).performClick();
		// The started intent is read from the shadow rather than launched, so only the target
		// class is checked.
		assertEquals(SearchOrCreatedActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
