/*
 * Hosts the comic reader. onCreate needs a serialized Source under "INTENT_SOURCE_DATA", hands it
 * to the ReaderController singleton, then places a landscape or portrait content fragment in
 * reader_content. The saved screen direction is applied before that choice. onConfigurationChanged
 * swaps the content fragment and stores the new orientation under "ScreenDirection", so the next
 * launch starts in the same direction. Full-screen taps arrive through onFullScreenClick, which
 * closes any open panel and flips the title, toolbar and hardware fragments between two
 * arrangements.
 */
package com.obnevel.comics.activity.reader;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.activity.reader.listener.OnFullScreenClickListener;
import com.obnevel.comics.activity.reader.state.ReaderState;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ReaderController;
import com.obnevel.comics.core.settings.AppSettings;

public class ReaderActivity extends BaseActivity implements OnFullScreenClickListener{
	
	/**
	 * Starts true. While it is true, the next toggleBars call runs show() on the title and toolbar
	 * fragments, and every call flips it, so it alternates with each full-screen tap.
	 */
	boolean barsVisible = true;
	private ReaderTitleFragment titleFragment;
	private ReaderToolbarFragment toolbarFragment;
	private ReaderHardwareFragment hardwareFragment;
	private Handler handler = new Handler();
	
	/**
	 * Builds a new fragment instance on every call, so each orientation change gives the content
	 * area a fresh landscape or portrait reader.
	 */
	private void setContentFragment(boolean landscape){
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.b(R.id.reader_content, landscape ? new LandscapeReaderFragment() : new PortraitReaderFragment());
		trans.a();
	}
	
	/**
	 * Does nothing once the activity is finishing. Each fragment is looked up by id only while its
	 * field is still null, so a lookup that found nothing is retried on the next call. A fragment
	 * that is still missing is skipped.
	 */
	public final void toggleBars(){
		if (!isFinishing()){
			if (titleFragment == null){
				titleFragment = (ReaderTitleFragment) getSupportFragmentManager().findFragmentById(R.id.reader_title_fragment);
			}
			if (toolbarFragment == null){
				toolbarFragment = (ReaderToolbarFragment) getSupportFragmentManager().findFragmentById(R.id.reader_toolbar_fragment);
			}
			if (hardwareFragment == null){
				hardwareFragment = (ReaderHardwareFragment) getSupportFragmentManager().findFragmentById(R.id.reader_bottomstate_fragment);
			}
			
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			
			// Only the title and toolbar get show(), which turns their root views visible after
			// they were created INVISIBLE. The hardware fragment goes through the other
			// transaction call, and the else branch swaps the two calls between the groups.
			if (barsVisible){
				if (titleFragment != null){
					titleFragment.show();
					trans.b(titleFragment);
				}
				
				if (toolbarFragment != null){
					toolbarFragment.show();
					trans.b(toolbarFragment);
				}
				
				if (hardwareFragment != null){
					trans.a(hardwareFragment);
				}
				
				trans.a();
		
			} else {
				
				if (titleFragment != null){
					trans.a(titleFragment);
				}
				
				if (toolbarFragment != null){
					trans.a(toolbarFragment);
				}
				
				
				if (hardwareFragment != null){
					trans.b(hardwareFragment);
				}
				
				trans.a();
			}

			barsVisible = !barsVisible;
		}
	}
	
	@Override
	public final void onFullScreenClick() {
		Log.v("ReaderLog", "onFullScreenClick()");
		// Closing the panel first means a tap made while a bookmark, chapter or seekbar panel is
		// open also resets the panel to PANEL_NONE before the bars change.
		ReaderController.getInstance().switchPanel(ReaderState.PANEL_NONE);
		toggleBars();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentFragment(true);
		} else {
			setContentFragment(false);
		}
		
		// Stored as the raw Configuration value (ORIENTATION_PORTRAIT is 1, ORIENTATION_LANDSCAPE
		// is 2), so onCreate can compare it directly with the current configuration. A failed
		// write is only printed.
		int orientation = newConfig.orientation;
		try {
			AppSettings.getPreferences().edit().putInt("ScreenDirection", orientation).commit();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reader_activity);
	    
	    Bundle bundle = getIntent().getExtras();
	    // Without the source extra there is nothing to read, so the activity closes before the
	    // controller is touched.
	    if (bundle == null || !bundle.containsKey("INTENT_SOURCE_DATA")){
	    	finish();
	    	return;
	    }

	    Source source = (Source) bundle.getSerializable("INTENT_SOURCE_DATA");
	    ReaderController.getInstance().init(this.getApplication(), source);
	    
	    
	    //change screen direction
	    int targetOrientation = AppSettings.getScreenDirection();
	    // Example: a saved 2 while the device is in portrait (1) requests landscape, and any saved
	    // value other than portrait requests landscape. This branch sets no content fragment;
	    // onConfigurationChanged sets one when it receives the new orientation.
	    if (targetOrientation != getResources().getConfiguration().orientation){
	    	setRequestedOrientation(targetOrientation == Configuration.ORIENTATION_PORTRAIT
	    			? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	    else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentFragment(true);
		} else {
			setContentFragment(false);
		}
	}
	
	
	@Override
	protected void onPause() {
		Log.v("ReaderLog", "onPause()");
		super.onPause();
		ReaderController.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The two hint runnables run 200 ms and 3500 ms after resume, through the handler field on
		// the main thread.
		if (ReaderController.getInstance().shouldShowGuide()){
			handler.postDelayed(new ShowHintRunnable(this), 200);
			handler.postDelayed(new HideHintRunnable(this), 3500);
		}
	}

	
}
