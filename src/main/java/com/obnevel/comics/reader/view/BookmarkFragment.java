/*
 * Lists the saved bookmarks and offers a row to bookmark the reader's current page when that page
 * is not saved yet. initViews registers this fragment with BookmarkController and asks it to
 * search. Results come back through onBookmarkReceive, which posts them to the handler so that
 * updateBookmarks refreshes the adapter and the add row. Clicks save the current page, delete a
 * tagged bookmark or start reading a tapped one. onCreateView must create the handler before
 * initViews registers, and onDestroy unregisters.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Bookmark;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.BookmarkController;
import com.obnevel.comics.reader.adapter.BookmarkAdapter;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;

import java.util.List;

public class BookmarkFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		BookmarkController.OnBookmarkDbReceiver {
	private static String TAG = "BookmarkFragment";
	private View addButton;
	private ListView listView;
	private BookmarkAdapter adapter;
	private TextView addHintText;
	private View bookmarkLayout;
	private Handler handler;
	/**
	 * Last list received, used to map list positions in onItemClick; null until the first result
	 * arrives.
	 */
	private List<Bookmark> bookmarks;

	private void initViews(View view) {
		bookmarkLayout = view.findViewById(R.id.bookmark_add_layout);
		addHintText = (TextView) view.findViewById(R.id.bookmark_add_textview);
		addButton = view.findViewById(R.id.bookmark_add_button);
		addButton.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new BookmarkAdapter(getActivity());
		adapter.setClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Registering before searchList lets the search result reach this fragment through
		// onBookmarkReceive.
		BookmarkController.instance().registBookmarkDbReceiver(this);
		BookmarkController.instance().searchList();
	}

	/**
	 * Returns null when the reader model is disabled; otherwise pageState.width is read as the
	 * chapter index and height as the picture index.
	 */
	protected Bookmark buildCurrentBookmark() {
		if (ReaderController.getInstance().isModelEnable(false)) {
			ReaderPageState pageState = ReaderController.getInstance().getReaderModel();
			Source source = pageState.source;
			Chapter chapter = ReaderController.getInstance().findChapter(source.chapters, pageState.width);
			Bookmark bookmark = new Bookmark();
			bookmark.sourceName = source.name;
			bookmark.comicId = source.comicId;
			bookmark.chapterName = chapter.name;
			bookmark.chapterIndex = pageState.width;
			bookmark.pictureIndex = pageState.height;

			return bookmark;
		}
		return null;
	}

	protected void updateBookmarks(List<Bookmark> bookmarks) {
		this.bookmarks = bookmarks;
		adapter.setBookmarks(bookmarks);
		Bookmark bookmark = buildCurrentBookmark();
		if (bookmark == null) {
			bookmarkLayout.setVisibility(View.GONE);
		} else if (bookmarks == null || !bookmarks.contains(bookmark)) {
			// The hint is the chapter name plus a 1-based page number, so pictureIndex 4 shows
			// page 5.
			addHintText.setText(new StringBuilder(String.valueOf(bookmark.chapterName)).append(" 第")
					.append(bookmark.pictureIndex + 1).append("页").toString());
			bookmarkLayout.setVisibility(View.VISIBLE);
		} else {
			bookmarkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBookmarkReceive(List<Bookmark> bookmarks) {
		Log.v(TAG, "onBookmarkReceive()");
		// Posting moves the update onto the handler's thread, where the views may be touched.
		handler.post(new BookmarkRunnable(this, bookmarks));
	}

	@Override
	public void onClick(View v) {
		Log.v(TAG, "onClick()");
		// Delete views inside list items also report here; their tag must hold the Bookmark to
		// delete.
		if (v.getId() == R.id.bookmark_add_button) {
			Bookmark bookmark = buildCurrentBookmark();
			if (bookmark != null)
				BookmarkController.instance().saveBookmark(bookmark);
		} else if (v.getId() == R.id.bookmark_item_delview) {
			Object tag = v.getTag();
			if (tag instanceof Bookmark)
				BookmarkController.instance().deleteBookmark((Bookmark) tag);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		// The handler must exist before initViews registers the receiver, because
		// onBookmarkReceive posts to it.
		handler = new Handler();
		View view = inflater.inflate(R.layout.reader_bookmark_fragment, null);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy()");
		BookmarkController.instance().unRegistBookmarkDbReceiver(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v(TAG, "onItemClick()");
		// Skips a position past the cached list, and does nothing while the list is still null.
		if (bookmarks != null && bookmarks.size() > position) {
			Bookmark bookmark = bookmarks.get(position);
			BookmarkController.instance().startRead(bookmark);
		}
	}

	@Override
	public void onPause() {
		Log.v(TAG, "onPause()");
		super.onPause();
	}
}
