/*
 * Runs a paged keyword search through ManhuaHotApi and shows the results in a pull-to-refresh
 * list. search resets to page 1 and shows the ExtralViewLayout loading state; a pull asks for the
 * next page of 20 unless a request is outstanding. Each request gets a
 * SearchResultResponseListener, and SearchResultUpdateTask reads results and adapter through
 * package access. Incoming comics are flattened into results with a section title row wherever the
 * origin changes to 1, 2 or 4. A tap on a content row records a hot hit and opens a detail screen.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.read.adapter.SearchResultAdapter;
import com.obnevel.comics.read.api.ManhuaHotApi;
import com.obnevel.comics.read.bean.SearchResultData;
import com.obnevel.comics.read.bean.SearchResultData.DataType;
import com.obnevel.comics.widget.ExtralViewLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment implements
		AdapterView.OnItemClickListener, OnRefreshListener {
	private PullToRefreshListView listView;
	Context context;
	private ManhuaHotApi loader;
	SearchResultAdapter adapter;
	private ExtralViewLayout extralLayout;
	private String keyword;
	/**
	 * Flat list of title and content rows handed to the adapter; header decisions depend on its
	 * last entry, so the order of appends matters.
	 */
	List<SearchResultData> results = new ArrayList<SearchResultData>();
	/**
	 * Set when a page request starts and checked by onRefresh so that page requests don't overlap;
	 * this class never sets it back to false.
	 */
	boolean isRequesting;
	boolean isLoadingMore;
	Handler handler = new SearchResultHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentview = inflater.inflate(R.layout.search_result, null);

		initLoader();
		initViews(contentview);
		return contentview;
	}

	private void initLoader() {
		loader = new ManhuaHotApi();
	}

	private void initViews(View contentview) {
		listView = (PullToRefreshListView) contentview
				.findViewById(R.id.search_result_listview);
		ListView lv = listView.getRefreshableView();
		adapter = new SearchResultAdapter(context);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		extralLayout = (ExtralViewLayout) contentview
				.findViewById(R.id.search_result_extral);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	int page = 1;

	public void search(String keyword) {
		showExtralLoading();
		this.page = 1;
		this.isLoadingMore = false;
		this.keyword = keyword;
		loadSearchPage(keyword, page, 20, isLoadingMore);
	}

	private void showExtralLoading() {
		extralLayout.setVisibility(View.VISIBLE);
		extralLayout.setLoading(true);
	}

	private void loadSearchPage(String keyword, int page, int pageSize,
			boolean isLoadingMore) {
		isRequesting = true;
		loader.searchManhuas(context, keyword, page, pageSize,
				new SearchResultResponseListener(this, isLoadingMore));
	}

	/**
	 * Clearing first makes the first item's origin alone decide its header: for example, a list
	 * starting with origin 2 begins with the hanhuazu title.
	 */
	void replaceData(List<ComicsDetail> items) {
		results.clear();
		appendData(items);
	}

	protected void addResults(List<ComicsDetail> items) {
		appendData(items);
	}

	private void appendData(List<ComicsDetail> items) {
		// Null items are skipped entirely, and the else-if chain puts at most one title row before
		// each kept item.
		for (ComicsDetail item : items) {
			if (item != null) {
				// 判断是需要添加淘漫画，寒华组，果慢
				if (needsGuomanHeader(item)) {
					results.add(createGuomanTitle());
				} else if (needsHanhuazuHeader(item)) {
					results.add(createHanhuazuTitle());
				} else if (needsTaomanhuaHeader(item)) {
					results.add(createTaomanhuaTitle());
				}
				SearchResultData result = new SearchResultData();
				result.detail = item;
				result.type = DataType.content;
				results.add(result);
			}
		}
	}

	private boolean needsTaomanhuaHeader(ComicsDetail item) {
		if (results.size() == 0) {
			if (item != null && item.origin == 1) {
				return true;
			}
		} else {
			// The last row is always a content row, because titles are only added just before one.
			// Example: origins 1, 1, 2, 1 give taomanhua title, 1, 1, hanhuazu title, 2, taomanhua
			// title, 1. An origin outside 1, 2 and 4 never gets a title. Across pages the check
			// continues from the previous last row.
			SearchResultData lastItem = results.get(results.size() - 1);
			if (lastItem != null && lastItem.detail != null
					&& item != null
					&& lastItem.detail.origin != item.origin
					&& item.origin == 1) {
				return true;
			}
		}
		return false;
	}

	private boolean needsHanhuazuHeader(ComicsDetail item) {
		if (results.size() == 0) {
			if (item != null && item.origin == 2) {
				return true;
			}
		} else {
			SearchResultData lastItem = results.get(results.size() - 1);
			if (lastItem != null && lastItem.detail != null
					&& item != null && lastItem.detail.origin != item.origin
					&& item.origin == 2) {
				return true;
			}
		}
		return false;
	}

	private boolean needsGuomanHeader(ComicsDetail item) {
		if (results.size() == 0) {
			if (item != null && item.origin == 4) {
				return true;
			}
		} else {
			SearchResultData lastItem = results.get(results.size() - 1);
			if (lastItem != null && lastItem.detail != null
					&& item != null && lastItem.detail.origin != item.origin
					&& item.origin == 4) {
				return true;
			}
		}
		return false;
	}

	private SearchResultData createTaomanhuaTitle() {
		SearchResultData data = new SearchResultData();
		data.title = getString(R.string.title_taomanhua);
		data.type = DataType.title;
		return data;
	}

	private SearchResultData createHanhuazuTitle() {
		SearchResultData data = new SearchResultData();
		data.title = getString(R.string.title_hanhuazu);
		data.type = DataType.title;
		return data;
	}

	private SearchResultData createGuomanTitle() {
		SearchResultData data = new SearchResultData();
		data.title = getString(R.string.title_guoman);
		data.type = DataType.title;
		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position counts the list's header views, so these are subtracted before indexing the
		// adapter.
		position -= ((ListView) parent).getHeaderViewsCount();
		long commicId = adapter.getComicId(position);
		// A zero id skips only the hot request; the detail screen still opens whenever
		// getComicDetail returns an item.
		if (commicId != 0) {
			loadHotInfo(commicId);
		}

		ComicsDetail item = adapter.getComicDetail(position);
		if (item != null) {
			if (item.origin == 2 || item.origin == 4) {
				// 工作室漫画
				StudioComicsDetailActivity.startActivity(getActivity(), item);
			} else {
				// 原有漫画
				ComicDetailActivity.startActivity(getActivity(), item);
			}
		}

	}

	private void loadHotInfo(long commicId) {
		loader.addHot(context, commicId, new HotResponseListener(this));

	}

	final void hideExtralLayout() {
		extralLayout.setVisibility(View.GONE);
	}

	/**
	 * The error and empty states reuse the overlay with the spinner and button hidden and differ
	 * only in their text.
	 */
	final void showLoadFailed() {
		extralLayout.setVisibility(View.VISIBLE);
		extralLayout.setLoading(false);
		extralLayout.setButtonVisible(View.GONE);

		extralLayout.setText(getString(R.string.load_data_fail));
	}

	final void showEmptyState() {
		extralLayout.setVisibility(View.VISIBLE);
		extralLayout.setLoading(false);
		extralLayout.setButtonVisible(View.GONE);

		extralLayout.setText(getString(R.string.data_empty));
	}

	final void completeRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// While a request is outstanding the pull is ignored and page is not advanced; search must
		// have run first so that keyword is set.
		if (!isRequesting) {
			page++;
			isLoadingMore = true;
			loadSearchPage(keyword, page, 20, isLoadingMore);
		}
	}

	public void postToUi(Runnable runnable) {
		handler.post(runnable);
	}
}
