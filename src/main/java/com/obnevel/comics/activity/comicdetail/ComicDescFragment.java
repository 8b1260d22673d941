/*
 * Shows a comic's description and a loading or error overlay, both driven by ComicDetailController
 * request callbacks. onCreateView builds the views first. onActivityCreated then creates the
 * handler, registers this fragment as a listener and starts the request, so later callbacks find
 * tvDesc and extralViewLayout already set. onRequestComplete stores the result and posts the text
 * or error update through the handler. onDestroy unregisters the listener.
 */
package com.obnevel.comics.activity.comicdetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.ComicDetailController;
import com.obnevel.comics.core.controller.ComicDetailController.OnRequestStateListener;
import com.obnevel.comics.widget.ExtralViewLayout;

/**
 * 漫画描述视图
 */
public class ComicDescFragment extends Fragment implements
		OnRequestStateListener {
	private static final String TAG = "ComicDescFragment";
	private Handler handler;

	private ComicsDetail mComicsDetail;
	ExtralViewLayout extralViewLayout;
	TextView tvDesc;

	private void initBase() {
		// Created on the thread that runs onActivityCreated, so runnables posted from callbacks
		// run on that thread's looper.
		handler = new Handler();
		ComicDetailController.instance().registRequestStateListener(this);
		ComicDetailController.instance().startUIRequest();
	}

	private void initUI(View v) {
		tvDesc = (TextView) v.findViewById(R.id.tvDesc);
		// If a result arrived before the view was rebuilt, its text is shown at once; while null,
		// the layout's default text stays until onRequestComplete.
		if (mComicsDetail != null) {
			if (TextUtils.isEmpty(mComicsDetail.desc))
				tvDesc.setText("暂无简介");
			else
				tvDesc.setText(mComicsDetail.desc);
		}

		// 加载中
		extralViewLayout = (ExtralViewLayout) v
				.findViewById(R.id.extral_viewgroup);
		// The retry button goes through onRequestStart, which issues a new request and shows the
		// loading state again.
		extralViewLayout.getButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRequestStart();
			}
		});
	}
	
	/**
	 * Returns null until a request completes with a detail, and again after a completion with a
	 * null detail.
	 */
	public String getDetail(){
		if(mComicsDetail!=null){
			return mComicsDetail.desc;
		}else{
			return null;
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		View v = inflater.inflate(R.layout.comic_desc_fragment, null);
		initUI(v);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ComicDetailController.instance().unRequestStateListener(this);

	}

	@Override
	public void onRequestComplete(final String errorMessage,
			final ComicsDetail comicDetail) {
		// Assigned on the calling thread before the UI post, so getDetail can return the new value
		// before the text changes.
		mComicsDetail = comicDetail;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (comicDetail != null) {
					// 显示数据
					if (TextUtils.isEmpty(comicDetail.desc))
						tvDesc.setText("暂无简介");
					else
						tvDesc.setText(comicDetail.desc);

					extralViewLayout.setVisibility(View.GONE);
				} else {

					// On a null detail the overlay stays visible, with the spinner stopped and
					// errorMessage shown.
					extralViewLayout.setLoading(false);
					extralViewLayout.getTextView().setText(
							errorMessage);
				}

			}
		});
	}

	@Override
	public void onRequestStart() {
		// Needs the "comicDetail" extra that both ComicDetailActivity.startActivity methods put;
		// only its id is used for the request.
		ComicsDetail data = (ComicsDetail) getActivity().getIntent()
				.getSerializableExtra("comicDetail");
		ComicDetailController.instance().requestComicDetail(data.id);

		extralViewLayout.setVisibility(View.VISIBLE);
		extralViewLayout.setLoading(true);
	}

}
