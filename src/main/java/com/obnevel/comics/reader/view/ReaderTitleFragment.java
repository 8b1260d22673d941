/*
 * Top bar of the reader with back, title, chapter-list and bookmark controls. Back finishes the
 * activity. Bookmark and chapter list set the controller state to STATE_LOADING or STATE_LOADED,
 * the same values ReaderHelpFragment uses to pick its pane. A TitleObserver on ReaderObservable
 * drives refreshTabs and updateTitle, so button selection follows the current state. The root view
 * starts invisible until ReaderActivity's chrome toggle calls showView.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

/**
 * 阅览页面上方的标题布局、内容
 */
public class ReaderTitleFragment extends Fragment implements View.OnClickListener {

    static String TAG = "ReaderTitleFragment";
    private ReaderObserver readerObserver;

    private View rootView;
    private View backButton;
    private TextView titleView;
    private View chapterListButton;
    private View bookmarkButton;

    public ReaderTitleFragment() {
        super();
    }

    private void setupViews(View view) {
        // INVISIBLE keeps the bar's layout space while hiding it until showView is called.
        view.setVisibility(View.INVISIBLE);
        backButton = view.findViewById(R.id.reader_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.reader_title);
        chapterListButton = view.findViewById(R.id.reader_chapter_list);
        chapterListButton.setOnClickListener(this);
        bookmarkButton = view.findViewById(R.id.reader_bookmark);
        bookmarkButton.setOnClickListener(this);
    }

    /**
     * Removes any earlier observer before adding a new one, so a recreated view does not leave
     * duplicates on the shared observable.
     */
    private void registerObserver() {
        if (readerObserver != null) {
            ReaderObservable.getInstance().deleteObserver(readerObserver);
        }
        readerObserver = new TitleObserver(this);
        ReaderObservable.getInstance().addObserver(readerObserver);
    }

    /**
     * ReaderActivity may call this before the view exists or after detaching, so it checks isAdded
     * and a non-null root first.
     */
    public void showView() {
        if (isAdded() && null != rootView && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * STATE_LOADING selects the bookmark button and STATE_LOADED the chapter-list button. Any
     * other state clears both.
     */
    protected void refreshTabs(ReaderPageState event) {
        Log.v(TAG, "refreshContainer()");
        if (event.retryCount == ReaderPageState.STATE_LOADING) {
            chapterListButton.setSelected(false);
            bookmarkButton.setSelected(true);
        } else if (event.retryCount == ReaderPageState.STATE_LOADED) {
            chapterListButton.setSelected(true);
            bookmarkButton.setSelected(false);
        } else {
            chapterListButton.setSelected(false);
            bookmarkButton.setSelected(false);
        }
    }

    /**
     * Only writes the comic name when isModelEnable(false) holds; otherwise the title is left as
     * it was.
     */
    public void updateTitle(ReaderPageState state) {
        if (ReaderController.getInstance().isModelEnable(false)) {
            Source ss = state.source;
            titleView.setText(ss.comicName);
        }
    }

    /**
     * Matches the clicked view by identity against the three views stored in setupViews.
     */
    @Override
    public void onClick(View v) {
        Log.v(TAG, "onClick()");
        if (v == backButton) {
            getActivity().finish();
        } else if (v == bookmarkButton) {
            ReaderController.getInstance().setModelVisibleState(ReaderPageState.STATE_LOADING);
        } else if (v == chapterListButton) {
            ReaderController.getInstance().setModelVisibleState(ReaderPageState.STATE_LOADED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        // Inflated with no parent. The fragment manager attaches the returned view to the
        // container.
        this.rootView = inflater.inflate(R.layout.reader_title_fragment, null);
        registerObserver();
        setupViews(rootView);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        if (readerObserver != null) {
            ReaderObservable.getInstance().deleteObserver(readerObserver);
            readerObserver = null;
        }
        super.onDestroy();
    }

}
