/*
 * A full-screen FrameLayout, built in code with id reader_container_layout, holds the bookmark or
 * chapter-list panel. refreshVisibility reads ReaderState.panel. For PANEL_BOOKMARK or
 * PANEL_CHAPTER_LIST it puts a new matching fragment into the container, makes the container
 * visible and passes this fragment to a transaction if it is not visible. For any other panel,
 * when visible, it passes itself to a transaction through the other call. The container consumes
 * every touch, and a short, still tap on it asks the controller for PANEL_NONE.
 */
package com.obnevel.comics.activity.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.reader.state.ReaderState;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.controller.ReaderController;
import com.obnevel.comics.core.controller.ReaderObserver;

public class ReaderHelpFragment extends Fragment implements View.OnTouchListener {
	static String TAG = "ReaderLog";
	
		private FrameLayout container;
		
		/**
		 * Does nothing when the controller is not ready. Each matching call builds a fresh
		 * BookmarkFragment or ChapterListFragment, so panel state does not carry over between
		 * openings.
		 */
		protected final void refreshVisibility(ReaderState currentState) {
			if (ReaderController.isReady(false)){
				
				if (currentState.panel == ReaderState.PANEL_BOOKMARK || currentState.panel == ReaderState.PANEL_CHAPTER_LIST){
						
						if (currentState.panel == ReaderState.PANEL_BOOKMARK){
							
							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							BookmarkFragment bookmarkFragment = new BookmarkFragment();
							transaction.b(R.id.reader_container_layout, bookmarkFragment);
							transaction.a();
						} else if (currentState.panel == ReaderState.PANEL_CHAPTER_LIST){
							
							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							ChapterListFragment listFragment = new ChapterListFragment();
							transaction.b(R.id.reader_container_layout, listFragment);
							transaction.a();
							
						}
						
						// The container starts GONE in onCreateView and is only made visible here;
						// the other branch never sets it back.
						if (container.getVisibility() != View.VISIBLE){
							container.setVisibility(View.VISIBLE);
						}
						
						if (!isVisible()){
							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							transaction.b(this);
							transaction.a();
						}
						

				} else {
					if (isVisible()){
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.a(this);
						transaction.a();
					}
				}
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Log.v(TAG, "onCreateView()");
			this.container = new FrameLayout(getActivity());
			// The id must exist before refreshVisibility targets reader_container_layout in its
			// transactions.
			this.container.setId(R.id.reader_container_layout);
			this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			
			// The observer is removed again in onDestroy.
			observer = new HelpObserver(this);
			ReaderController.getInstance().addObserver(observer);
			
			FrameLayout transparent = this.container;
			transparent.setOnTouchListener(this);
			
			this.container.setVisibility(View.GONE);
			
			return this.container;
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

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.v(TAG, "onTouch()");
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				downX = event.getX();
				downY = event.getY();
				downTime = System.currentTimeMillis();
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				// a short tap without noticeable movement closes the panel
				if ((System.currentTimeMillis() - downTime) <= 1000
						&& Math.abs(event.getX() - downX) <= 10
						&& Math.abs(event.getY() - downY) <= 10){
					ReaderController.getInstance().switchPanel(ReaderState.PANEL_NONE);
				}
				
			}
			
			// Returning true consumes every event, so touches never reach the reader underneath.
			// It is also what keeps ACTION_UP arriving after ACTION_DOWN.
			return true;
		}
		
		/**
		 * Set on ACTION_DOWN and read on ACTION_UP. Example: a down at (100,200) and an up 300 ms
		 * later at (105,206) closes the panel, while an up at (115,200) does not.
		 */
		private float downX;
		private float downY;
		private long downTime;
		
}
