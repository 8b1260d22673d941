/*
 * Shows the favorites shelf as a pull-to-refresh grid over the data list, with an edit mode for
 * deleting entries and a sync indicator in the action bar. onDateUpdate reads the current
 * favorites from FavoritesSyncController and posts them as a QUERY_COLLECTIONS message to the
 * FavoritesPageHandler. It runs at creation and after each sync that ends with error code 0, 1 or
 * 2, and entering the page also starts a FavoritesQueryTask. Item type 1 toggles edit mode unless
 * a sync is running, and type 3 starts a sync. The fragment registers as a sync listener in
 * initBase and unregisters in onDestroy.
 */
package com.obnevel.comics.activity.shelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicbook.adapter.FavoritesGridAdapter;
import com.obnevel.comics.activity.comicbook.adapter.GridItemClickListener;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.frame.ui.ModulePageManager;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.dao.CollectionsDao;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.FavoritesSyncController;
import com.obnevel.comics.core.controller.SyncCompleteListener;
import com.obnevel.comics.core.sync.SyncStateManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 *
 */
public class FavoritesPageFragment extends PageFragment implements
		GridItemClickListener, SyncCompleteListener {
	private static final String TITLE = "收藏界面";
	private final String TAG = FavoritesPageFragment.class.getSimpleName();
	private FavoritesGridAdapter mGridviewUpdateRecordAdapter;
	private GridView mGridView;
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * Passed to the grid adapter in initUI; deletes remove from it directly, and initActionBar and
	 * IntoNormalState read its size.
	 */
	List<ComicsDetail> data = new ArrayList<ComicsDetail>();
	private ActionBarItem actionItemRight;
	ActionBarConfig mActionBarConfig;
	CollectionsDao collectionsDao;
	/**
	 * What code of the message that onDateUpdate sends to the handler.
	 */
	private final int QUERY_COLLECTIONS = 100;
	// 布局管理
	ExtralViewLayout extralViewLayout;
	// 编辑标志
	boolean isEdit = false;
	private Handler handler = new FavoritesPageHandler(this);
	// 备份的标题
	private ActionBarConfig backupConfig;

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		Log.v(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.page_sub_favorites_fragment, null);
		// Order matters: initUI creates the adapter and grid before initBase queues the first
		// load, and initActionBar runs after initBase has only queued that load.
		initUI(v);
		initBase();
		initActionBar();
		return v;
	}
	

	/**
	 * Returns what initActionBar or restoreActionBarConfig last stored; null before onCreatePage
	 * has run.
	 */
	@Override
	public ActionBarConfig getActionBarConfig() {
		return this.mActionBarConfig;
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// Built once; later calls skip this block and only refresh the sync indicator.
		if (mActionBarConfig == null) {
			mActionBarConfig = ActionBarView.getDefaultBarConfig();
			mActionBarConfig.centerConfig.visibility = View.GONE;

			mActionBarConfig.leftConfig.text = getResources().getString(
					R.string.menu_item_title_my_bookshelf);
			mActionBarConfig.centerConfig.backgoundId = android.R.color.transparent;
			// 右边是否设置编辑按钮
			if (data.size() > 0) {
				mActionBarConfig.rightConfig.visibility = View.VISIBLE;

				if (isEdit) {
					mActionBarConfig.rightConfig.text = getResources()
							.getString(R.string.label_done);
				} else {
					mActionBarConfig.rightConfig.text = getResources()
							.getString(R.string.btn_text_edit);
				}
			}

		}

		// Runs on every call, so the sync indicator is refreshed even when the config already
		// existed.
		updateSyncView();
	}

	// 准备数据
	private void initBase() {
		collectionsDao = new CollectionsDao(getActivity());
		FavoritesSyncController.getInstance().addSyncCompleteListener(this);
		// Loads once right after registering, and each later qualifying sync completion calls
		// onDateUpdate again.
		onDateUpdate();

	}

	private void initUI(View view) {
		extralViewLayout = (ExtralViewLayout) view
				.findViewById(R.id.extral_favorites);
		extralViewLayout.setShowProgress(false);
		extralViewLayout.getTextView().setText("暂无收藏记录");
		extralViewLayout.getButton().setVisibility(View.INVISIBLE);
		mPullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.favorit_pull_gridview);
		mGridviewUpdateRecordAdapter = new FavoritesGridAdapter(data,
				getActivity());
		mGridView = mPullToRefreshGridView.getRefreshableView();
		mGridView.setAdapter(mGridviewUpdateRecordAdapter);
		mGridviewUpdateRecordAdapter.setOnGridItemClickListener(this);

	}

	/**
	 * 数据更新
	 */
	final void onDateUpdate() {
		// 查询获得此刻的数据
		List<ComicsDetail> dataComicsDetails = FavoritesSyncController
				.getInstance().getFavorites();

		// The list travels as msg.obj; putting it into data and the grid is left to the handler.
		Message msg = handler.obtainMessage(QUERY_COLLECTIONS, dataComicsDetails);
		handler.sendMessage(msg);

	}

	/**
	 * 刷新数据
	 */
	final void refreshFavoritesView() {
		// Pushes only isEdit; callers change data or the state first.
		mGridviewUpdateRecordAdapter.setEditMode(isEdit);
		mGridviewUpdateRecordAdapter.notifyDataSetChanged();
	}

	/**
	 * 进入编辑状态
	 */
	private void IntoEditState() {
		// State 1 marks edit mode, so the next tap on the same item goes to IntoNormalState.
		actionItemRight.state = 1;
		actionItemRight.text = "完成";
		actionItemRight.isSelected = true;
		refreshActionBar();
		isEdit = true;
	}

	/**
	 * 进入正常状态
	 */
	private void IntoNormalState() {
		actionItemRight.state = 0;
		actionItemRight.text = "编辑";
		actionItemRight.isSelected = false;
		// Hides the edit item once no favorites remain.
		if (data != null && data.size() == 0) {
			actionItemRight.visibility = View.INVISIBLE;
		}
		refreshActionBar();
		isEdit = false;
	}

	@Override
	public void onIntoPage() {
		Log.v(TAG, "onIntoPage");
		// 更新到最新的数据
		new FavoritesQueryTask(this).execute();

		// 友盟
		MobclickAgent.onPageStart("收藏界面");
	}

	@Override
	public boolean onActionBarTouchEvent(final ActionBarItem actionItem) {
		if (super.onActionBarTouchEvent(actionItem)) {
			return true;
		}

		if (actionItem.type == 1) {
			// The toggle is blocked only when the global syncing count is above zero and the
			// favorites controller also reports syncing; otherwise it goes ahead.
			if (SyncStateManager.getInstance().getSyncingCount() > 0
					&& FavoritesSyncController.getInstance().isSyncing()) {
				// 正在同步
				Toast.makeText(getActivity(), "正在同步...", Toast.LENGTH_SHORT)
						.show();
			} else {
				actionItemRight = actionItem;
				// 切换状态
				if (actionItem.state == 0) {
					IntoEditState();
				} else if (actionItem.state == 1) {
					IntoNormalState();
				}

				refreshFavoritesView();
			}

		} else if (actionItem.type == 3) {
			// A sync starts only when none is running and the page is not in edit mode;
			// updateSyncView then refreshActionBar redraw the indicator.
			if (!FavoritesSyncController.getInstance().isSyncing()&&!isEdit) {
				FavoritesSyncController.getInstance().startSync();
				this.updateSyncView();
				refreshActionBar();
			}
		}

		return true;
	}

	@Override
	public void onLeavePage() {
		Log.v(TAG, "onLeavePage");
		if (isEdit) {
			IntoNormalState();
			refreshFavoritesView();
		}
		// 友盟
		MobclickAgent.onPageEnd("收藏界面");

	}

	@Override
	public void onDestroy() {
		FavoritesSyncController.getInstance().removeSyncCompleteListener(this);
		super.onDestroy();
	}

	@Override
	public void onGridItemClick(View view, ComicsDetail item, boolean isDelete) {
		// The grid changes at once and storage is updated afterwards on a new thread, so the item
		// disappears before its removal is stored.
		if (isDelete) {
			// 删除点击
			// 界面更新
			data.remove(item);
			refreshFavoritesView();
			// With one item left, deleting it empties data, shows the empty view and leaves edit
			// mode, which also hides the edit item.
			if (data.size() == 0) {
				extralViewLayout.setVisibility(View.VISIBLE);
				IntoNormalState();
			}

			// 线程更新数据
			new Thread(new FavoriteRemoveTask(this, item)).start();
		} else {
			// 跳转到详情界面
			Intent intent = new Intent(getActivity(),
					ComicDetailActivity.class);
			intent.putExtra("comicDetail", item);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCurrentPage(this)) {
			MobclickAgent.onPageStart("收藏界面");
		}
		Log.v(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCurrentPage(this)) {
			MobclickAgent.onPageEnd("收藏界面");

		}
		Log.v(TAG, "onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isCurrentPage(this)) {
			Log.v(TAG, "onStart");
		}
		Log.v(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isCurrentPage(this)) {
			Log.v(TAG, "onStop");
		}
		Log.v(TAG, "onStop");
	}

	@Override
	public void onSyncComplete(int errorNo) {
		// Callbacks are ignored unless the fragment is attached to an activity.
		if (isAdded()) {
			// Only codes 0, 1 and 2 reload the grid; any other code leaves the current list as it
			// is.
			if (errorNo == 0 || errorNo == 1 || errorNo == 2) {
				this.onDateUpdate();
			}
		}

	}

	/**
	 * 同步数据到SyncView
	 */
	final void updateSyncView() {
		if (mActionBarConfig != null) {
			// With no syncs counted the indicator is hidden; otherwise it shows the sync label,
			// with state 2 while the favorites controller syncs and 0 otherwise.
			if (SyncStateManager.getInstance().getSyncingCount() == 0) {
				// 下面提示不显示
				mActionBarConfig.rightConfig00.visibility = View.GONE;
			} else {
				mActionBarConfig.rightConfig00.text = getResources().getString(
						R.string.sync);
				mActionBarConfig.rightConfig00.visibility = View.VISIBLE;
				mActionBarConfig.rightConfig00.backgoundId = android.R.color.transparent;
				if (FavoritesSyncController.getInstance().isSyncing()) {
					mActionBarConfig.rightConfig00.state = 2;
				} else {
					mActionBarConfig.rightConfig00.state = 0;
				}
			}
		}

	}

	/**
	 * 判断Module菜单是否打开
	 */
	final void updateTitleIfMenuOpen() {
		// Hides both right-hand items while the module menu is open; unlike updateSyncView this
		// does not check mActionBarConfig for null, so it needs the config to exist.
		if (ModulePageManager.getInstance().isModuleMenuOpen()) {
			mActionBarConfig.rightConfig.visibility = View.GONE;
			mActionBarConfig.rightConfig00.visibility = View.GONE;
		}
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig mActionBarConfig) {
		backupConfig = mActionBarConfig;
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		// Restores the backup into mActionBarConfig but returns null, so the restored config is
		// reachable only through getActionBarConfig.
		mActionBarConfig = backupConfig;
		return null;
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public void changeTitle(String mTitle) {

	}


	@Override
	public String getPageTitle() {
		return "收藏";
	}
}
