/*
 * Shows the user's favorite comics in a grid, with an edit mode for removing them and a sync item
 * for logged-in users. onCreateView builds the action-bar config, then the views, then starts
 * FavoritesLoadTask. FavoritesHandler applies loaded lists, and a completed SyncController sync
 * triggers another load. The hosting activity must call setActionBar before updateActionBar has
 * any effect. Bar taps are handled by onActionBarClick: type 1 toggles edit mode and type 3 starts
 * a sync.
 */
package com.obnevel.comics.my.view.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicbook.adapter.ComicGridAdapter;
import com.obnevel.comics.activity.comicbook.adapter.GridItemClickListener;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.controller.SyncController;
import com.obnevel.comics.core.db.CollectionsDao;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.util.ThreadPoolManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/******
 * 我的收藏页面
 ****/

public class FavoritesPageFragment extends PageFragment implements GridItemClickListener,
		SyncController.SyncCompleteListener {
	private final String TAG = FavoritesPageFragment.class.getSimpleName();
	private ComicGridAdapter mGridviewUpdateRecordAdapter;
	private GridView mGridView;
	private PullToRefreshGridView mPullToRefreshGridView;
	/**
	 * Shared with FavoritesHandler, which edits its right item. It is null until initActionBar
	 * runs, and updateSyncView does nothing while it is null.
	 */
	ActionBarConfig mActionBarConfig;
	private ActionBarConfig backupConfig;
	private ActionBarView mActionBarView;
	private static final String TITLE = "我的收藏";
	/**
	 * The right item from the last type-1 click. IntoEditState and IntoNormalState change it, so
	 * they need such a click to have set it first.
	 */
	private ActionBarItem actionItemRight;

	CollectionsDao collectionsDao;
	/**
	 * The list object given to ComicGridAdapter; FavoritesHandler refills it in place and
	 * onGridItemClick shrinks it.
	 */
	List<ComicsDetail> data = new ArrayList<ComicsDetail>();
	ExtralViewLayout extralViewLayout;
	/**
	 * Matches the what value that FavoritesHandler handles.
	 */
	private final int QUERY_COLLECTIONS = 100;
	/**
	 * Read by FavoritesHandler for the button label and by refreshFavoritesView for the adapter's
	 * edit mode. Sync requests are ignored while it is true.
	 */
	boolean isEdit = false;
	Handler handler = new FavoritesHandler(this);

	private void initActionBar() {
		// Built only once and kept on later calls. With an empty data list the right item keeps
		// its default settings until FavoritesHandler sets it.
		if (mActionBarConfig == null) {
			ActionBarConfig config = ActionBarView.getDefaultBarConfig();
			config.leftConfig.text = getString(R.string.my_favorites);
			config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
			if (data.size() > 0) {
				config.rightConfig.visibility = View.VISIBLE;
				if (isEdit) {
					config.rightConfig.text = getResources().getString(R.string.label_done);
				} else {
					config.rightConfig.text = getResources().getString(R.string.btn_text_edit);
				}
			}
			mActionBarConfig = config;
		}
		updateSyncView();
	}

	private void initUI(View root) {
		extralViewLayout = (ExtralViewLayout) root.findViewById(R.id.extral_favorites);
		extralViewLayout.setLoading(false);
		extralViewLayout.getTextView().setText("暂无收藏记录");
		extralViewLayout.getButton().setVisibility(View.INVISIBLE);

		mPullToRefreshGridView = (PullToRefreshGridView) root
				.findViewById(R.id.favorit_pull_gridview);
		mGridviewUpdateRecordAdapter = new ComicGridAdapter(data, getActivity());
		mGridView = mPullToRefreshGridView.getRefreshableView();
		mGridView.setAdapter(mGridviewUpdateRecordAdapter);
		mGridviewUpdateRecordAdapter.setClickListener(this);
	}

	private void initBase() {
		collectionsDao = new CollectionsDao(getActivity());
		SyncController.instance().registerSyncLoadListener(this);
		onDateUpdate();

		// A sync starts when the screen opens only if PreferenceManager flags new favorites and
		// the network is available. The bar is then reloaded so the sync item shows its running
		// state.
		if (PreferenceManager.hasFavoriteNew() && NetWorkUtils.isNetworkAvailable(getActivity())) {
			SyncController.instance().startSyncFavorite();
			updateSyncView();
			updateActionBar();
		}
	}

	private void onDateUpdate() {
		// Runs on the fixed executor; the result reaches the fragment through FavoritesHandler.
		new FavoritesLoadTask(this).executeOnExecutor(ThreadPoolManager.getInstance()
				.getFixedExecutor());
	}

	final void refreshFavoritesView() {
		mGridviewUpdateRecordAdapter.setEditMode(isEdit);
		mGridviewUpdateRecordAdapter.notifyDataSetChanged();
	}

	final void updateSyncView() {
		if (mActionBarConfig == null) {
			return;
		}
		// Logged-out users (user id 0) never see the sync item.
		if (UserManager.instance().getUserId() == 0) {
			mActionBarConfig.rightConfig00.visibility = View.GONE;
			return;
		}
		// Checked before getResources, which needs an attached fragment.
		if (getActivity() == null) {
			return;
		}
		mActionBarConfig.rightConfig00.text = getResources().getString(R.string.sync);
		mActionBarConfig.rightConfig00.visibility = View.VISIBLE;
		mActionBarConfig.rightConfig00.backgoundId = android.R.color.transparent;
		// State 2 marks a sync in progress and state 0 idle; the item is refreshed on the next
		// updateActionBar.
		if (SyncController.instance().isFavoriteSync()) {
			mActionBarConfig.rightConfig00.state = 2;
		} else {
			mActionBarConfig.rightConfig00.state = 0;
		}
	}

	/**
	 * Sets the clicked item to done (state 1, selected), reloads the bar and then marks the
	 * fragment as editing.
	 */
	private void IntoEditState() {
		actionItemRight.state = 1;
		actionItemRight.text = "完成";
		actionItemRight.isSelected = true;
		updateActionBar();
		isEdit = true;
	}

	private void IntoNormalState() {
		actionItemRight.state = 0;
		actionItemRight.text = "编辑";
		actionItemRight.isSelected = false;
		// With no favorites left, the button is also hidden when leaving edit mode.
		if (data != null && data.size() == 0) {
			actionItemRight.visibility = View.INVISIBLE;
		}
		updateActionBar();
		isEdit = false;
	}

	@Override
	public void onIntoPage() {
	}

	@Override
	public void onLeavePage() {
	}

	@Override
	public String getPageTitle() {
		return "收藏";
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {
		backupConfig = config;
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		mActionBarConfig = backupConfig;
		return null;
	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return mActionBarConfig;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView");
		View root = inflater.inflate(R.layout.page_sub_favorites_fragment, null);
		// Order matters: initUI must create extralViewLayout and the adapter before initBase
		// starts the load whose result is written into them.
		initActionBar();
		initUI(root);
		initBase();
		return root;
	}

	public void updateActionBar() {
		// Does nothing until setActionBar has supplied the view.
		if (mActionBarView != null) {
			mActionBarView.loadConfig(mActionBarConfig);
		}
	}

	public void setActionBar(ActionBarView mActionBarView) {
		this.mActionBarView = mActionBarView;
		this.mActionBarView.setOnActionBarClickListener(new FavoritesActionBarListener(this));
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		return false;
	}

	public boolean onActionBarClick(ActionBarItem actionItemRight) {
		if (actionItemRight.type == 1) {
			// Edit mode can be toggled when no user is logged in (id 0 or below) or no favorite
			// sync is running; during a sync only a toast is shown. State 0 enters edit mode and
			// state 1 leaves it.
			if (UserManager.instance().getUserId() <= 0
					|| !SyncController.instance().isFavoriteSync()) {
				this.actionItemRight = actionItemRight;
				if (actionItemRight.state == 0) {
					IntoEditState();
				} else if (actionItemRight.state == 1) {
					IntoNormalState();
				}
				refreshFavoritesView();
			} else {
				Toast.makeText(getActivity(), "正在同步...", Toast.LENGTH_SHORT).show();
			}

		}

		else if (actionItemRight.type == 3) {
			// A sync request is ignored while a sync is already running or while editing.
			if (!SyncController.instance().isFavoriteSync() && !isEdit) {
				SyncController.instance().startSyncFavorite();
				updateSyncView();
				updateActionBar();
			}
		}

		return true;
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
		SyncController.instance().unRegisterSyncLoadListener(this);
		super.onDestroy();
	}

	@Override
	public void onGridItemClick(View v, ComicsDetail detail, boolean isHint) {
		// isHint marks a removal tap. The item leaves data and the grid at once, and
		// FavoritesDeleteTask deletes the stored favorite on a new thread. When the last one is
		// removed, the empty placeholder shows and edit mode ends.
		if (isHint) {
			data.remove(detail);
			refreshFavoritesView();
			if (data.size() == 0) {
				extralViewLayout.setVisibility(View.VISIBLE);
				IntoNormalState();
			}
			new Thread(new FavoritesDeleteTask(this, detail)).start();
		} else {
			Intent intent = null;
			// Origins 2 and 4 open the studio detail screen; every other origin opens the regular
			// comic detail screen.
			if (detail.origin == 2 || detail.origin == 4) {
				intent = new Intent(getActivity(), StudioComicsDetailActivity.class);
			} else {
				intent = new Intent(getActivity(), ComicDetailActivity.class);
			}
			intent.putExtra("comicDetail", detail);
			startActivity(intent);
			if (detail != null && detail.isNew) {
				// The new flag is cleared in memory before FavoritesUpdateThread saves it, and
				// updateItemView then redraws the tapped cell.
				detail.isNew = false;
				new FavoritesUpdateThread(this, detail).start();
			}
			mGridviewUpdateRecordAdapter.updateItemView(v);
		}
	}

	@Override
	public void onSyncComplete(int status) {
		// A sync can complete after the fragment is removed; this guard skips the reload in that
		// case.
		if (!isAdded()) {
			return;
		}
		// Statuses 0, 1 and 2 clear the has-new flag and reload the list; any other status changes
		// neither.
		if (status == 0 || status == 1 || status == 2) {
			PreferenceManager.setFavoritesHasNew(false);
			onDateUpdate();
		}
	}
}
