/*
 * Loading screen shown before the reader opens; it fetches whatever the ReaderController still
 * lacks and then hands over. onCreateView starts the animation and runs loadChapterData. Missing
 * chapters are requested through ChapterListResponseListener, which then calls loadPictures, and
 * missing pictures through PictureListResponseListener, which calls startLoaderAndShow. When the
 * loader reports it is done, LoaderFinishRunnable removes this fragment via switchToReader.
 * Failures post LoadFailRunnable, after which a tap on the image runs retryLoad, and an empty
 * picture list posts NoDataRunnable.
 */
package com.obnevel.comics.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.reader.controller.ComicsLoaderStrategy;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderViewAnimator;

public class LoadingFragment extends Fragment implements View.OnClickListener {

	Context context;
	ReaderController readerManager;
	/**
	 * Created along with the fragment, so posted runnables run on the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler();
	ImageView loadingImage;
	TextView loadingText;

	private void initViews(View view) {
		loadingText = (TextView) view.findViewById(R.id.reader_loading_txt);
		loadingImage = (ImageView) view.findViewById(R.id.reader_loading_image);
		loadingImage.setOnClickListener(LoadingFragment.this);
		// Not clickable while loading; LoadFailRunnable turns taps on after a failure.
		loadingImage.setClickable(false);
		startAnimation();
		readerManager = ReaderController.getInstance();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reader_loading_image:
			retryLoad();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.readerloading_layout, null);
		initViews(contentView);
		loadChapterData();
		return contentView;
	}

	@Override
	public void onDestroy() {
		// Resets the ComicsLoaderStrategy singleton, which outlives this fragment, before the
		// fragment goes away.
		ComicsLoaderStrategy.getInstance(context).reset();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected void switchToReader() {
		// getFragmentManager is null when the fragment is not attached, and then nothing is
		// removed.
		if (getFragmentManager() != null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.hide(LoadingFragment.this);
			transaction.detach(LoadingFragment.this);
			transaction.remove(LoadingFragment.this);
			transaction.commit();
		}
	}

	private void loadChapterData() {
		if (readerManager.hasChapters()) {
			loadPictures();
		} else {
			// With no model there is no comic to request chapters for, so the activity is closed.
			if (readerManager.getReaderModel() == null) {
				getActivity().finish();
				return;
			}
			int comicId = readerManager.getReaderModel().source.comicId;
			String name = readerManager.getReaderModel().source.name;
			readerManager.requestChapters(context, comicId, name,
					new ChapterListResponseListener(this));
		}
	}

	protected void showNoData() {
		handler.post(new NoDataRunnable(this));
	}

	public void loadPictures() {
		// Pictures the controller already holds skip the network request.
		if (readerManager.hasPictures()) {
			startLoaderAndShow();
		} else {
			if (readerManager.getReaderModel() == null) {
				showLoadError();
				return;
			}
			int comicId = readerManager.getReaderModel().source.comicId;
			String name = readerManager.getReaderModel().source.name;
			// The chapter index is captured now and handed to the listener, so the reply is stored
			// under the chapter that was requested.
			int chapterIndex = readerManager.getReaderModel().source.index;
			readerManager.requestPictures(context, comicId, name, chapterIndex,
					new PictureListResponseListener(this, chapterIndex));
		}
	}

	public void showLoadError() {
		handler.post(new LoadFailRunnable(this));
	}

	public void retryLoad() {
		loadingText.setText(R.string.reader_loading);
		// The animated background has to be restored first. startAnimation only starts an
		// AnimationDrawable, and LoadFailRunnable replaced it with a static drawable.
		loadingImage.setBackgroundResource(R.drawable.reader_loading_anim);
		startAnimation();
		loadChapterData();
	}

	public void startLoaderAndShow() {
		// The finish callback is registered before startReader, so LoaderFinishListener is in
		// place when loading completes.
		readerManager.loadPicturesFromDb();
		ComicsLoaderStrategy.getInstance(this.context).setInitCallback(new LoaderFinishListener(this));
		readerManager.startReader();
	}

	public LoadingFragment() {

	}

	/**
	 * Set only by the one-argument constructor and null with the default one, which
	 * LoaderFinishRunnable checks.
	 */
	ReaderViewAnimator loader;

	public LoadingFragment(ReaderViewAnimator loader) {
		this.loader = loader;
	}
	
	public void startAnimation(){
		// Does nothing when the background is not an AnimationDrawable.
		if(loadingImage.getBackground() instanceof AnimationDrawable){
			AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
			drawable.start();
		}
	}
	
	public void stopAnimation(){
		if(loadingImage.getBackground() instanceof AnimationDrawable){
			AnimationDrawable drawable = (AnimationDrawable) loadingImage.getBackground();
			drawable.stop();
		}
	}
}
