/*
 * Callback that receives a tapped row's position and its LoaderModel from ChapterListAdapter.
 */
package com.obnevel.comics.activity.comicchapter.adapter;

import com.obnevel.comics.core.bean.LoaderModel;

public interface ChapterItemClickListener {
	void onChapterItemClickListener(int position, LoaderModel model);
}
