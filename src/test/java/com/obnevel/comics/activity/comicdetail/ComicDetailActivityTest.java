package com.obnevel.comics.activity.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest {

	@Before
	public void setUp() {
		TestPages.server();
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
		ComicDetailActivity activity = Robolectric.buildActivity(ComicDetailActivity.class, started(from)).setup().get();
		TestPages.settle();

		assertEquals("青空物语", ((TextView) activity.findViewById(R.id.tv_comicdetail_name)).getText().toString());
		assertEquals("作者：李青", ((TextView) activity.findViewById(R.id.tv_comicdetail_author)).getText().toString());
		assertEquals("在神秘世界中解开谜团。", ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());
	}

	@Test(timeout = 60000)
	public void studioStarterOpensTheSameDetailAndANewIntentShowsTheNewComic() {
		Activity from = host();
		StudioComicsDetailActivity.start(from, 3);
		ActivityController<StudioComicsDetailActivity> controller = Robolectric.buildActivity(StudioComicsDetailActivity.class, started(from)).setup();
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
