/*
 * Shows the user's reading history as a paged pull-to-refresh list, with an edit mode for
 * multi-delete and an action bar sync item. onCreateView builds the views, the action bar config
 * and the DAO, then starts HistoryLoadTask for the first page; pulling up starts LoadMoreThread
 * for the next 10 rows. Both workers post to HistoryHandler, which fills the shared data list that
 * the adapter renders. startRow and loading are shared with those workers and with
 * DeleteClickListener. A finished sync of type 0 or 2 reloads from the first page.
 */
package com.obnevel.comics.my.view.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.shelf.adapter.OnItemCheckListener;
import com.obnevel.comics.activity.shelf.adapter.ReadHistoryAdapter;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;
import com.obnevel.comics.core.controller.SyncController.SyncCompleteListener;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.util.ThreadPoolManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadHistoryPageFragment extends PageFragment implements
                AdapterView.OnItemClickListener, OnRefreshListener,
                OnItemCheckListener, OnRequestListener, SyncCompleteListener {

	private final String TAG = ReadHistoryPageFragment.class.getSimpleName();
	private static final String TITLE = "我的阅历";
	PullToRefreshListView pullListView;// 用于展示历史信息
	private ActionBarView mActionBarView;// actionbar view
	/**
	 * HistoryHandler and updateSyncView change this in place; it is null until initActionBar, and
	 * restoreActionBarConfig may swap in the backup.
	 */
	ActionBarConfig mActionBarConfig;// actionbar 按钮
	private ActionBarConfig backupConfig;// 用于备份

	ExtralViewLayout extralViewLayout;// 用于展示空页面
	List<ComicsDetail> data = new ArrayList<ComicsDetail>();// 用于数据存放的集合
	/**
	 * This is set only in onActionBarClick, so IntoEditState and IntoNormalState expect an action
	 * bar click to have happened first.
	 */
	private ActionBarItem actionItemRight;// actionbar 最右侧的item 是控制编辑状态及恢复normal状态时
											// 进行item的操作
	List<ComicsDetail> delData = new ArrayList<ComicsDetail>();// 用于存放要删除的历史数据
	Button btnDel;
	Button btnAll;

	private ReadHistoryAdapter historyAdapter;// history 适配器
	ReadHistoryDao historyDao;// 用于进行更新操作
	private Context mContext;// 上下文
	private LinearLayout linearBottom;// 底部布局
	/**
	 * HistoryHandler and the worker classes use these numbers as literals, so any change here has
	 * to be made there too.
	 */
	private final int QUERY_HISTORY = 100;// 发送历史记录的消息
	private final int MSG_LOADMORE = 200;// 发送加载更多的消息
	private final int MSG_TOEND = 300;// 发送滑动到最底部的消息
	private static final int PAGESIZE = 10;
	private boolean loadmore;
	/**
	 * This is set true before each load and cleared by the worker after it posts; onRefresh
	 * refuses a load-more while it is true.
	 */
	boolean loading;
	boolean isEdit = false;// 是否处于编辑状态
	boolean isCheck = false;// 是否处于选中状态
	/**
	 * onDataUpdate resets this to 0, LoadMoreThread raises it by 10 and DeleteClickListener lowers
	 * it by the number deleted.
	 */
	int startRow;// 用于加载分页使用
	/**
	 * Created with the fragment, so it runs messages on the looper of the thread that constructs
	 * the fragment.
	 */
	Handler handler = new HistoryHandler(this);

	/**
	 * 进入编辑状态
	 */
	private void IntoEditState() {
		// State 1 is what onActionBarClick reads to send the next click to IntoNormalState.
		actionItemRight.state = 1;
		actionItemRight.text = "完成";
		actionItemRight.isSelected = true;
		updateActionBar();
		isEdit = true;
		btnAll.setText("全选");
		linearBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 恢复normal状态
	 */
	final void IntoNormalState() {
		actionItemRight.state = 0;
		actionItemRight.text = "编辑";
		actionItemRight.isSelected = false;
		// The edit item is hidden only when the list is empty, e.g. after the last rows were
		// deleted.
		if (data != null && data.size() == 0) {
			actionItemRight.visibility = View.INVISIBLE;
		}
		updateActionBar();
		isEdit = false;
		isCheck = false;
		linearBottom.setVisibility(View.GONE);
		// Clearing here means that leaving edit mode drops any checked items without deleting
		// them.
		delData.clear();
		btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
		btnDel.setTextColor(Color.parseColor("#bfbfbf"));
	}

	final void hasItemCheck() {
		// The delete button looks active, with white text, only while at least one item is
		// checked; otherwise it is grey.
		if (delData.size() > 0) {
			btnDel.setBackgroundResource(R.drawable.btn_bottom_del_selector);
			btnDel.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
			btnDel.setTextColor(Color.parseColor("#bfbfbf"));
		}

	}

	/**
	 * 初始化 actionbar
	 */
	private void initActionBar() {
		// The config is built once, and later calls keep the existing one. On a fresh fragment
		// data is empty here, so HistoryHandler shows the edit item once the first page arrives.
		if (mActionBarConfig == null) {
			ActionBarConfig defaultBarConfig = ActionBarView.getDefaultBarConfig();
			defaultBarConfig.leftConfig.text = getString(R.string.my_history);
			defaultBarConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
			if (data.size() > 0) {
				defaultBarConfig.rightConfig.visibility = View.VISIBLE;
				defaultBarConfig.rightConfig.text = getString(R.string.btn_text_edit);
				defaultBarConfig.rightConfig.isSelected = false;
			}
			mActionBarConfig = defaultBarConfig;
		}
		// This comes after the config exists because updateSyncView does nothing while the config
		// is null.
		updateSyncView();
		// If the activity has not yet called setActionBar, the config is loaded later through
		// updateActionBar.
		if (mActionBarView != null) {
			mActionBarView.loadConfig(mActionBarConfig);
		}
	}

	/**
	 * 初始化基本信息
	 */
	private void initBase() {
		historyDao = new ReadHistoryDao(getActivity());
		// Registered here and unregistered in onDestroy, so onSyncComplete can reload the list
		// while the fragment lives.
		SyncController.instance().registerSyncLoadListener(this);
		// 加载数据
		onDataUpdate();
	}

	/**
	 * 初始化UI
	 */
	private void initUI(View root) {
		extralViewLayout = (ExtralViewLayout) root.findViewById(R.id.extral_read);
		extralViewLayout.showLoading(false);
		extralViewLayout.getTextView().setText("暂无阅读历史");
		extralViewLayout.getButton().setVisibility(View.INVISIBLE);
		pullListView = (PullToRefreshListView) root.findViewById(R.id.pull_listview);
		// The adapter holds the data list itself, which is why the other classes change data in
		// place instead of replacing it.
		historyAdapter = new ReadHistoryAdapter(data, getActivity());
		historyAdapter.setEditMode(isEdit);
		historyAdapter.selectAll(isCheck);
		historyAdapter.setOnItemCheckedListener(this);
		ListView listView = pullListView.getRefreshableView();
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(this);
		linearBottom = (LinearLayout) root.findViewById(R.id.linear_bottom);
		btnAll = (Button) root.findViewById(R.id.btn_all);
		btnDel = (Button) root.findViewById(R.id.btn_del);
		btnAll.setOnClickListener(new SelectAllClickListener(this));
		btnDel.setOnClickListener(new DeleteClickListener(this));

	}

	/**
	 * 加载历史数据
	 */
	private void onDataUpdate() {
		// Paging restarts from row 0, and loading blocks a load-more until HistoryLoadTask has
		// posted.
		loadmore = false;
		loading = true;
		startRow = 0;
		HistoryLoadTask task = new HistoryLoadTask(this);
		// The task runs on the shared fixed pool instead of AsyncTask's default executor.
		task.executeOnExecutor(ThreadPoolManager.getInstance().getFixedExecutor());
	}

	/**
	 * 加载更多的数据
	 */
	protected void loadMoreHistory() {
		// Each request starts a new thread, and onRefresh prevents overlapping requests through
		// loading.
		loadmore = true;
		loading = true;
		LoadMoreThread loadMoreThread = new LoadMoreThread(this);
		loadMoreThread.start();
	}

	/**
	 * 更新历史界面
	 */
	final void refreshHistoryView() {
		// Edit mode and select-all are applied to the adapter again before it redraws, so rows
		// match the current state.
		historyAdapter.setEditMode(isEdit);
		historyAdapter.selectAll(isCheck);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 同步状态更新
	 */
	final void updateSyncView() {
		if (mActionBarConfig != null) {
			// With user id 0 the sync item is hidden; any other id shows it labelled "同步".
			if (UserManager.instance().getUserId() == 0) {
				mActionBarConfig.rightConfig00.visibility = View.INVISIBLE;
			} else {
				mActionBarConfig.rightConfig00.text = "同步";
				mActionBarConfig.rightConfig00.visibility = View.VISIBLE;
				mActionBarConfig.rightConfig00.backgoundId = android.R.color.transparent;
				// State 2 while a history sync is running, otherwise 0.
				if (SyncController.instance().isHistorySync()) {
					mActionBarConfig.rightConfig00.state = 2;
				} else {
					mActionBarConfig.rightConfig00.state = 0;
				}
			}
		}
	}

	@Override
	public void OnItemChecked(boolean ischeck, ComicsDetail comicsDetail) {
		// Checking adds the comic to delData and unchecking removes it; the delete button's look
		// then follows the new count.
		if (ischeck) {
			delData.add(comicsDetail);
		} else {
			delData.remove(comicsDetail);
		}
		hasItemCheck();
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {
		backupConfig = config;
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
		return "阅历";
	}

	public boolean onActionBarClick(ActionBarItem item) {
		// Type 1 toggles edit mode and type 3 starts a history sync; any other type is ignored but
		// still reported as handled.
		if (item.type == 1) {
			// Edit mode cannot be toggled while a sync is running; the id test passes for any
			// non-negative id, including 0.
			if (UserManager.instance().getUserId() >= 0 && SyncController.instance().isHistorySync()) {
				Toast.makeText(getActivity(), "正在同步...", Toast.LENGTH_SHORT).show();
			} else {
				actionItemRight = item;
				// State 0 enters edit mode and 1 leaves it; the clicked item is kept as
				// actionItemRight for later state changes.
				if (item.state == 0) {
					IntoEditState();
				} else if (item.state == 1) {
					IntoNormalState();
				}
				refreshHistoryView();
			}
		} else if (item.type == 3) {
			// A sync starts only when none is running and edit mode is off; updateSyncView then
			// puts the item in state 2.
			if (!SyncController.instance().isHistorySync() && !isEdit) {
				SyncController.instance().startSyncHistory();
				updateSyncView();
				updateActionBar();
			}
		}
		return true;
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;

	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		Log.v(TAG, "onCreateView");
		// The view is built in onCreateView, so this returns null.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initUI runs first because the load that initBase starts ends in HistoryHandler, which
		// needs the views and adapter built there.
		View root = inflater.inflate(R.layout.page_sub_history_fragment, null);
		initUI(root);
		initActionBar();
		initBase();
		Log.i(TAG, "ReadHistoryPageFragment onCreateView");
		return root;
	}

	@Override
	public void onDestroy() {
		// Unregisters before teardown so that sync completions no longer reach this fragment.
		SyncController.instance().unRegisterSyncLoadListener(this);
		super.onDestroy();
	}

	@Override
	public void onIntoPage() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps open a detail screen only outside edit mode.
		if (!isEdit) {
			ComicsDetail detail = (ComicsDetail) parent.getItemAtPosition(position);
			Intent intent;
			// Any origin other than these two opens ComicDetailActivity.
			if (detail.origin == 2 || detail.origin == 4) {// 工作室
				intent = new Intent(getActivity(), StudioComicsDetailActivity.class);
			} else {
				intent = new Intent(getActivity(), ComicDetailActivity.class);
			}
			intent.putExtra("comicDetail", detail);
			startActivity(intent);
		}
	}

	@Override
	public void onLeavePage() {

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的阅历");
		Log.v(TAG, "onPause");
	}

	@Override
	public void onRefresh() {
		// 上拉加载更多
		if (pullListView.getCurrentRefreshMode() == 2) {
			if (!loading) {
				loadMoreHistory();
			} else {
				// A pull made while a load is running only shows a toast.
				Toast.makeText(getActivity(), R.string.load_in, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResponse(String url, int statusCode, Object result, int downStatus, Request queue,
	                Map<String, String> mHeaders) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的阅历");
		Log.v(TAG, "onResume");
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
	}

	@Override
	public void onSyncComplete(int type) {
		// isAdded stops a reload once the fragment has left its activity; only sync types 0 and 2
		// reload, starting from the first page.
		if (isAdded()) {
			if (type == 0 || type == 2) {
				onDataUpdate();
			}
		}

	}

	@Override
	public void resetTitle() {

	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		// This returns null, so the restored config appears only on the next updateActionBar.
		mActionBarConfig = backupConfig;
		return null;
	}

	public void setActionBar(ActionBarView actionBar) {
		mActionBarView = actionBar;
		// This also installs ActionBarClickListener for this fragment.
		mActionBarView.setOnActionBarClickListener(new ActionBarClickListener(this));
	}

	public void updateActionBar() {
		// Nothing happens until setActionBar has supplied a view.
		if (mActionBarView != null) {
			mActionBarView.loadConfig(mActionBarConfig);
		}
	}

}
