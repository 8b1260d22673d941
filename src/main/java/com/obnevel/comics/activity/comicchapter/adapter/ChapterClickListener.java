/*
 * Callback that receives the tapped row view and its chapter from ChapterAdapter.
 */
package com.obnevel.comics.activity.comicchapter.adapter;

import android.view.View;

import com.obnevel.comics.core.bean.Chapter;

/**
 * A chapter row was tapped.
 */
public interface ChapterClickListener {
	void onChapterClick(View view, Chapter chapter);
}
