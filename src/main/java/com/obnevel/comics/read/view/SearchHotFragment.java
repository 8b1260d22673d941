/*
 * Shows hot comics in a pull-to-refresh grid and loads them through ManhuaHotApi when loadHotData
 * is called. The result goes to a SearchHotResponseListener. Updates reach the UI thread through
 * postToUi and are reported outward through the three notify methods to the LoadCallback given to
 * setLoadCallback. Tapping a grid item opens a detail screen chosen by the comic's origin.
 */
package com.obnevel.comics.read.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicbook.adapter.ComicGridAdapter;
import com.obnevel.comics.activity.comicbook.adapter.GridItemClickListener;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.read.api.ManhuaHotApi;
import com.obnevel.comics.read.callback.LoadCallback;

public class SearchHotFragment extends Fragment implements GridItemClickListener {

	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the adapter built
	 * there gets a non-null context.
	 */
	private Context context;
	private PullToRefreshGridView gridView;
	private ManhuaHotApi loader;
	ComicGridAdapter adapter;
	private LoadCallback callback;
	/**
	 * Bound to the looper of the thread that constructs the fragment; postToUi runs Runnables on
	 * it.
	 */
	private Handler handler = new SearchHotHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.search_hot_layout, null);

		initLoader();
		initGridView(contentView);
		return contentView;
	}

	private void initGridView(View contentView) {
		gridView = (PullToRefreshGridView) contentView
				.findViewById(R.id.search_hot_gridview);
		adapter = new ComicGridAdapter(null, context);
		adapter.setOnGridItemClickListener(this);
		gridView.getRefreshableView().setAdapter(adapter);
	}

	private void initLoader() {
		loader = new ManhuaHotApi();

	}

	final void ensureActivity() {
		if (getActivity() == null) {
			return;
		}

	}

	final void ensureActivityReady() {
		if (getActivity() == null) {
			return;
		}

	}

	final void notifyLoadSuccess() {
		// Each notify method does nothing until setLoadCallback has been called with a non-null
		// callback.
		if (callback != null) {
			callback.success();
		}
	}

	final void notifyLoadError() {
		if (callback != null) {
			callback.error();
		}
	}

	final void notifyNoData() {
		if (callback != null) {
			callback.noData();
		}
	}

	public void loadHotData() {
		// SearchFragment calls this on creation when the network is up, and again from its retry
		// button.
		loader.loadHotManhuas(context, new SearchHotResponseListener(this));
	}

	public void setLoadCallback(LoadCallback callback) {
		this.callback = callback;
	}

	public void postToUi(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onGridItemClick(View view, ComicsDetail detail, boolean isRead) {
		if (detail.origin == 2 || detail.origin == 4) {
			// 工作室漫画
			StudioComicsDetailActivity.startActivity(getActivity(), detail);
		} else {
			// 原有漫画
			ComicDetailActivity.startActivity(getActivity(), detail);
		}
	}
}
