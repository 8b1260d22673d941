/*
 * Shows the comic's chapter list beside the reader and lets a tap jump to another chapter.
 * onCreateView registers a ChapterObserver on the shared ReaderObservable before building the
 * list. Model changes then reach refreshChapters through ChapterSelectRunnable on the UI thread. A
 * chapter tap rewrites the shared ReaderPageState and restarts the reader through the
 * ReaderController singleton.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterAdapter;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterClickListener;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.model.ReaderPageState;

public class ChapterFragment extends Fragment implements ChapterClickListener {

	private com.obnevel.comics.reader.controller.ReaderObserver observer;

	private ChapterAdapter adapter;
	private Handler handler;
	PullListView listView;

	private void initObserver() {
		handler = new Handler();
		observer = new ChapterObserver(this);
		ReaderObservable.getInstance().addObserver(observer);
	}

	private void initViews(View view) {
		adapter = new ChapterAdapter(this.getActivity());
		adapter.setChapterClickListener(this);
		adapter.setItemBackground(R.drawable.reader_chapter_item_bg,
				R.drawable.shape_border_red);
		listView = (PullListView) view.findViewById(R.id.lv_comicchapter);
		listView.setAdapter(adapter);
		// Marks and scrolls to the current chapter straight away instead of waiting for the first
		// model change.
		refreshChapters(ReaderController.getInstance().getReaderModel());
	}

	/**
	 * Reads the controller's current model rather than the argument. rm.width holds the chapter
	 * index, as onChapterClick sets it.
	 */
	void refreshChapters(ReaderPageState model) {
		if (ReaderController.getInstance().isModelEnable(false)) {
			ReaderPageState rm = ReaderController.getInstance().getReaderModel();
			final Source source = rm.source;
			adapter.setCurrentIndex(rm.width);
			int position = adapter.findPosition(source.chapters);
			adapter.notifyDataSetChanged();
			// The scroll is posted through the handler instead of running inline. It is skipped
			// when the found position lies past the end of the list.
			if (position < listView.getCount()) {
				handler.post(new ScrollToChapterRunnable(this, position));
			}
		}
	}

	@Override
	public void onChapterClick(View view, Chapter t) {
		// Visibility is reset even when the tap is then ignored below.
		ReaderController.getInstance().setModelVisibleState(
				ReaderPageState.STATE_NONE);
		if (t != null && ReaderController.getInstance().isModelEnable(false)) {
			ReaderPageState rm = ReaderController.getInstance()
					.getReaderModel();
			// Resets paging in the shared model before startReader reloads from it: no pages
			// loaded, width set to the tapped chapter's index, height zeroed and visible turned
			// on.
			rm.loadedPages = 0;
			rm.width = t.index;
			rm.height = 0;
			rm.visible = true;
			rm.retryCount = ReaderPageState.STATE_NONE;
			ReaderController.getInstance().startReader();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reader_chapter_fragment, null);
		initObserver();
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView registers a new observer, so this one is removed with its view.
		ReaderObservable.getInstance().deleteObserver(observer);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ReaderObservable.getInstance().deleteObserver(observer);
	}
}
