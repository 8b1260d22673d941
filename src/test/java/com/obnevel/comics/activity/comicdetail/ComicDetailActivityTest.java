package com.obnevel.comics.activity.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.core.manage.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest {

	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		TestPages.server();
	}

	/** Detail screens register with the shared detail controller until they are destroyed. */
	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		TestPages.settle();
		return controller.get();
	}

	/** The screen a user taps a comic on. */
	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	@Test(timeout = 60000)
	public void detailShowsTheComicFromTheServer() {
		Activity from = host();
		ComicDetailActivity.startActivity(from, 3L);
		ComicDetailActivity activity = open(ComicDetailActivity.class, started(from));

		assertEquals("青空物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());
		assertEquals("作者：李青", ((TextView) activity.findViewById(R.id.tv_comicdetail_author)).getText().toString());
		assertEquals("在神秘世界中解开谜团。", ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());

		activity.findViewById(R.id.btn_comicdetail_collect).performClick();
		assertTrue(new CollectionsDao(activity).getAllCollectIds(UserManager.instance().getUserId()).contains(3));
	}

	@Test(timeout = 60000)
	public void studioStarterOpensTheSameDetailAndANewIntentShowsTheNewComic() {
		Activity from = host();
		StudioComicsDetailActivity.start(from, 3);
		ActivityController<StudioComicsDetailActivity> controller = Robolectric.buildActivity(StudioComicsDetailActivity.class, started(from)).setup();
		screens.add(controller);
		TestPages.settle();
		StudioComicsDetailActivity activity = controller.get();
		assertEquals("青空物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());

		ComicsDetail other = new ComicsDetail();
		other.id = 12;
		StudioComicsDetailActivity.launch(activity, other);
		controller.newIntent(started(activity));
		TestPages.settle();
		assertEquals("风之谷物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());
		assertEquals("热血的冒险与友情。", ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());
	}
}
