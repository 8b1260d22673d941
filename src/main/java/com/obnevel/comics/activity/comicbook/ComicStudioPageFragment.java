/*
 * Shows the studio comic list in a pull-to-refresh list. On entry with no rows it reads the
 * "studio" native cache, and only when that is empty asks the server for 30 items of origin 2. A
 * pull from the top resets to page 0 and also asks for the count of new comics since the stored
 * refresh time; a pull from the bottom requests the next page. Server results are posted through
 * the Handler made in onCreatePage as StudioDataRunnable, StudioErrorRunnable or
 * StudioTotalRunnable, each given this fragment, so view work happens on the UI thread. A row tap
 * opens StudioComicsDetailActivity with a ComicsDetail copied from the row.
 */
package com.obnevel.comics.activity.comicbook;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.comicbook.adapter.ComicStudioAdapter;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicNewTotalApi;
import com.obnevel.comics.core.api.ComicStudioApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.bean.StudioListModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapComicStudio;
import com.obnevel.comics.core.mapping.MapTotal;
import com.obnevel.comics.nativecache.comicsbook.ComicCacheEntry;
import com.obnevel.comics.nativecache.comicsbook.ComicNativeCacheManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 汉化组 (studio comics, origin 2): the 国漫 page's pattern with the Studio* helpers, refresh time
 * "studio" and cache type "studio".
 */
public class ComicStudioPageFragment extends PageFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener, OnRequestListener {
	/**
	 * Also the page name given to the analytics page start and end calls.
	 */
	private final String TITLE = "汉化组";
	/**
	 * Created in onCreatePage; every server result reaches the views only through tasks posted to
	 * it.
	 */
	private Handler mHandler;
	private TextView mTvUpdateCount;
	LinearLayout mLinearUpdateCount;
	ComicStudioAdapter mAdapter;
	ExtralViewLayout mExtralViewLayout;
	PullToRefreshListView mPullToRefreshListView;
	ComicStudioApi mStudioApi;
	private ComicNewTotalApi mComicNewTotalApi;
	private ComicNativeCacheManager mNativeCacheManager;
	/**
	 * Message for StudioErrorRunnable, set in onResponse from the data-empty text, the server's
	 * string or the no-network text.
	 */
	String resultStr;
	/**
	 * pageIndex is the page last requested, starting at 0 with 30 items a page; count is the last
	 * total given to showPrompt, stored even when it is 0.
	 */
	int pageIndex = 0, count = 0;
	/**
	 * isPrompt must be true for showPrompt to make the banner visible; isLoadMore marks a pull
	 * from the bottom; isRequest is set when a request starts behind the loading overlay.
	 */
	boolean isPrompt = false, isRequest = false, isLoadMore = false;
	/**
	 * Set before a first-page request (a pull from the top or an empty-cache load) and cleared at
	 * the start of handleNativeCache.
	 */
	boolean isNativeCache = false;
	/**
	 * The same list object the adapter holds, so it is changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	List<StudioListModel> mData = new ArrayList<StudioListModel>();
	/**
	 * Posted 3000 ms after the banner appears; showPrompt removes any pending copy first, so only
	 * one hide is ever queued.
	 */
	Runnable mUpdateCountRun = new StudioHideUpdateCountRunnable(this);

	@Override
	public String getPageTitle() {
		return TITLE;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return null;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.page_comicbooks_sub_studio_fragment, null);
		mHandler = new Handler();
		mStudioApi = new ComicStudioApi(this);
		mComicNewTotalApi = new ComicNewTotalApi();
		mNativeCacheManager = ComicNativeCacheManager.getInstance(getActivity());

