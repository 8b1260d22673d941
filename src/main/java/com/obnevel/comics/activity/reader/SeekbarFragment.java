/*
 * Panel with two seek bars: one for screen brightness, and a page-index bar with a zero-padded
 * "page/total" label. ReaderState.panel decides which bar shows. updateVisibility passes the
 * fragment to a transaction for PANEL_LIGHT or PANEL_PROGRESS and through the other call
 * otherwise. Brightness runs from 0 to 255 on the bar and is written to the window attributes.
 * onCreateView turns off system auto brightness and restores the saved value, onDestroy turns auto
 * brightness back on if it was on, and onDestroyView saves the last value under "ScreenLight".
 * Releasing the index bar asks the controller to jump to that page.
 */
package com.obnevel.comics.activity.reader;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.reader.state.ReaderState;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.ScreenUtils;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ReaderController;
import com.obnevel.comics.core.controller.ReaderObserver;
import com.obnevel.comics.core.settings.AppSettings;

public class SeekbarFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
	static String TAG = "ReaderLog";
	
	private SeekBar lightBar;

	private SeekBar indexBar;
	private TextView indexText;
	private View progressLayout;
	
	private View rootView; 
	
	/**
	 * Falls back to 255 when the system setting cannot be read. Any exception is printed and
	 * swallowed.
	 */
	private static int readSystemBrightness(Context context){
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return screenBrightness;
	}
	
	private boolean autoBrightness;
	/**
	 * Holds the last value given to setScreenBrightness or loaded in onCreateView, from 0 to 255.
	 * The light bar shows it when reopened, and onDestroyView saves it.
	 */
	private int brightness = -1;
	
	private void setScreenBrightness(int value){
		try {
			brightness = value;
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The window takes a fraction instead of 0 to 255: for example, 128 becomes about
			// 0.502 and 255 becomes 1.0.
			float brightness = value/255.0f;
			lp.screenBrightness = brightness;
			window.setAttributes(lp);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Pads the current page number with zeros to the width of max. Example: max 120 and index 4
	 * give "005/120". When index+1 is wider than max, the pad count is negative and no zeros are
	 * added.
	 */
	private void showPageIndex(int max, int index){
		int length = String.valueOf(max).length();
		int indexLength = String.valueOf(index + 1).length();
		
		StringBuffer buffer = new StringBuffer();
		int dis = length - indexLength;
		for (int i = 0; i < dis; i++){
			buffer.append("0");
		}
		
		buffer.append(index + 1).append("/").append(max);
		indexText.setText(buffer.toString());
	}
	
	private void showPages(ReaderState currentState){
		if (ReaderController.isReady(true)){
			lightBar.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			Source source = currentState.source;
			
			Chapter chapter = source.chapters.get(currentState.chapterIndex);
			int pages = chapter.pictures.size();
			// Doubles the count the same way as the status strip: 15 pictures with CUT_FORCE give
			// 30 pages and a bar max of 29.
			if (currentState.cutMode == ReaderState.CUT_AUTO && currentState.autoCutApplied){
				pages *= 2;
			}
			if (currentState.cutMode == ReaderState.CUT_FORCE){
				pages *= 2;
			}
			
			int index = currentState.pageIndex;
			showPageIndex(pages, index);
			// The bar runs from 0 to pages-1, so its progress equals the zero-based pageIndex.
			indexBar.setMax(pages - 1);
			indexBar.setProgress(index);
		}
	}
	
	
	protected final void onReaderStateChange(ReaderState currentState){
	
		if (ReaderController.isReady(false)){
			
			if (currentState.panel == ReaderState.PANEL_LIGHT){
				ReaderController.getInstance().switchPanel(ReaderState.PANEL_LIGHT);
			} else if (currentState.panel == ReaderState.PANEL_PROGRESS){
				showPages(currentState);
			}
		}
	}
	
	protected final void updateVisibility(ReaderState currentState){
		if (ReaderController.isReady(false)){
			
		
				if (currentState.panel == ReaderState.PANEL_LIGHT || currentState.panel == ReaderState.PANEL_PROGRESS){
						
						
						if (currentState.panel == ReaderState.PANEL_LIGHT){
							progressLayout.setVisibility(View.GONE);
							lightBar.setVisibility(View.VISIBLE);
							
							lightBar.setProgress(brightness);
							
						} else if (currentState.panel == ReaderState.PANEL_PROGRESS){
							showPages(currentState);
						}
						
						
						// rootView is created GONE in onCreateView, so the first opening must make
						// it visible as well as passing the fragment to a transaction.
						if (rootView.getVisibility() != View.VISIBLE){
							rootView.setVisibility(View.VISIBLE);
						}
						
						if (!isVisible()){
							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							transaction.b(this);
							transaction.a();
						}
						

				} else {
					if (isVisible()){
						// Both bars are set GONE before the fragment goes to the transaction, so
						// the next opening shows only the bar its branch makes visible.
						lightBar.setVisibility(View.GONE);
						progressLayout.setVisibility(View.GONE);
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
		
		rootView = inflater.inflate(R.layout.reader_seekbar_fragment, null);
		rootView.setVisibility(View.GONE);
		
		observer = new SeekbarObserver(this);
		ReaderController.getInstance().addObserver(observer);
		
		View contentLayout = rootView;
		lightBar = (SeekBar) contentLayout.findViewById(R.id.reader_light_bar);
		lightBar.setOnSeekBarChangeListener(this);
		
		progressLayout = contentLayout.findViewById(R.id.reader_progress_bar_layout);
		indexBar = (SeekBar) contentLayout.findViewById(R.id.reader_index_bar);
		indexBar.setOnSeekBarChangeListener(this);
		indexText = (TextView) contentLayout.findViewById(R.id.reader_progressindex_textveiew);
		
		rootView.setOnTouchListener(new SeekbarTouchListener(this));
		
		// Whether auto brightness was on is remembered so that onDestroy can restore it. While it
		// is off, the manual value set here takes effect.
		autoBrightness = ScreenUtils.isAutoBrightness(getActivity());
		if (autoBrightness){
			ScreenUtils.stopAutoBrightness(getActivity());
		}
		
		int savedBrightness = AppSettings.getScreenLight();
		// A stored value of 0 or less counts as none. The system brightness is read instead and
		// only kept in the field and shown on the bar. Because the listener is already attached
		// above, setProgress may still reach onProgressChanged and apply that value.
		if (savedBrightness > 0){
			setScreenBrightness(savedBrightness);
		} else {
			savedBrightness = readSystemBrightness(getActivity());
		}
		
		this.brightness = savedBrightness;
		lightBar.setProgress(savedBrightness);
		
		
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
		
		if (autoBrightness){
			ScreenUtils.startAutoBrightness(getActivity());
		}
		super.onDestroy();
	}

	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Runs each time the view goes away, so the last brightness is kept even if the fragment
		// itself survives. A failed write is only printed.
		int light = brightness;
		try{
			AppSettings.getPreferences().edit().putInt("ScreenLight", light).commit();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.v(TAG, "onProgressChanged()");
		
		if (seekBar == lightBar){
			setScreenBrightness(progress);
		} else if (seekBar == indexBar){
			int max = seekBar.getMax();
			// The bar's max is pages-1, so adding one gives back the total: a max of 29 shows
			// "/30".
			showPageIndex(max + 1, progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.v(TAG, "onStartTrackingTouch()");
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v(TAG, "onStopTrackingTouch()");
		// Jumps only when the finger lifts, so dragging updates the label without moving the
		// reader on every step.
		if (seekBar == indexBar){
			ReaderController.getInstance().jumpToPage(seekBar.getProgress());
		}
		
	}
	
	
}
