/*
 * Shows the domestic-comics list in a pull-to-refresh list, filled either from the local comic
 * cache or from paged network requests. On entry with no data, getNativeCache rebuilds rows from
 * cached entries, or asks the studio API for page 0 when the cache is empty. onRefresh either
 * restarts at page 0, also requesting the new-comic count, or fetches the next page. Responses
 * arrive through onResponse, are routed by request URL, and are handed to mHandler as runnables.
 * handleNativeCache writes the current rows back to the cache under the "cncomics" type.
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
import com.obnevel.comics.base.utils.Log;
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
 * 国漫
 *
 */
public class ComicCNComicsPageFragment extends PageFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener,
		OnRequestListener {
	private final String TITLE = "国漫";
	private final String TAG = ComicCNComicsPageFragment.class.getSimpleName();

	/**
	 * Created in initBase, so it posts to the looper of the thread that ran onCreatePage; response
	 * handlers use it to hand work to that thread.
	 */
	private Handler mHandler;

	private TextView mTvUpdateCount;
	LinearLayout mLinearUpdateCount;
	private ListView mListView;
	ComicStudioAdapter mAdapter;
	ExtralViewLayout mExtralViewLayout;
	PullToRefreshListView mPullToRefreshListView;

	ComicStudioApi mStudioApi;
	private ComicNewTotalApi mComicNewTotalApi;

	private ComicNativeCacheManager mNativeCacheManager;

	/**
	 * Message picked by handleRequestData before it posts the error runnable.
	 */
	String resultStr;

	/**
	 * pageIndex is the zero-based page sent with each studio request, and count is the last
	 * new-comic count passed to showPrompt.
	 */
	int pageIndex = 0, count = 0;
	/**
	 * isPrompt is set by totalNewManhua so that only the next showPrompt with a positive count
	 * shows the banner. isLoadMore is false for a page-0 refresh and true for a next-page load.
	 */
	boolean isPrompt = false, isRequest = false, isLoadMore = false;
	/**
	 * Set true before each page-0 request and cleared again only in handleNativeCache.
	 */
	boolean isNativeCache = false;
	/**
	 * Backing list shared with mAdapter, so it is cleared and refilled in place and the adapter
	 * notified, never replaced.
	 */
	List<StudioListModel> mData = new ArrayList<StudioListModel>();

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {

	}

	@Override
	public void changeTitle(String title) {

	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return null;
	}

	@Override
	public String getPageTitle() {
		return TITLE;
	}

	/**
	 * Replaces every "cncomics" cache entry with one entry per row in mData, in list order. Image
	 * URLs are turned into the absolute paths of the image loader's disk-cache files so that
	 * getNativeCache can load them offline. Each row must have at least one source, because only
	 * source 0's latest value is stored.
	 */
	protected void handleNativeCache() {
		isNativeCache = false;

		long userId = PreferenceManager.getUserID();
		// Old entries are deleted first so the cache holds exactly the latest list rather than
		// accumulating duplicates.
		if (mNativeCacheManager.countCache("cncomics") > 0) {
			mNativeCacheManager.deleteCache("cncomics");
		}

		for (StudioListModel studioListModel : mData) {
			ComicCacheEntry cacheEntry = new ComicCacheEntry();
			cacheEntry.id = studioListModel.id;
			cacheEntry.userId = userId;
			cacheEntry.name = studioListModel.name;
			// Rows with an empty cover or portrait keep a null path in the entry instead of a
			// disk-cache lookup.
			if (!TextUtils.isEmpty(studioListModel.cover)) {
				cacheEntry.cover = ImageLoader.getInstance().getDiskCache()
						.get(studioListModel.cover).getAbsolutePath();
			}
			cacheEntry.author = studioListModel.author;
			cacheEntry.studioId = studioListModel.studioId;
			cacheEntry.latest = studioListModel.source.get(0).latest;
			cacheEntry.studioName = studioListModel.studioName;
			cacheEntry.origin = studioListModel.origin;
			if (!TextUtils.isEmpty(studioListModel.studioPortrait)) {
				cacheEntry.studioPortrait = ImageLoader.getInstance().getDiskCache()
						.get(studioListModel.studioPortrait).getAbsolutePath();
			}
			cacheEntry.type = "cncomics";
			mNativeCacheManager.saveCache(cacheEntry);
		}
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(
				R.layout.page_comicbooks_sub_studio_fragment, null);

		initBase();
		initUI(view);

		return view;
	}

	/**
	 * Uses cached rows when any exist; otherwise it falls back to a network request for the
	 * current page. A cached entry becomes a StudioListModel whose stored file paths are wrapped
	 * in the file scheme for the image loader. Its single latest value is put back into a
	 * one-element source list, matching what handleNativeCache saved.
	 */
	private void getNativeCache() {
		List<ComicCacheEntry> cacheEntries = mNativeCacheManager
				.getCacheList("cncomics");
		if (cacheEntries != null && cacheEntries.size() > 0) {
			if (mData.size() > 0) {
				mData.clear();
			}

			StudioListModel studioListModel = null;
			List<Source> sources;
			Source source;
			for (ComicCacheEntry cacheEntry : cacheEntries) {
				studioListModel = new StudioListModel();
				studioListModel.id = cacheEntry.id;
				studioListModel.name = cacheEntry.name;
				studioListModel.author = cacheEntry.author;
				studioListModel.origin = cacheEntry.origin;
				studioListModel.cover = Scheme.FILE.wrap(
						cacheEntry.cover);
				studioListModel.studioId = cacheEntry.studioId;
				sources = new ArrayList<Source>();
				source = new Source();
				source.latest = cacheEntry.latest;
				sources.add(source);
				studioListModel.source = sources;
				studioListModel.studioName = cacheEntry.studioName;
				studioListModel.studioPortrait = Scheme.FILE.wrap(
						cacheEntry.studioPortrait);
				mData.add(studioListModel);
			}
			// The list was changed in place, so the adapter must be told; the extra view is hidden
			// because cached content is now shown.
			mAdapter.notifyDataSetChanged();
			mExtralViewLayout.setVisibility(View.GONE);
		} else {
			// With nothing cached, flags are set before requesting page pageIndex with a page size
			// of 30, and the loading indicator is shown.
			isNativeCache = true;
			isRequest = true;
			mStudioApi.requestStudioData(pageIndex, 30, 4);
			mExtralViewLayout.setLoadingVisible(true);
		}
	}

	private void initBase() {
		// Must run before initUI, because the retry listener and later responses rely on the APIs
		// and the handler existing.
		mHandler = new Handler();
		mStudioApi = new ComicStudioApi(this);
		mComicNewTotalApi = new ComicNewTotalApi();
		mNativeCacheManager = ComicNativeCacheManager.getInstance(getActivity());
	}

	private void initUI(View view) {
		mExtralViewLayout = (ExtralViewLayout) view
				.findViewById(R.id.extral_viewgroup);
		mExtralViewLayout.getButton().setOnClickListener(
				new RetryClickListener(this));

		mAdapter = new ComicStudioAdapter(getActivity(), mData);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.chinesization_listview);
		// Called before the listener is attached so the header shows the saved refresh time from
		// the start.
		setPullTime();
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);

		mLinearUpdateCount = (LinearLayout) view
				.findViewById(R.id.linear_update_count);
		mTvUpdateCount = (TextView) view.findViewById(R.id.tv_update_count);
	}

	/**
	 * Fills the refresh header's format string with the last refresh time stored under the
	 * "guoman" key, formatted by CaobarUtils.
	 */
	final void setPullTime() {
		String pullTimeFormat = getActivity().getResources().getString(
				R.string.pull_to_refresh_pull_time);
		String pullTime = String.format(pullTimeFormat,
				CaobarUtils.formatTime(PreferenceManager
						.getRefreshTime("guoman")));
		mPullToRefreshListView.setPullTime(pullTime);
		mPullToRefreshListView.setPullTimeData();
	}

	/**
	 * Sets the banner text for a positive count, for example 5 gives "新增5本国漫", but shows the
	 * banner only once after totalNewManhua has armed isPrompt. A count of zero or less leaves the
	 * banner untouched, but is still stored in count.
	 */
	final void showPrompt(int countTemp) {
		if (countTemp > 0) {
			mTvUpdateCount.setText("新增" + countTemp + "本国漫");
			mLinearUpdateCount
					.setBackgroundResource(R.drawable.img_update_ok);
			if (isPrompt) {
				isPrompt = false;
				showUpdateLayout();
			}
		}
		count = countTemp;
	}

	private void showUpdateLayout() {
		// Cancelling the pending runnable first means repeated calls restart the 3000 ms timer
		// rather than stacking several delayed runs.
		mHandler.removeCallbacks(mUpdateCountRun);
		mLinearUpdateCount.setVisibility(View.VISIBLE);
		mHandler.postDelayed(mUpdateCountRun, 3000);
	}

	Runnable mUpdateCountRun = new UpdateCountRunnable(this);

	/**
	 * Arms isPrompt before asking for the number of comics added since the stored "guoman" refresh
	 * time.
	 */
	private void totalNewManhua() {
		isPrompt = true;
		mComicNewTotalApi.requestManhuaTotal(
				PreferenceManager.getRefreshTime("guoman"), 4,
				this);
	}

	@Override
	public void onIntoPage() {
		Log.v(TAG, "onIntoPage");
		// Loads only while the list is empty, so returning to the page keeps already shown rows.
		if (mData == null || mData.size() == 0) {
			getNativeCache();
		}
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ComicsDetail comicsDetail = new ComicsDetail();
		// Positions are shifted down by one, so tapping list position 1 opens mData.get(0).
		comicsDetail.author = mData.get(position - 1).author;
		comicsDetail.name = mData.get(position - 1).name;
		comicsDetail.cover = mData.get(position - 1).cover;
		comicsDetail.id = mData.get(position - 1).id;
		comicsDetail.desc = mData.get(position - 1).desc;
		comicsDetail.source = mData.get(position - 1).source;
		comicsDetail.origin = mData.get(position - 1).origin;

		Intent intent = new Intent(getActivity(), StudioComicsDetailActivity.class);
		intent.putExtra("comicDetail", comicsDetail);
		startActivity(intent);
	}

	@Override
	public void onLeavePage() {
		Log.v(TAG, "onLeavePage");
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCurrentPage(this)) {
			Log.v(TAG, "onPause");
			MobclickAgent.onPageEnd(TITLE);
		}
	}

	@Override
	public void onRefresh() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			// 1: refresh from the first page, 2: load the next page
			if (mPullToRefreshListView.getCurrentRefreshMode() == 1) {
				// A page-0 refresh restarts paging at 0 and asks for both the new-comic count and
				// the first 30 rows.
				setPullTime();
				isLoadMore = false;
				isNativeCache = true;
				pageIndex = 0;
				mComicNewTotalApi.requestManhuaTotal(PreferenceManager
						.getRefreshTime("guoman"), 4, this);
				mStudioApi.requestStudioData(pageIndex, 30, 4);
			} else if (mPullToRefreshListView.getCurrentRefreshMode() == 2) {
				isLoadMore = true;
				// Advances the page before requesting, for example from 0 to 1 after the first
				// page.
				pageIndex++;
				mStudioApi.requestStudioData(pageIndex, 30, 4);
			}
		} else {
			// Ends the refresh animation even though no request was sent, so the list does not
			// stay stuck in refreshing state.
			mPullToRefreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), CaobarUtils.getMessage(R.string.net_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(String url, int errorCode, Object response,
			int statusCode, Request request, Map<String, String> responseHeaders) {
		// Routes by request URL: the studio-list endpoint goes to handleRequestData and the
		// new-count endpoint to handleTotalData, and any other URL is ignored.
		if ("http://api.example/manhuaserver/app/temp/getAllStudioManhuas".equals(url)) {
			handleRequestData(response);
		} else if ("http://api.example/manhuaserver/app/temp/totalNewManhuas".equals(url)) {
			handleTotalData(response);
		}
	}

	/**
	 * Only a MapComicStudio with a non-empty list reaches the data runnable, and it returns early.
	 * Every other case falls through to the error runnable, with resultStr set to the empty-data
	 * text for an empty map, the response itself for a String, and the no-network text for null.
	 * Any other type leaves the previous message.
	 */
	private void handleRequestData(Object response) {
		if (response instanceof MapComicStudio) {
			MapComicStudio mapComicStudio = (MapComicStudio) response;
			if (mapComicStudio.data == null
					|| mapComicStudio.data.list == null
					|| mapComicStudio.data.list.size() == 0) {
				resultStr = ComicsApplication.getAppContext().getResources()
						.getString(R.string.data_empty);
			} else {
				mHandler.post(new CnComicsDataRunnable(this, mapComicStudio));
				return;
			}
		}
		if (response instanceof String) {
			resultStr = response.toString();
		}
		if (response == null) {
			resultStr = ComicsApplication.getAppContext().getResources()
					.getString(R.string.no_network);
		}
		mHandler.post(new CnComicsErrorRunnable(this));
	}

	/**
	 * A count response is passed on only when it is a MapTotal flagged ok; failures are dropped
	 * without any message.
	 */
	private void handleTotalData(Object response) {
		if (response instanceof MapTotal) {
			MapTotal mapTotal = (MapTotal) response;
			if (mapTotal.ok) {
				mHandler.post(new TotalCountRunnable(this, mapTotal));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCurrentPage(this)) {
			Log.v(TAG, "onResume");
			MobclickAgent.onPageStart(TITLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isCurrentPage(this)) {
			Log.v(TAG, "onStart");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isCurrentPage(this)) {
			Log.v(TAG, "onStop");
		}
	}

	@Override
	public void resetTitle() {

	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

}