		mExtralViewLayout = (ExtralViewLayout) view.findViewById(R.id.extral_viewgroup);
		// The retry button in the overlay goes to StudioRetryClickListener.
		mExtralViewLayout.getButton().setOnClickListener(new StudioRetryClickListener(this));
		mAdapter = new ComicStudioAdapter(getActivity(), mData);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.chinesization_listview);
		// Must come after the list lookup above, because setPullTime writes into that list's
		// header.
		setPullTime();
		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		mLinearUpdateCount = (LinearLayout) view.findViewById(R.id.linear_update_count);
		mTvUpdateCount = (TextView) view.findViewById(R.id.tv_update_count);
		return view;
	}

	/**
	 * Puts the last "studio" refresh time from preferences, formatted by CaobarUtils.formatTime,
	 * into the pull header text; called at creation and again on each pull from the top.
	 */
	final void setPullTime() {
		String pullTimeFormat = ComicsApplication.getAppContext().getString(R.string.pull_to_refresh_pull_time);
		mPullToRefreshListView.setPullTime(String.format(pullTimeFormat,
				CaobarUtils.formatTime(PreferenceManager.getRefreshTime("studio"))));
		mPullToRefreshListView.setPullTimeData();
	}

	/**
	 * Replaces the cached "studio" entries with the current list (local image paths for the
	 * pictures).
	 */
	protected void handleNativeCache() {
		isNativeCache = false;
		long userId = PreferenceManager.getUserID();
		// Old entries go first, so the cache ends up holding exactly the current list rather than
		// a mix of old and new rows.
		if (mNativeCacheManager.countCache("studio") > 0) {
			mNativeCacheManager.deleteCache("studio");
		}
		for (StudioListModel model : mData) {
			ComicCacheEntry entry = new ComicCacheEntry();
			entry.id = model.id;
			entry.userId = userId;
			entry.name = model.name;
			if (!TextUtils.isEmpty(model.cover)) {
				// Saves the path of the cover file already in ImageLoader's disk cache, so
				// getNativeCache can show it later through a file URI.
				entry.cover = ImageLoader.getInstance().getDiskCache().get(model.cover).getAbsolutePath();
			}
			entry.author = model.author;
			entry.studioId = model.studioId;
			// Only the first source's latest chapter is kept, null for a missing or empty source
			// list; ComicStudioAdapter also shows the first source.
			entry.latest = model.source == null || model.source.isEmpty() ? null : model.source.get(0).latest;
			entry.studioName = model.studioName;
			entry.origin = model.origin;
			if (!TextUtils.isEmpty(model.studioPortrait)) {
				entry.studioPortrait = ImageLoader.getInstance().getDiskCache().get(model.studioPortrait).getAbsolutePath();
			}
			entry.type = "studio";
			mNativeCacheManager.saveCache(entry);
		}
	}

	/**
	 * Rebuilds mData from the "studio" cache and hides the overlay; with no entries it marks the
	 * request and the cache refresh, asks the server for the current pageIndex with 30 items of
	 * origin 2 and shows the loading overlay.
	 */
	private void getNativeCache() {
		List<ComicCacheEntry> entries = mNativeCacheManager.getCacheList("studio");
		if (entries.size() > 0) {
			mData.clear();
			for (ComicCacheEntry entry : entries) {
				StudioListModel model = new StudioListModel();
				model.id = entry.id;
				model.name = entry.name;
				model.author = entry.author;
				model.origin = entry.origin;
				// Local paths are wrapped in the file scheme so ImageLoader reads them from disk;
				// a null path stays null.
				model.cover = entry.cover == null ? null : Scheme.FILE.wrap(entry.cover);
				model.studioId = entry.studioId;
				// Each cached row gets a one-item source list carrying only latest, which is all
				// the adapter reads from it.
				List<Source> sources = new ArrayList<Source>();
				Source source = new Source();
				source.latest = entry.latest;
				sources.add(source);
				model.source = sources;
				// desc is not in the cache, so a row rebuilt here opens the detail page with a
				// null desc.
				model.studioName = entry.studioName;
				model.studioPortrait = entry.studioPortrait == null ? null : Scheme.FILE.wrap(entry.studioPortrait);
				mData.add(model);
			}
			mAdapter.notifyDataSetChanged();
			mExtralViewLayout.setVisibility(View.GONE);
		} else {
			isNativeCache = true;
			isRequest = true;
			mStudioApi.requestStudioData(pageIndex, 30, 2);
			mExtralViewLayout.setLoadingVisible(true);
		}
	}

	/**
	 * A positive total sets the banner text and background, but the banner is shown only while
	 * isPrompt is true, and isPrompt is then cleared so one refresh shows it at most once.
	 * Example: total 5 with isPrompt true shows 新增5本汉化组漫画 and hides it 3000 ms later; total 0
	 * changes no view and only sets count to 0.
	 */
	final void showPrompt(int countTemp) {
		if (countTemp > 0) {
			mTvUpdateCount.setText("新增" + countTemp + "本汉化组漫画");
			mLinearUpdateCount.setBackgroundResource(R.drawable.img_update_ok);
			if (isPrompt) {
				isPrompt = false;
				mHandler.removeCallbacks(mUpdateCountRun);
				mLinearUpdateCount.setVisibility(View.VISIBLE);
				mHandler.postDelayed(mUpdateCountRun, 3000);
			}
		}
		count = countTemp;
	}

	@Override
	public void onIntoPage() {
		// Only an empty list starts a load, so coming back to the page keeps the rows already
		// shown.
		if (mData.size() == 0) {
			getNativeCache();
		}
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	public void onLeavePage() {
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Asks the list for the item rather than indexing mData, so the position is mapped past
		// any header the list carries.
		StudioListModel model = (StudioListModel) parent.getItemAtPosition(position);
		ComicsDetail comicsDetail = new ComicsDetail();
		comicsDetail.author = model.author;
		comicsDetail.name = model.name;
		comicsDetail.cover = model.cover;
		comicsDetail.id = model.id;
		comicsDetail.desc = model.desc;
		comicsDetail.source = model.source;
		comicsDetail.origin = model.origin;
		Intent intent = new Intent(getActivity(), StudioComicsDetailActivity.class);
		intent.putExtra("comicDetail", comicsDetail);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Without network the pull is ended at once and a toast shown; pageIndex and the flags
		// stay as they were.
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			// Mode 1 restarts from page 0 and asks for both the new total and the first page; mode
			// 2 advances pageIndex and asks only for that page.
			if (mPullToRefreshListView.getCurrentRefreshMode() == 1) {
				setPullTime();
				isLoadMore = false;
				isNativeCache = true;
				pageIndex = 0;
				// Counts comics of origin 2 that are new since the stored "studio" refresh time;
				// setPullTime above only reads that time.
				mComicNewTotalApi.requestManhuaTotal(PreferenceManager.getRefreshTime("studio"), 2, this);
				mStudioApi.requestStudioData(pageIndex, 30, 2);
			} else if (mPullToRefreshListView.getCurrentRefreshMode() == 2) {
				isLoadMore = true;
				// Advanced before the request, so pageIndex names the page being loaded. Example:
				// after pages 0 and 1, this request is for page 2.
				pageIndex++;
				mStudioApi.requestStudioData(pageIndex, 30, 2);
			}
		} else {
			mPullToRefreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), CaobarUtils.getMessage(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(String url, int errorCode, Object response,
			int statusCode, Request request, Map<String, String> responseHeaders) {
		// Told apart by URL: a non-empty list posts StudioDataRunnable and returns; every other
		// list result sets resultStr and posts StudioErrorRunnable. A total posts
		// StudioTotalRunnable only when ok is true, and any other total result is dropped.
		if ("http://api.example/manhuaserver/app/temp/getAllStudioManhuas".equals(url)) {
			if (response instanceof MapComicStudio) {
				MapComicStudio studio = (MapComicStudio) response;
				// A mapped result whose data or list is missing or empty counts as a failure with
				// the data-empty text.
				if (studio.data != null && studio.data.list != null && studio.data.list.size() > 0) {
					mHandler.post(new StudioDataRunnable(this, studio));
					return;
				}
				resultStr = ComicsApplication.getAppContext().getString(R.string.data_empty);
			}
			if (response instanceof String) {
				resultStr = response.toString();
			}
			if (response == null) {
				resultStr = ComicsApplication.getAppContext().getString(R.string.no_network);
			}
			// Also reached when the result is of some other type; then resultStr keeps whatever
			// value it had before.
			mHandler.post(new StudioErrorRunnable(this));
		} else if ("http://api.example/manhuaserver/app/temp/totalNewManhuas".equals(url)) {
			if (response instanceof MapTotal && ((MapTotal) response).ok) {
				mHandler.post(new StudioTotalRunnable(this, (MapTotal) response));
			}
		}
	}
}
