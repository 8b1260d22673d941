/*
 * Shows newly updated comics in a pull-to-refresh grid. On entering the page it fills the grid
 * from the local "update" cache, or requests page 0 with 30 items when that cache is empty.
 * Responses reach onResponse, are routed by URL, and are posted through a Handler as runnables
 * that change the shared list, flags and views. The flags isLoadMore, isIntoPage, isNativeCache
 * and isPrompt are set before a request, and those runnables read them to replace or append rows,
 * hide the placeholder, rewrite the cache and show the new-count banner.
 */
package com.obnevel.comics.activity.comicbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.comicbook.adapter.ComicGridAdapter;
import com.obnevel.comics.activity.comicbook.adapter.GridItemClickListener;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.base.widget.OnLoadListener;
import com.obnevel.comics.core.api.ComicNewTotalApi;
import com.obnevel.comics.core.api.ComicUpdateApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapTotal;
import com.obnevel.comics.core.mapping.MapUpdate;
import com.obnevel.comics.nativecache.comicsbook.ComicCacheEntry;
import com.obnevel.comics.nativecache.comicsbook.ComicNativeCacheManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicUpdatePageFragment extends PageFragment implements OnRefreshListener, GridItemClickListener, OnRequestListener, OnLoadListener{

	/**
	 * UpdateDataRunnable notifies this adapter after it changes data.
	 */
	ComicGridAdapter adapter;
	private final String TITLE = "新更";
	private final String TAG = ComicUpdatePageFragment.class.getSimpleName();
	
	PullToRefreshGridView pullGridView;
	private GridView gridView;
	ComicUpdateApi comicUpdateApi;
	/**
	 * Backing list of the grid adapter, changed in place by the runnables, so it must keep the
	 * same instance.
	 */
	ArrayList<ComicsDetail> data = new ArrayList<ComicsDetail>();
	/**
	 * Zero-based page to request; onRefresh resets it to 0 or advances it by one.
	 */
	int pageIndex = 0;
	/**
	 * True while a request appends a further page instead of replacing the list.
	 */
	boolean isLoadMore = false;
	/**
	 * Set when a request starts from an empty page, so the response hides the placeholder view.
	 */
	boolean isIntoPage;
	ExtralViewLayout extralViewLayout;
	/**
	 * Message shown by the error runnable, set in handleRequestData.
	 */
	String resultStr;
	private Handler handler;
	private TextView tvUpdateCount;
	/**
	 * Latest new-comic count given to showPrompt, replayed when a list response arrives later.
	 */
	int count = 0;
	LinearLayout linearUpdateCount;
	/**
	 * When true, the next successful list response rewrites the local cache; handleNativeCache
	 * clears it again.
	 */
	boolean isNativeCache = false;
	private ComicNativeCacheManager mNativeCacheManager;
	private ComicNewTotalApi comicNewTotalApi;
	/**
	 * One-shot flag: showPrompt reveals the banner only while it is set, then clears it.
	 */
	boolean isPrompt = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_comicbooks_sub_update_fragment, null);
		
		// The APIs and handler must exist before onIntoPage, which may start a request at once.
		initBase();
		initUI(view);
		
		onIntoPage();
		return view;
	}
	
	private void initBase(){ 
		// Bound to the thread running onCreateView, so the posted runnables run on that thread.
		handler = new Handler();
		// Responses from this API are delivered to this fragment's onResponse.
		comicUpdateApi = new ComicUpdateApi(this);
		comicNewTotalApi = new ComicNewTotalApi();
		mNativeCacheManager = ComicNativeCacheManager.getInstance(getActivity());
	}
	
	private void initUI(View view){
		pullGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
		setPullTime();
		adapter = new ComicGridAdapter(data, getActivity().getApplicationContext());
		adapter.setGridItemClickListener(this);
		gridView = pullGridView.getRefreshableView();
		gridView.setAdapter(adapter);
		pullGridView.setOnRefreshListener(this);
		extralViewLayout = (ExtralViewLayout) view.findViewById(R.id.extral_viewgroup);
		// The placeholder's retry button reloads only while the grid is empty.
		extralViewLayout.getButton().setOnClickListener(new UpdateRetryClickListener(this));
		linearUpdateCount = (LinearLayout) view.findViewById(R.id.linear_update_count);
		tvUpdateCount = (TextView) view.findViewById(R.id.tv_update_count);
	}
	
	final void setPullTime(){
		// Skipped while the fragment is detached, because the label text comes from the activity's
		// resources.
		if(getActivity() != null){
			String label = String.format(getActivity().getResources().getString(R.string.pull_to_refresh_pull_time),
					CaobarUtils.formatPullTime(PreferenceManager.getRefreshTime("update")));
			pullGridView.setPullTime(label);
			pullGridView.setPullTimeData();
		}
	}
	
	@Override
	public String getPageTitle() {
		return TITLE;
	}
	
	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void onLeavePage() {
		Log.v(TAG, "onLeavePage");
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onIntoPage() {
		
		// Only an empty grid is reloaded, so returning to the page keeps the rows it already has.
		if (data.size() == 0) {
			getNativeCache();
		}
	}
	
	private void getNativeCache(){
		List<ComicCacheEntry> list = mNativeCacheManager.query("update");
		if (list != null && list.size() > 0) {
			if (data.size() > 0) {
				data.clear();
			}
			
			// Each cached entry becomes a detail with a single Source holding its latest value,
			// which mirrors handleNativeCache storing the last source's latest.
			for (ComicCacheEntry entry : list) {
				ComicsDetail detail = new ComicsDetail();
				detail.id = entry.id;
				detail.name = entry.name;
				detail.cover = entry.cover;
				detail.origin = entry.origin;
				List<Source> sources = new ArrayList<Source>();
				Source source = new Source();
				source.latest = entry.latest;
				sources.add(source);
				detail.source = sources;
				data.add(detail);
			}
			adapter.notifyDataSetChanged();
			extralViewLayout.setVisibility(View.GONE);
		}else {
			// With no cache it fetches the first 30 items; isIntoPage lets the response hide the
			// placeholder and isNativeCache makes it store them.
			comicUpdateApi.requestUpdateList(pageIndex, 30);
			isIntoPage = true;
			isNativeCache = true;
		}
	}

	@Override
	public void onRefresh() {
		// Without a network the refresh indicator is closed at once and a toast is shown, so the
		// gesture does not stay open.
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			// Mode 1 restarts from page 0 and also asks for the new-comic total since the last
			// refresh time; mode 2 advances one page and appends.
			if(pullGridView.getCurrentRefreshMode() == 1) {
				setPullTime();
				isLoadMore = false;
				isNativeCache = true;
				pageIndex = 0;
				comicNewTotalApi.requestManhuaTotal(PreferenceManager.getRefreshTime("update"), 0, this);
				comicUpdateApi.requestUpdateList(pageIndex, 30);
			} else if(pullGridView.getCurrentRefreshMode() == 2) {
				isLoadMore = true;
				pageIndex += 1;
				comicUpdateApi.requestUpdateList(pageIndex, 30);
			}
		}else {
			pullGridView.onRefreshComplete();
			Toast.makeText(getActivity(), CaobarUtils.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	@Override
	public void onGridItemClick(View view, ComicsDetail comicsDetail, boolean isCollect) {
		// Items with origin 2 or 4 open the studio detail screen and all others open the regular
		// one; both receive the item as the "comicDetail" extra.
		if (comicsDetail.origin == 2 || comicsDetail.origin == 4) {
			Intent intent = new Intent(getActivity(), StudioComicsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("comicDetail", comicsDetail);
			startActivity(intent);
		}else {
			Intent intent = new Intent(getActivity() ,ComicDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("comicDetail", comicsDetail);
			startActivity(intent);
		}
		
	}

	@Override
	public void onLoad() {
		
	}

	@Override
	public void onResponse(String url, int requestId, Object result, int what,
			Request request, Map<String, String> params) {
		
		// Routes by comparing the request URL with the list endpoint and the total endpoint; any
		// other URL is ignored.
		if("http://api.example/manhuaserver/app/temp/getNewManhuas".equals(url)) {
			handleRequestData(result);
		} else if ("http://api.example/manhuaserver/app/temp/totalNewManhuas".equals(url)) {
			handleTotalData(result);
		}
	}
	
	private void handleRequestData(Object result){
		// Only an ok MapUpdate with a non-null list reaches the data runnable; every other outcome
		// falls through to the error runnable with resultStr set.
		if(result instanceof MapUpdate){
			MapUpdate mapUpdate = (MapUpdate) result;
			if(mapUpdate.ok){
				if(mapUpdate.data != null&&mapUpdate.data.list != null){
					handler.post(new UpdateDataRunnable(this, mapUpdate));
					return;
				} else {
					resultStr = "无数据";
				}
			}else{
				resultStr = "网络异常，无法获取数据";
			}
		}
		
		// A String result becomes the message itself, and a null result is reported as no network.
		if (result instanceof String) {
			resultStr = result.toString();
		}
		
		if (result == null) {
			resultStr = ComicsApplication.getAppContext().getResources().getString(R.string.no_network);
		}
		
		handler.post(new UpdateErrorRunnable(this));
		
	}
	
	private void handleTotalData(Object result){
		// A failed or non-MapTotal result is dropped silently and leaves the banner unchanged.
		if (result instanceof MapTotal) {
			MapTotal mapTotal = (MapTotal) result;
			if (mapTotal.ok) {
				handler.post(new UpdateTotalRunnable(this, mapTotal));
			}
		}
	}
	
	final void showPrompt(int count) {
		// A count of 0 or less keeps the banner hidden but is still stored.
		if (count > 0) {
			tvUpdateCount.setText("今日新增"+ count +"本漫画");
			linearUpdateCount.setBackgroundResource(R.drawable.img_update_ok);
			if (isPrompt) {
				isPrompt = false;
				showUpdateLayout();
			}
		}
		
		this.count = count;
	}
	
	private void showUpdateLayout() {
		// Removing the pending hide restarts the 3000 ms timer, so repeated prompts keep the
		// banner visible until 3 s after the last one.
		handler.removeCallbacks(updateCountRun);
		linearUpdateCount.setVisibility(View.VISIBLE);
		handler.postDelayed(updateCountRun, 3000);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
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
	
	/**
	 * 缓存数据
	 */
	protected void handleNativeCache() {
		// Cleared first so each requested save happens once; the next refresh sets the flag again.
		isNativeCache = false;
		long userID = PreferenceManager.getUserID();
		// The stored "update" entries are replaced as a whole by the current list.
		if (mNativeCacheManager.count("update") > 0) {
			mNativeCacheManager.delete("update");
		}
		for (ComicsDetail detail : data) {
			ComicCacheEntry e = new ComicCacheEntry();
			e.id = detail.id;
			e.name = detail.name;
			e.userId = userID;
			e.cover = detail.cover;
			// Every detail needs at least one source, because the cached latest value comes from
			// the last one.
			e.latest = detail.source.get(detail.source.size() - 1).latest;
			e.type = "update";
			e.origin = detail.origin;
			mNativeCacheManager.insert(e);
		}
	}
	
	/**
	 * 隐藏更新数量提示框
	 */
	Runnable updateCountRun = new UpdateHideCountRunnable(this);
	
	/**
	 * 获取漫画更新总数
	 */
	private void totalNewManhua() {
		isPrompt = true;
		comicNewTotalApi.requestManhuaTotal(PreferenceManager.getRefreshTime("update"), 0, this);
	}
}
