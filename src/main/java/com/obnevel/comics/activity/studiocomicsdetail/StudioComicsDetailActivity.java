/*
 * Launch helpers for the comic detail screen. The five public entry points differ only in
 * parameter types, and all of them end in open, which packs the comic into an Intent aimed at this
 * class.
 */
package com.obnevel.comics.activity.studiocomicsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;

/**
 * 汉化组/国漫漫画详情 (origin 2 and 4): the ComicDetailActivity screen, started under the names its
 * callers use; the comic travels in the "comicDetail" extra.
 */
public class StudioComicsDetailActivity extends ComicDetailActivity {

	private static final String COMICDETAIL = "comicDetail";

	/**
	 * Only the id is known here, so a bare ComicsDetail carries it and every other field keeps its
	 * default.
	 */
	public static void start(Context context, int comicId) {
		ComicsDetail detail = new ComicsDetail();
		detail.id = comicId;
		open(context, detail);
	}

	/**
	 * The long id is narrowed to int by a cast, which keeps only the low 32 bits.
	 */
	public static void startActivity(Context context, long comicId) {
		start(context, (int) comicId);
	}

	public static void start(Activity activity, ComicsDetail detail) {
		open(activity, detail);
	}

	public static void startActivity(Activity activity, ComicsDetail detail) {
		open(activity, detail);
	}

	public static void launch(Activity activity, ComicsDetail detail) {
		open(activity, detail);
	}

	private static void open(Context context, ComicsDetail detail) {
		Intent intent = new Intent(context, StudioComicsDetailActivity.class);
		intent.putExtra(COMICDETAIL, detail);
		// With CLEAR_TOP, if this activity is already in the task, the activities above it are
		// closed instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starting an activity from a non-Activity context, such as the application, needs
		// NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
