/*
 * Shows a pull-to-refresh list of 槽吧 entries: on first entry it fills the list from the local
 * cache, then asks ComicCaoBarApi for page 1 in pages of 20 when the network is up. ComicCaoBarApi
 * reports back through onResponse, which sorts the result into a success or failure case and hands
 * it, through mHandler, to a task built with this fragment. Pulling down resets to page 1 and
 * pulling up asks for the next page. A hint bar shows network and data messages and is hidden
 * again after three seconds.
 */
package com.obnevel.comics.activity.caobar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.adapter.CaoBarListAdapter;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.caobar.invalid.InvalidRemindActivity;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicCaoBarApi;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapCaoBar;
import com.obnevel.comics.nativecache.caobar.CaoBarCacheDBManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 槽吧Fragment
 *
 * */
public class CaoBarPageFragment extends PageFragment implements OnItemClickListener, OnRefreshListener, OnRequestListener{
	private final String TITLE = "槽吧";
	private final String TAG = CaoBarPageFragment.class.getSimpleName();
	/***
	 * UI
	 ***/
	PullToRefreshListView mPullListView;
	CaoBarListAdapter mAdapter;
	private View popHintView;
	private TextView popHintText;
	
	/***
	 * 网络请求
	 ***/
	private ComicCaoBarApi mCaoBarApi;
	/**
	 * Message picked by onResponse for the failure case; it is written before the error task is
	 * posted.
	 */
	String resultStr;

