/*
 * Adds nothing of its own: topic lists reuse ClassifyListAdapter's binding, list handling and
 * image options unchanged.
 */
package com.obnevel.comics.activity.comiclist.adapter;

import android.content.Context;

import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.List;

/**
 * Rows of a topic's comics; the same rows as a category's.
 */
public class TopicListAdapter extends ClassifyListAdapter {

	public TopicListAdapter(List<ComicsDetail> items, Context context) {
		super(items, context);
	}
}
