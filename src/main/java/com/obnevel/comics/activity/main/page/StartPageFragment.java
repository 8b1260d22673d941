/*
 * Shows a full-screen splash page that swallows touches and animates its logo, then takes itself
 * out of its fragment manager. onCreateView inflates the layout, binds the three image views and,
 * after 100 ms, calls startAnim on the shared Handler. When the logo animation ends, the same
 * Handler waits 1000 ms, then clearImageView releases the drawables and removeStartPage removes
 * the fragment. The Handler and view fields are set in onCreateView, so that call must come before
 * any of the delayed steps.
 */
package com.obnevel.comics.activity.main.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obnevel.comics.R;

public class StartPageFragment extends Fragment implements
		View.OnTouchListener, Animation.AnimationListener {
	private final static String TAG = "StartPageFragment";

	// 启动页Logo
	private ImageView mLogoImageView;
	// 启动页图片
	private ImageView mBackgroundView;
	// 启动页文字
	private ImageView mContentView;

	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.start_page_fragment, null);
		// The touch listener always returns true, so every touch on the splash is consumed and
		// never reaches views beneath it.
		view.setOnTouchListener(this);

		mHandler = new Handler();
        
		mLogoImageView = (ImageView) view.findViewById(R.id.start_page_logo);
		mBackgroundView = (ImageView) view.findViewById(R.id.start_page_bkg);
		mContentView = (ImageView) view.findViewById(R.id.start_page_text);
		// The animation starts 100 ms after inflation instead of inside onCreateView, so the view
		// has been returned and attached first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				StartPageFragment.this.startAnim();
			}
		}, 100);
		
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		Log.i(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.i(TAG, "onDetach");
		super.onDetach();
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	protected void startAnim() {
		// The posted runnable may run after the fragment has been detached, when getActivity() is
		// null; in that case no animation starts and the removal chain never begins.
		if (getActivity() != null) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.startpage_logo);
			// Registering this fragment as listener makes onAnimationStart reveal the logo and
			// onAnimationEnd schedule the teardown.
			animation.setAnimationListener(this);
			mLogoImageView.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The logo stays on screen for 1000 ms after the animation ends; drawables are released
		// before the transaction so the views hold no images once removed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				StartPageFragment.this.clearImageView();
				StartPageFragment.this.removeStartPage();
			}
		}, 1000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		mLogoImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each of the three views must still hold a drawable here, because getDrawable() is
	 * dereferenced directly; clearing the callback and then the image drops the links between the
	 * drawable and the view.
	 */
	final void clearImageView() {
	    mBackgroundView.getDrawable().setCallback(null);
	    mBackgroundView.setImageDrawable(null);
	    mLogoImageView.getDrawable().setCallback(null);
	    mLogoImageView.setImageDrawable(null);
	    mContentView.getDrawable().setCallback(null);
	    mContentView.setImageDrawable(null);
	}


	protected void removeStartPage() {
		// 删除启动页
		if (getFragmentManager() != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(this);
			ft.detach(this);
			ft.remove(this);
			ft.commitAllowingStateLoss();
		}
	}

}
