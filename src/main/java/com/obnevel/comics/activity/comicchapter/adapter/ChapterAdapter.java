/*
 * Builds plain white TextView rows for chapters and gives the row whose chapter index equals
 * currentIndex the current background. Callers set the backgrounds and the current index first,
 * then call findPosition, which installs the rows and returns the position to scroll to. Taps go
 * to the listener, if one is set.
 */
package com.obnevel.comics.activity.comicchapter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.core.bean.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter names of one source, the current chapter (by index value) on its own background.
 */
public class ChapterAdapter extends BaseAdapter {
	private final Context context;
	private List<Chapter> chapters = new ArrayList<Chapter>();
	private ChapterClickListener listener;
	private int normalBg;
	private int currentBg;
	/**
	 * Starts at -1, so no row is highlighted until setCurrentIndex is called, unless a chapter
	 * itself has index -1.
	 */
	private int currentIndex = -1;

	public ChapterAdapter(Context context) {
		this.context = context;
	}

	public void setChapterClickListener(ChapterClickListener listener) {
		this.listener = listener;
	}

	public void setItemBackground(int normalBg, int currentBg) {
		this.normalBg = normalBg;
		this.currentBg = currentBg;
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	/**
	 * Takes the list as the adapter's rows and returns the position of the current chapter (0 when
	 * it is not in the list).
	 */
	public int findPosition(List<Chapter> list) {
		// A null list becomes an empty one, so getCount returns 0. The given list is kept by
		// reference, not copied.
		chapters = list == null ? new ArrayList<Chapter>() : list;
		for (int i = 0; i < chapters.size(); i++) {
			// Null entries are skipped here. For example, looking for index 5 in [ch3, null, ch5]
			// returns 2.
			if (chapters.get(i) != null && chapters.get(i).index == currentIndex) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Chapter getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			// Converts 12 dp to pixels. On a density-2.0 screen that is 24 px on each side.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			view.setTextColor(Color.WHITE);
		}
		final Chapter chapter = getItem(position);
		view.setText(chapter.name);
		view.setBackgroundResource(chapter.index == currentIndex ? currentBg : normalBg);
		// The listener is set again on every bind, so a recycled view reports the chapter it now
		// shows rather than the one it was created for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChapterClick(v, chapter);
				}
			}
		});
		return view;
	}
}
