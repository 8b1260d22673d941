/*
 * Bottom toolbar with swap, cut, screen, progress and light buttons. Like the title bar, its view
 * starts INVISIBLE and show() reveals it. Clicks become ReaderController calls: cut, screen and
 * swap first close any panel, while light and progress open their own panel. refresh and
 * refreshLightAndProgress update the icons and selection from a ReaderState. The landscape flag
 * follows the configuration and decides which orientation the screen button requests.
 */
package com.obnevel.comics.activity.reader;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.reader.state.ReaderState;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.controller.ReaderController;
import com.obnevel.comics.core.controller.ReaderObserver;

public class ReaderToolbarFragment extends Fragment implements View.OnClickListener{
	static String TAG = "ReaderLog";
	
	private View rootView;
	private ImageView swapButton;
	private ImageView cutButton;
	private ImageView screenButton;
	private ImageView progressButton;
	private ImageView lightButton;
	
	/**
	 * Set only by updateScreenIcon, which is called from onCreateView and onConfigurationChanged.
	 * It is the only thing onClick uses to pick the opposite orientation.
	 */
	private boolean landscape;
	
	/**
	 * Any value other than the three cut modes leaves the current icon as it is.
	 */
	private void updateCutIcon(int cutState){
		if (cutState == ReaderState.CUT_NONE){
			cutButton.setImageResource(R.drawable.reader_cut_none);
		} else if (cutState == ReaderState.CUT_AUTO){
			cutButton.setImageResource(R.drawable.reader_cut_auto);
		} else if (cutState == ReaderState.CUT_FORCE){
			cutButton.setImageResource(R.drawable.reader_cut_force);
		}
	}
	
	private void updateScreenIcon(boolean isLandscape){
		landscape = isLandscape;
		if (isLandscape){
			screenButton.setImageResource(R.drawable.reader_change_land_selector);
		} else {
			screenButton.setImageResource(R.drawable.reader_change_pro_selector);
		}
	}
	
	
	final void refreshSwapIcon(ReaderState currentState){
		// Page order matters only when a page is actually split, meaning CUT_FORCE, or CUT_AUTO
		// with autoCutApplied. In that case leftFirst picks the icon; otherwise swap is true and
		// reader_swap_12 shows. Example: CUT_AUTO with autoCutApplied false and leftFirst false
		// gives reader_swap_12, while CUT_FORCE with leftFirst false gives reader_swap_21.
		boolean swap = currentState.cutMode != ReaderState.CUT_NONE && (currentState.cutMode != ReaderState.CUT_AUTO || currentState.autoCutApplied) ? currentState.leftFirst : true;
		if (swap){
			swapButton.setImageResource(R.drawable.reader_swap_12);
		} else {
			swapButton.setImageResource(R.drawable.reader_swap_21);
		}
	}
	
	
	
	public final void show(){
		if (isAdded() && rootView != null && rootView.getVisibility() != View.VISIBLE){
			rootView.setVisibility(View.VISIBLE);
		}
	}
	
	protected final void refreshLightAndProgress(ReaderState currentState){
	
		Log.v(TAG, "refreshLightAndProgress()");
		// Each button is selected only while its own panel is open, and any other panel clears
		// both.
		if (currentState.panel == ReaderState.PANEL_LIGHT){
			lightButton.setSelected(true);
			progressButton.setSelected(false);
		} else if (currentState.panel == ReaderState.PANEL_PROGRESS){
			lightButton.setSelected(false);
			progressButton.setSelected(true);
		} else {
			lightButton.setSelected(false);
			progressButton.setSelected(false);
		}
	}
	
	public final void refresh(ReaderState currentState){
		// Both icons depend on cutMode, so nothing changes while the controller is not ready.
		if (ReaderController.isReady(false)){
			refreshSwapIcon(currentState);
			updateCutIcon(currentState.cutMode);
		}
	}

	@Override
	public void onClick(View view) {
		Log.v(TAG, "onClick()");
		
	    if (view == cutButton){
	    	ReaderController.getInstance().switchPanel(ReaderState.PANEL_NONE);
	    	// The panel is closed even when the controller is not ready; only the cut-mode switch
	    	// waits for readiness.
	    	if (ReaderController.isReady(true)){
	    		ReaderController.getInstance().switchCutMode();
	    	}
	    } else if (view == screenButton){
	    	ReaderController.getInstance().switchPanel(ReaderState.PANEL_NONE);
	    	// Requests the opposite of the orientation recorded in landscape. The flag itself
	    	// changes only in onConfigurationChanged, not here.
	    	if (landscape){
	    		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	} else {
	    		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	}
	    } else if (view == swapButton){
	    	ReaderController.getInstance().switchPanel(ReaderState.PANEL_NONE);
	    	ReaderController.getInstance().swapPages();
	    } else if (view == lightButton){
	    	ReaderController.getInstance().switchPanel(ReaderState.PANEL_LIGHT);
	    } else if (view == progressButton){
	    	ReaderController.getInstance().switchPanel(ReaderState.PANEL_PROGRESS);
	    }
		
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			updateScreenIcon(true);
		} else {
			updateScreenIcon(false);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		rootView = inflater.inflate(R.layout.reader_toolbar_fragment, null);
		observer = new ToolbarObserver(this);
		ReaderController.getInstance().addObserver(observer);
		
		View layout = rootView;
		layout.setVisibility(View.INVISIBLE);
	    swapButton = (ImageView) layout.findViewById(R.id.reader_swap_tool);
	    cutButton = (ImageView) layout.findViewById(R.id.reader_cut_tool);
	    screenButton = (ImageView) layout.findViewById(R.id.reader_change_screen);
	    progressButton = (ImageView) layout.findViewById(R.id.reader_progress_page);
	    lightButton = (ImageView) layout.findViewById(R.id.reader_light_setting);
	    
	    swapButton.setOnClickListener(this);
	    cutButton.setOnClickListener(this);
	    screenButton.setOnClickListener(this);
	    progressButton.setOnClickListener(this);
	    lightButton.setOnClickListener(this);
	    
	    // The icon and flag start from the configuration the view is created in.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			updateScreenIcon(true);
		} else {
			updateScreenIcon(false);
		}
		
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