	/***
	 * 辅助变量
	 ***/
	private Handler mHandler;
	CaoBarCacheDBManager mCaoBarCacheDBManager;
	/**
	 * Rows shared with mAdapter; getNativeCache replaces this reference with the cached list,
	 * which can be null or empty.
	 */
	List<CaoBarModel> data = new ArrayList<CaoBarModel>();
	/**
	 * Page requested next: starts at 1, is reset to 1 by pull-down and goes up by one on each
	 * pull-up, so two pull-ups ask for page 3.
	 */
	int pageIndex = 1;
	/**
	 * True when the running request came from a pull-up, false for a pull-down.
	 */
	boolean isLoadMore = false;
	/**
	 * Set only when the page is entered with an empty list.
	 */
	boolean isIntoPage = false;
	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		// Inflated with no parent, so layout params from the container are not applied to the
		// root.
		View content = inflater.inflate(R.layout.page_caobar_sub_caobar_fragment, null);
		initBase();
		initUI(content);
		return content;
	}

	/**
	 * Must run before any request: the API is given this fragment as its listener, and the handler
	 * binds to the calling thread's looper.
	 */
	private void initBase() {
		mHandler =new Handler();
		mCaoBarApi = new ComicCaoBarApi(this);
		mCaoBarCacheDBManager = CaoBarCacheDBManager.getInstance(getActivity());
	}
	
	

	private void initUI(View content) {
		/*** 提示框 ***/
		popHintView = content.findViewById(R.id.linear_update_count);
		popHintText = (TextView) content.findViewById(R.id.tv_update_count);
		
		mPullListView = (PullToRefreshListView) content.findViewById(R.id.tankbar_pull_lv);
		setPullTime();
		mAdapter = new CaoBarListAdapter(getActivity(), data);
		ListView listView = mPullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		listView.setCacheColorHint(CaobarUtils.getColor(R.color.color_transparent));
		listView.setSelector(R.color.color_transparent);
		mPullListView.setOnRefreshListener(this);
	}
	
	/**
	 * Skipped when detached, because the label is built from activity resources and the refresh
	 * time stored under the "caobar" key.
	 */
	final void setPullTime(){
		if(getActivity() != null){
			mPullListView.setPullTime(String.format(getActivity().getResources().getString(R.string.pull_to_refresh_pull_time), CaobarUtils.formatRefreshTime(PreferenceManager.getRefreshTime("caobar"))));
			mPullListView.setPullTimeData();
		}
	}

	@Override
	public String getPageTitle() {
		return TITLE;
	}

	/**
	 * Only loads when there are no rows yet, so coming back to the page keeps the current list
	 * without a new request.
	 */
	@Override
	public void onIntoPage() {
		Log.i(TAG, "onIntoPage");
		if(data == null || data.size() == 0){
			/******第一次进入****/
			isIntoPage = true;
			getNativeCache();
		}
		MobclickAgent.onPageStart(TITLE);
	}

	/**
	 * Cached rows reach the adapter first, so something shows while the network request for page
	 * pageIndex, size 20, is running.
	 */
	private void getNativeCache() {
		data = mCaoBarCacheDBManager.getCacheList(null, "caobar");
		if(data != null && data.size() > 0){
			mAdapter.setData(data);
		}
		if(NetWorkUtils.isNetworkAvailable(getActivity())){
			mPullListView.setRefreshing(true);
			mCaoBarApi.requestCaoBarData(pageIndex, 20);
		}else{
			if(getActivity() != null){
				showPopHintView(
						getString(R.string.no_network));
			}
		}
	}
	
	@Override
	public void onResponse(String url, int status, Object data, int id,Request request, Map<String, String> headers) {
		if(data instanceof MapCaoBar){
			MapCaoBar mapCaoBar = (MapCaoBar) data;
			if(mapCaoBar.data != null && mapCaoBar.data.content != null){
				mHandler.post(new CaoBarRefreshTask(this, mapCaoBar));
				return;
			}
			// The application context is used because the fragment may no longer be attached when
			// the response arrives.
			resultStr = ComicsApplication.getAppContext().getResources().getString(R.string.no_network);
		} 

		if(data instanceof String){
			resultStr = data.toString();
		}

		if(data == null){
			resultStr = ComicsApplication.getAppContext().getResources().getString(R.string.data_empty);
		}
		mHandler.post(new CaoBarErrorTask(this));
	}

	@Override
	public void onLeavePage() {
		Log.i(TAG, "onLeavePage");
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void resetTitle() {

	}

	@Override
	public void changeTitle(String string) {

	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifts by one so list position 1 reads data index 0, matching a leading row that is not
		// in data.
		CaoBarModel model = data.get(position - 1);
		// State "Y" opens the detail page with the whole model, "N" opens the invalid notice with
		// only the name, and any other state does nothing.
		if("Y".equalsIgnoreCase(model.state)){
			Intent intent = new Intent(getActivity(), CaoBarDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("caobarmodel", model);
			intent.putExtras(bundle);
			startActivity(intent);
		}else if("N".equalsIgnoreCase(model.state)){
			Intent intent = new Intent(this.getActivity(), InvalidRemindActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("caobarname", model.caobarName);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {

	}

	/**
	 * Page statistics are only ended or started for the visible page, pairing with onLeavePage and
	 * onIntoPage.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(isCurrentPage(this)){
			Log.v(TAG, "onPause");
			MobclickAgent.onPageEnd(TITLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isCurrentPage(this)){
			Log.v(TAG, "onResume");
			MobclickAgent.onPageStart(TITLE);
		}
	}

	@Override
	public void onRefresh() {
		if(NetWorkUtils.isNetworkAvailable(getActivity())){
			// 1: pull down to refresh, 2: pull up to load more
			if(this.mPullListView.getCurrentRefreshMode() == 1){
				setPullTime();
				isLoadMore = false;
				pageIndex = 1;
			}else if(this.mPullListView.getCurrentRefreshMode() == 2){
				isLoadMore = true;
				pageIndex++;
			}
			// Both modes send the same call and differ only in pageIndex and isLoadMore.
			mCaoBarApi.requestCaoBarData(pageIndex, 20);
		}else{
			mPullListView.onRefreshComplete();
			showPopHintView(getString(R.string.net_error));
		}
	}

	/**
	 * Every call posts its own hide task 3000 ms later, so an earlier task can hide a later
	 * message before its three seconds are up.
	 */
	final void showPopHintView(String text){
		popHintText.setText(text);
		popHintView.setVisibility(View.VISIBLE);
		mHandler.postDelayed(new HidePopHintTask(this), 3000);
	}
	final void hiddenPopHintView(){
		popHintText.setText("");
		popHintView.setVisibility(View.GONE);
	}

}
