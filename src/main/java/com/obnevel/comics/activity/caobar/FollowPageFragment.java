/*
 * Shows the follow tab, a paged pull-to-refresh list of posts from followed caobars for a
 * logged-in user. Entering the page first fills the list from the local cache. It then requests
 * the first page, plus a count of new posts since the stored "follow" refresh time. Network
 * replies reach onResponse, which dispatches by URL and posts Runnable tasks to mHandler, so that
 * list, cache and view changes run on the main thread. pageIndex and isLoadMore are set by
 * onRefresh before each request and read when the reply arrives. An empty fresh load posts
 * RequestHotTask, and the hot-caobar reply fills a placeholder controller.
 */
package com.obnevel.comics.activity.caobar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.adapter.TucaoItemClickListener;
import com.obnevel.comics.activity.caobar.adapter.TucaoListAdapter;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.otheruser.UserManagerActivity;
import com.obnevel.comics.activity.tucaodetail.TucaoDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.caobar.accusation.CaobarAccusationActivity;
import com.obnevel.comics.caobar.followedperson.view.NoCaobarViewController;
import com.obnevel.comics.core.api.CaoBarFollowApi;
import com.obnevel.comics.core.api.ComicCaoBarApi;
import com.obnevel.comics.core.api.ComicNewTotalApi;
import com.obnevel.comics.core.api.ComicTucaoDetailApi;
import com.obnevel.comics.core.api.TucaoCommentApi;
import com.obnevel.comics.core.bean.FollowModel;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.obnevel.comics.core.controller.TucaoUpdateController.UpdateModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapFollow;
import com.obnevel.comics.core.mapping.MapTotal;
import com.obnevel.comics.nativecache.caobar.CaoBarCacheDBManager;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowPageFragment extends PageFragment implements AbsListView.OnScrollListener, OnRefreshListener, TucaoItemClickListener,
		OnRequestListener {
	/**
	 * Page title, also the page name reported to MobclickAgent at page start and page end.
	 */
	private final String TITLE = "关注";
	private final String TAG = FollowPageFragment.class.getSimpleName();
	CaoBarFollowApi mCaoBarFollowApi;
	private long accountId;
	TucaoListAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter; the response tasks and delete handlers change it in place
	 * and then refresh the adapter.
	 */
	List<TucaoModel> mData = new ArrayList<TucaoModel>();
	/**
	 * 1-based page of the last follow-data request: reset to 1 by a top refresh and incremented by
	 * a bottom refresh.
	 */
	int pageIndex = 1;
	/**
	 * True while the pending follow request is a bottom load-more; hanldeFollowData uses it to
	 * decide whether the reply replaces the cache.
	 */
	boolean isLoadMore = false;
	/**
	 * Set when onIntoPage finds nothing shown and starts the first load.
	 */
	boolean isIntoPage = false;
	PullToRefreshListView mPullListView;
	Handler mHandler;
	ExtralViewLayout mExtralViewLayout;
	NoCaobarViewController mNoCaobarViewController;
	private ComicNewTotalApi mComicNewTotalApi;
	/**
	 * Message picked by hanldeFollowData before it posts RequestErrorTask.
	 */
	String resultStr;
	private LinearLayout linearUpdateCount;
	private TextView tvUpdateCount;
	private TucaoUpdateController.UIObserver mUIObserver;
	boolean isLogin;
	private ViewGroup parentView;
	private boolean isLoaded = false;
	CaoBarCacheDBManager mCaoBarCacheDBManager;
	/**
	 * Index of the last clicked item; startSimpleUpdate re-fetches the post at this index.
	 */
	private int currentPosition;
	private boolean isPrompt = false;
	private TucaoCommentApi mTucaoCommentApi;
	/**
	 * Last new-post count passed to showPrompt.
	 */
	private int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prepares the shared update controller's model before initBase registers this page's
		// observer on it.
		TucaoUpdateController.getInstance().initModel(ComicsApplication.getAppContext());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.page_caobar_sub_follow_fragment, null);
		initBase();
		initUI(view);
		// Kept as the root that the placeholder controller is added to and removed from.
		parentView = (ViewGroup) view;
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the observer added in initBase, so the controller stops calling into this
		// destroyed fragment.
		TucaoUpdateController.getInstance().deleteObserver(mUIObserver);
	}

	private void initBase() {
		// Bound to the thread that runs onCreatePage, so every task posted by the response
		// handlers runs there.
		mHandler = new Handler();
		// Read once when the view is created; accountId does not follow a later login until the
		// page is rebuilt.
		accountId = PreferenceManager.getUserID();
		mCaoBarFollowApi = new CaoBarFollowApi(this);
		mTucaoCommentApi = new TucaoCommentApi(this);
		mComicNewTotalApi = new ComicNewTotalApi();
		mCaoBarCacheDBManager=CaoBarCacheDBManager.getInstance(getActivity());
		mUIObserver = new FollowUIObserver(FollowPageFragment.this);
		TucaoUpdateController.getInstance().addObserver(mUIObserver);
	}

	/**
	 * Empties the list, refreshes the adapter and drops the cached follow posts; onRefresh calls
	 * it when the user is not logged in.
	 */
	final void clearData() {
		mData.clear();
		mAdapter.notifyDataSetChanged();
		mCaoBarCacheDBManager.clearTucaoCache("follw");
	}

	private void initUI(View view) {
		mPullListView = (PullToRefreshListView) view.findViewById(R.id.focus_pull_lv);
		setPullTime();
		ListView mListView = mPullListView.getRefreshableView();
		mAdapter = new TucaoListAdapter(getActivity(), mData);
		mAdapter.setItemClickListener(this);
		// Transparent 10dp divider, so items are separated by an empty gap.
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(DensityUtils.dpToPx(10));
		mListView.setAdapter(mAdapter);
		mPullListView.setOnRefreshListener(this);
		mPullListView.setOnScrollListener(this);
		mExtralViewLayout = (ExtralViewLayout) view.findViewById(R.id.extral_viewgroup);
		mExtralViewLayout.getButton().setOnClickListener(new FollowEmptyClickListener(this));
		// The spinner stays until the first load settles on showing data, the empty view or the
		// login prompt.
		mExtralViewLayout.setLoading(true);
		linearUpdateCount = (LinearLayout) view.findViewById(R.id.linear_update_count);
		tvUpdateCount = (TextView) view.findViewById(R.id.tv_update_count);
	}

	@Override
	public void onIntoPage() {
		Log.v(TAG, "onIntoPage");
		// Because && binds tighter, this reads as (list non-empty) or (placeholder present); in
		// either case nothing is reloaded.
		if (mData != null && mData.size() != 0 || mNoCaobarViewController != null) {
			mExtralViewLayout.setVisibility(View.GONE);
		} else {
			isIntoPage = true;
			getNativeCache();
		}
		MobclickAgent.onPageStart(TITLE);
	}

	/**
	 * Logged-out users get the login prompt. Logged-in users see cached posts at once while the
	 * spinner runs and fresh data is requested.
	 */
	private void getNativeCache() {
		if (!CaobarUtils.isLoggedIn(getActivity())) {// 未登录
			notLoginUser();
		} else {
			isLogin = true;
			FollowModel followModel = mCaoBarCacheDBManager.getFollowModel();
			if (followModel != null && followModel.tucaoList != null && followModel.tucaoList.size() > 0) {
				mData.addAll(followModel.tucaoList);
				mAdapter.notifyDataSetChanged();
			}
			// Shows the refresh spinner programmatically while both requests run.
			mPullListView.setRefreshing();
			requestCaobarAndCount();
		}

	}

	/**
	 * Turns the extra view into a login prompt whose button is labelled login.
	 */
	private void notLoginUser() {
		isLogin = false;
		mExtralViewLayout.setLoading(false);
		mExtralViewLayout.getTextView().setText(CaobarUtils.getString(R.string.login_in_hint));
		mExtralViewLayout.getButton().setText(CaobarUtils.getString(R.string.login));
		CaobarUtils.showExtralView(mExtralViewLayout);	
	}

	@Override
	public void onLeavePage() {
		Log.v(TAG, "onLeavePage");
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the visible tab reports resume and pause to analytics, alongside onIntoPage and
		// onLeavePage for tab switches.
		if (isCurrentPage(this)) {
			Log.v(TAG, "onResume");
			MobclickAgent.onPageStart(TITLE);
		}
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
			if (!CaobarUtils.isLoggedIn(getActivity())) {//未登录
                notLoginUser();
                clearData();
                return;
			}
			// 1: pulled from the top, reload the first page
			if (mPullListView.getCurrentRefreshMode() == 1) {
				setPullTime();
				isLoadMore = false;
				pageIndex = 1;
				requestCaobarAndCount();
			// 2: pulled from the bottom, load the next page
			} else if (mPullListView.getCurrentRefreshMode() == 2) {
				isLoadMore = true;
				// Incremented before the request; for example, a bottom pull from page 1 asks for
				// page 2, passing 0L where a fresh load passes the stored refresh time.
				pageIndex += 1;
				mCaoBarFollowApi.requestFollowData(pageIndex, 20, 0L);
			}
		} else {
			// Offline: hides the extra view, stops the spinner and shows the network error as a
			// hint.
			mExtralViewLayout.setVisibility(View.GONE);
			mPullListView.onRefreshComplete();
			showPopHintView(CaobarUtils.getString(R.string.net_error));
		}
	}

	/**
	 * Sends two independent requests, the new-post count and the current page of follow data;
	 * their replies reach onResponse separately and in either order.
	 */
	final void requestCaobarAndCount() {
		mComicNewTotalApi.requestFollowTotal(PreferenceManager.getRefreshTime("follow"), accountId, this);
		mCaoBarFollowApi.requestFollowData(pageIndex, 20, PreferenceManager.getRefreshTime("follow"));
	}

	@Override
	public void onResponse(String url, int id, Object data, int errorFlag, Request request, Map<String, String> headers) {
		if ("http://api.example/manhuaserver/app/caobar/followInfo".equals(url)) {
			hanldeFollowData(data);
			return;
		}

		if ("http://api.example/manhuaserver/app/caobar/deleteTucao".equals(url)) {
			hanldeDeleteTucao(data);
			return;
		}

		if ("http://api.example/manhuaserver/app/caobar/countNewFollow".equals(url)) {
			handleTotalPrompt(data);
			return;
		}

	}

	/**
	 * Only a successful count reply shows a prompt; a failed one is silent.
	 */
	private void handleTotalPrompt(Object data) {
		if (data instanceof MapTotal) {
			MapTotal mapTotal = (MapTotal) data;
			if (mapTotal.ok) {
				mHandler.post(new ShowTotalPromptTask(FollowPageFragment.this,mapTotal));
			}
		}
	}

	/**
	 * A reply that is not a MapBase counts as a failed delete.
	 */
	private void hanldeDeleteTucao(Object data) {
		if (data instanceof MapBase) {
			MapBase map = (MapBase) data;
			if (map.ok) {
				mHandler.post(new DeleteSuccessTask(FollowPageFragment.this));
			} else {
				mHandler.post(new DeleteFailTask(FollowPageFragment.this));
			}
		} else {
			mHandler.post(new DeleteFailTask(FollowPageFragment.this));
		}
	}

	/**
	 * A non-empty page is cached on a fresh load and then applied by FollowDataApplyTask. An empty
	 * page on a fresh load empties the cache and requests hot caobars; an empty page of either
	 * kind stops the spinner. Every other reply falls through to the error path.
	 */
	private void hanldeFollowData(Object data) {
		if (data instanceof MapFollow) {
			MapFollow map = (MapFollow) data;
			if (map.ok && map.data != null) {
				if (map.data.tucaoList != null && map.data.tucaoList.size() > 0) {
					if (!isLoadMore) {// 首次加载或下拉刷新
					    // Only fresh loads rewrite the cache, so load-more pages are never stored.
					    mCaoBarCacheDBManager.clearTucaoCache("follw");
					    for (TucaoModel tucaoModel : map.data.tucaoList) {
					    	mCaoBarCacheDBManager.saveTucao(tucaoModel);
                         }
					}
					mHandler.post(new FollowDataApplyTask(FollowPageFragment.this,map));
					return;
				} else {
					if (!isLoadMore) {// 首次加载或下拉刷新
					mCaoBarCacheDBManager.clearTucaoCache("follw");
					// The list may be null here, since this branch also covers a null list.
					if (map.data.tucaoList != null) {
						for (TucaoModel tucaoModel : map.data.tucaoList) {
							mCaoBarCacheDBManager.saveTucao(tucaoModel);
						}
					}
					mHandler.post(new RequestHotTask(FollowPageFragment.this));
					}
					mHandler.post(new FollowRefreshCompleteTask(FollowPageFragment.this));
					return;
				}
			}else{
				// The reply is not ok or has no data, so the generic empty-data message is used.
				resultStr = ComicsApplication.getAppContext().getResources().getString(R.string.data_empty);	
			}
		}
		
		// A String reply replaces the message and a null reply sets the no-network text; a
		// MapFollow that is not ok keeps the empty-data text.
		if(data instanceof String){
			resultStr=data.toString();
		}
		if(data==null){
			resultStr=CaobarUtils.getString(R.string.no_network);
		}
		
		// Reached for every reply not handled above, after resultStr has been set for the cases
		// covered.
		mHandler.post(new RequestErrorTask(FollowPageFragment.this));
	}

	final void requestHotCaobar() {
		// Uses its own listener, so the hot-caobar reply goes to CaoBarResponseHandler instead of
		// onResponse.
		ComicCaoBarApi mComicCaoBarApi = new ComicCaoBarApi(new CaoBarResponseHandler(FollowPageFragment.this));
		mComicCaoBarApi.requestCaoBarData(1, 4);
	}

	final void showPopHintView(String hint) {
		tvUpdateCount.setText(hint);
		linearUpdateCount.setVisibility(View.VISIBLE);
		// Queues FollowHidePopHintTask to hide the bar 3000 ms after this call.
		mHandler.postDelayed(new FollowHidePopHintTask(FollowPageFragment.this), 3000);
	}

	final void showPrompt(int count) {
		// The count is always stored, but the prompt shows only when it is above zero.
		this.count=count;
		if (count > 0) {
			String promt = getString(R.string.follow_update_count, String.valueOf(count));
			showPopHintView(promt);
		}
	}

	final void hiddenPopHintView() {
		tvUpdateCount.setText("");
		linearUpdateCount.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(View view, int position, boolean isTitle) {
		currentPosition = position;
		TucaoModel tucaoModel = mData.get(position);
		switch (view.getId()) {
		case R.id.goto_tucao_accusation_btn:
			toAccusation(tucaoModel);
			break;
		case R.id.caobar_count_text:
		case R.id.goto_tucao_comment_btn:
			toTucaoDetail(tucaoModel, isTitle, view.getId());
			break;
		case R.id.caobar_user_layout:
			gotoUser(tucaoModel);
			break;
		case R.id.delete_tucao_btn:// 删除吐槽
			deleteTucao(tucaoModel);
			break;
		default:
			break;
		}
	}

	private void deleteTucao(TucaoModel tucaoModel) {
		// The result comes back through onResponse under the delete URL.
		mTucaoCommentApi.deleteTucao(tucaoModel.tucaoId);
	}

	private void gotoUser(TucaoModel tucaoModel) {
		Intent intent = new Intent(getActivity(), UserManagerActivity.class);
		intent.putExtra("userName", tucaoModel.nick);
		intent.putExtra("accountId", tucaoModel.accountId);
		startActivity(intent);
	}

	private void toAccusation(TucaoModel tucaoModel) {
		if (!CaobarUtils.isLoggedIn(getActivity())) {
			Toast.makeText(getActivity(), CaobarUtils.getString(R.string.accusation_no_login), Toast.LENGTH_SHORT).show();
			return;
		}
		// A post whose state is "N" can't be reported; a toast says so instead.
		if ("N".equals(tucaoModel.state)) {
			Toast.makeText(getActivity(), CaobarUtils.getString(R.string.no_longer_accusation), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), CaobarAccusationActivity.class);
		intent.putExtra("tucaoId", tucaoModel.tucaoId);
		intent.putExtra("caobarId", tucaoModel.caobar.caobarId);
		intent.putExtra("toaccountId", tucaoModel.accountId);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	private void toTucaoDetail(TucaoModel tucaoModel, boolean isTitle, int viewId) {
		// Opening from the count text is allowed without login; the comment button needs a
		// logged-in user.
		if (R.id.caobar_count_text == viewId || CaobarUtils.isLoggedIn(getActivity())) {
			Intent intent = new Intent(getActivity(), TucaoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TucaoDetail", tucaoModel);
			bundle.putInt("accountId", tucaoModel.accountId);
			bundle.putBoolean("isEdit", isTitle);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), CaobarUtils.getString(R.string.tucao_no_login), Toast.LENGTH_SHORT).show();
		}
	}

	protected void showNoData() {
		// Posts to the handler because CaoBarResponseHandler calls this from the request callback.
		mHandler.post(new FollowEmptyTask(this));
	}

	/**
	 * Linear search for the first post whose tucaoId matches the update. If found, the post is
	 * removed from the "follw" cache and from the list; if not, nothing changes.
	 */
	protected void startDeleteTucao(UpdateModel updateModel) {
		int pos = -1;
		for (int i = 0; i < mData.size(); i++) {
			TucaoModel tucaoModel = mData.get(i);
			if (tucaoModel.tucaoId == updateModel.tucaoId) {
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			TucaoModel tucaoModel = mData.get(pos);
		    mCaoBarCacheDBManager.deleteTucao("follw",tucaoModel.tucaoId);
			mData.remove(pos);
			mAdapter.setData(mData);
		}
	}

	/**
	 * Within the first post that has the matching tucaoId and the comment, the last matching
	 * comment index wins. The outer loop stops once both indexes are set.
	 */
	protected void startDeleteComment(UpdateModel updateModel) {
		int commentPos = -1;
		int pos = -1;
		for (int i = 0; i < mData.size(); i++) {
			TucaoModel tucaoModel = mData.get(i);
			if (tucaoModel.tucaoId == updateModel.tucaoId) {
				for (int j = 0; j < tucaoModel.comments.size(); j++) {
					if (tucaoModel.comments.get(j).commentId == updateModel.commentId) {
						commentPos = j;
						pos = i;
					}
				}
			}
			if (pos!=-1&&commentPos!=-1) {
				break;
			}
		}
		
		if (pos != -1 && commentPos != -1) {
			TucaoModel tucaoModel = mData.get(pos);
			// The comment cache table name is accountId followed by createDate, both as strings;
			// for example, 42 and 1500 give "421500".
			String tabelName=String.valueOf(tucaoModel.accountId)+String.valueOf(tucaoModel.createDate);
			mCaoBarCacheDBManager.deleteComment(tabelName, tucaoModel.comments.get(commentPos).commentId);
			mData.get(pos).comments.remove(commentPos);
			mAdapter.setData(mData);
		}
	}

	/**
	 * Re-fetches the post at currentPosition, and TucaoDetailResponseListener applies the reply;
	 * currentPosition must still be inside mData.
	 */
	protected void startSimpleUpdate() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
	    if(mData!=null&&mData.size()>0){
			TucaoModel tucaoModel = mData.get(currentPosition);
			
			ComicTucaoDetailApi mComicTucaoDetailApi=new ComicTucaoDetailApi(new TucaoDetailResponseListener(FollowPageFragment.this, tucaoModel));
			mComicTucaoDetailApi.requestTucaoInfo(tucaoModel.tucaoId, 1,5);
			
	    }
	
		} else {
			Toast.makeText(getActivity(), CaobarUtils.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Online only: clears the shown list and reloads page 1 with the stored refresh time.
	 * isLoadMore keeps its current value.
	 */
	final void startUpdate() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			if (mData.size() > 0) {
				mData.clear();
				mAdapter.notifyDataSetChanged();
			}
			pageIndex = 1;
			mCaoBarFollowApi.requestFollowData(pageIndex, 20, PreferenceManager.getRefreshTime("follow"));
		}
	}

	@Override
	public String getPageTitle() {
		return TITLE;
	}

	@Override
	public void changeTitle(String newTitle) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig currentConfig) {

	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return null;
	}

	/**
	 * Nulling the field lets onIntoPage and CaoBarShowDataTask treat the placeholder as absent
	 * again.
	 */
	protected void removeNoCaobarViewController() {
		if (mNoCaobarViewController != null) {
			mNoCaobarViewController.removeViewTo(parentView);
			mNoCaobarViewController = null;
		}
	}

	/**
	 * Skipped when detached, because getString needs the activity; the label shows the stored
	 * "follow" refresh time.
	 */
	final void setPullTime() {
		if (getActivity() != null) {
			String pullTime = String.format(getString(R.string.pull_to_refresh_pull_time),
					CaobarUtils.formatTime(PreferenceManager.getRefreshTime("follow")));
			mPullListView.setPullTime(pullTime);
			mPullListView.setPullTimeData();
		}
	}

	/**
	 * The placeholder's finish callback reloads follow data and then removes this controller.
	 */
	final void initNoCaobarViewController() {
		mNoCaobarViewController = new NoCaobarViewController(getActivity(), mHandler);
		mNoCaobarViewController.setFollowedFinishCallback(new FollowedFinishCallback(FollowPageFragment.this));
		mNoCaobarViewController.addViewTo(parentView);
	}

}
