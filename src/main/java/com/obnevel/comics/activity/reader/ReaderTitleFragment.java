/*
 * Title bar of the reader, with back, chapter-list and bookmark buttons and the comic name. Its
 * view is created INVISIBLE and becomes visible only through show(), which ReaderActivity calls
 * while toggling the bars. Button clicks ask ReaderController to switch panels or finish the
 * activity. refreshContainer and refreshTitle bring the buttons' selected state and the title text
 * in line with a ReaderState.
 */
package com.obnevel.comics.activity.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.reader.state.ReaderState;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.controller.ReaderController;
import com.obnevel.comics.core.controller.ReaderObserver;

public class ReaderTitleFragment extends Fragment implements View.OnClickListener {
	static String TAG = "ReaderLog";
	
	private View backButton;
	private TextView titleText;
	private View chapterListButton;
	private View bookmarkButton;
	
	private View rootView;
	
	/**
	 * Checks isAdded and rootView, so a call before onCreateView or after detaching does nothing.
	 */
	public final void show(){
		if (isAdded() && rootView != null && rootView.getVisibility() != View.VISIBLE){
			rootView.setVisibility(View.VISIBLE);
		}
	}
	
	protected final void refreshContainer(ReaderState currentState){
		Log.v(TAG, "refreshContainer()");
		// Only the button for the open panel is selected. Any other panel, including PANEL_NONE,
		// clears both buttons.
		if (currentState.panel == ReaderState.PANEL_BOOKMARK){
			chapterListButton.setSelected(false);
			bookmarkButton.setSelected(true);
		} else if (currentState.panel == ReaderState.PANEL_CHAPTER_LIST){
			chapterListButton.setSelected(true);
			bookmarkButton.setSelected(false);
		} else {
			chapterListButton.setSelected(false);
			bookmarkButton.setSelected(false);
		}
	}
	
	
	public final void refreshTitle(ReaderState currentState){
		// The name comes from the state's source, so nothing is written while the controller is
		// not ready.
		if (ReaderController.isReady(false)){
			titleText.setText(currentState.source.comicName);
		}
	}


	@Override
	public void onClick(View view) {
		
		Log.v(TAG, "onClick()");
		// Buttons are matched by identity against the views bound in onCreateView, and clicks from
		// any other view fall through.
		if (view == backButton){
			getActivity().finish();
		} else if (view == bookmarkButton){
			ReaderController.getInstance().switchPanel(ReaderState.PANEL_BOOKMARK);
		} else if (view == chapterListButton){
			ReaderController.getInstance().switchPanel(ReaderState.PANEL_CHAPTER_LIST);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.v(TAG, "onCreateView()");
		rootView = inflater.inflate(R.layout.reader_title_fragment, null);
		// The observer is removed again in onDestroy.
		observer = new TitleObserver(this);
		ReaderController.getInstance().addObserver(observer);
		View layout = rootView;
		layout.setVisibility(View.INVISIBLE);
	    backButton = layout.findViewById(R.id.reader_back);
	    backButton.setOnClickListener(this);
	    
	    titleText = (TextView) layout.findViewById(R.id.reader_title);
	    
	    chapterListButton = layout.findViewById(R.id.reader_chapter_list);
	    chapterListButton.setOnClickListener(this);
	    
	    bookmarkButton = layout.findViewById(R.id.reader_bookmark);
	    bookmarkButton.setOnClickListener(this);
	    
		return rootView;
	}
	
	private ReaderObserver observer;
	
	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy()");
		if (observer != null){
			ReaderController.getInstance().deleteObserver(observer);
			observer = null;
		}
		super.onDestroy();
	}
	
}
