/*
 * One test of the caobar search screen. Typing 海 and pressing go fills the list with one caobar
 * followed by three comics. Clicking the caobar starts CaoBarDetailActivity with the model as the
 * serializable extra caobarmodel, whose caobarId is 2 here. Clicking a comic starts
 * CreateCaobarActivity with the comic's id and name as comicid and comicname. Each started intent
 * is read back from the activity's shadow.
 */
package com.obnevel.comics.caobar.searchcreated.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.read.view.CreateCaobarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchOrCreatedActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
	}

	@Test(timeout = 60000)
	public void aNameFindsCaobarsAndOffersCreatingOnesForComicsWithout() {
		SearchOrCreatedActivity activity = Robolectric.buildActivity(SearchOrCreatedActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.search_or_created_input)).setText("海");
		activity.findViewById(R.id.search_or_created_go).performClick();
		TestPages.settle();

		ListView list = (ListView) activity.findViewById(R.id.search_or_created_list);
		// Four rows: index 0 is a CaoBarModel and indexes 1 to 3 are ComicsDetail, so one adapter
		// holds both item types.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("星海旅人吧", ((CaoBarModel) list.getAdapter().getItem(0)).caobarName);
		for (int i = 1; i < 4; i++) {
			assertTrue(list.getAdapter().getItem(i) instanceof ComicsDetail);
		}

		// performItemClick is given a null view and an id equal to the position. The item listener
		// needs no row view for this.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaoBarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, ((CaoBarModel) detail.getSerializableExtra("caobarmodel")).caobarId);

		ComicsDetail comic = (ComicsDetail) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		Intent create = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateCaobarActivity.class.getName(), create.getComponent().getClassName());
		// With -1 as the default, a missing or non-long comicid fails the comparison.
		assertEquals(comic.id, create.getLongExtra("comicid", -1));
		assertEquals(comic.name, create.getStringExtra("comicname"));
	}
}
