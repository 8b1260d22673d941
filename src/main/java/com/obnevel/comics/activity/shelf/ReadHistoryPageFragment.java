/*
 * Shows the shelf's reading history as a list built from the sync controller's sources and comic
 * details, with an edit mode for ticking items and an action-bar sync button. onCreatePage creates
 * the views and adapter, registers for sync callbacks and posts the first list through the
 * handler, then builds the action bar config. Edit mode is driven by the right-hand action bar
 * item. Its state, the isEdit and isCheck flags and delData change together in IntoEditState and
 * IntoNormalState, and refreshHistoryView copies the flags into the adapter. Finished syncs of
 * types 0 and 2 rebuild the list through onDataUpdate.
 */
package com.obnevel.comics.activity.shelf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.shelf.adapter.OnItemCheckedListener2;
import com.obnevel.comics.activity.shelf.adapter.ReadHistoryAdapter;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.frame.ui.ModulePageManager;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.db.HistoryDao;
import com.obnevel.comics.core.controller.FavoritesSyncController;
import com.obnevel.comics.core.controller.SyncCompleteListener;
import com.obnevel.comics.core.state.SyncStateManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书架-阅读历史PageFragment
 */
public class ReadHistoryPageFragment extends PageFragment implements
		OnItemClickListener, OnItemCheckedListener2, OnRequestListener,
		SyncCompleteListener {

	private LinearLayout linearBottom;
	HistoryDao historyDao;

	Button btnAll;
	Button btnDel;
	private static final String TITLE = "阅读历史";
	private final String TAG = ReadHistoryPageFragment.class.getSimpleName();
	ExtralViewLayout extralViewLayout;
	private PullListView pullListView;
	private ReadHistoryAdapter historyAdapter;
	/**
	 * Items shown by the list; passed to the adapter in initUI, and its size decides whether
	 * initActionBar and IntoNormalState show the edit item.
	 */
	List<ComicsDetail> data = new ArrayList<ComicsDetail>();
	/**
	 * Items currently ticked in edit mode, filled by OnItemChecked and emptied whenever
	 * IntoNormalState runs.
	 */
	List<ComicsDetail> delData = new ArrayList<ComicsDetail>();
	/**
	 * Message code under which onDataUpdate posts a freshly built list to the handler.
	 */
	private final int QUERY_HISTORY = 100;
	boolean isEdit = false;
	boolean isCheck = false;
	private ActionBarView.ActionBarConfig backupConfig;
	/**
	 * The right-hand item last touched with type 1. It is set only in onActionBarTouchEvent, so
	 * IntoEditState and IntoNormalState must not run before such a touch; onLeavePage keeps this
	 * by calling IntoNormalState only when isEdit is set.
	 */
	private ActionBarView.ActionBarItem actionItemRight;
	ActionBarView.ActionBarConfig mActionBarConfig;
	private Handler handler = new HistoryHandler(this);

	/**
	 * Switches the item to state 1 so the next touch leaves edit mode, and shows the bottom
	 * select/delete bar. The adapter itself is updated afterwards by refreshHistoryView.
	 */
	private void IntoEditState() {
		actionItemRight.state = 1;
		actionItemRight.text = "完成";
		actionItemRight.isSelected = true;
		refreshActionBar();
		isEdit = true;
		btnAll.setText("全选");
		linearBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the item to state 0 and hides it when the list is empty, since there is nothing to
	 * edit. Any ticked items are dropped and the delete button is greyed, because the selection no
	 * longer applies.
	 */
	final void IntoNormalState() {
		actionItemRight.state = 0;
		actionItemRight.text = "编辑";
		actionItemRight.isSelected = false;
		if (data != null && data.size() == 0) {
			actionItemRight.visibility = View.INVISIBLE;
		}
		refreshActionBar();
		isEdit = false;
		isCheck = false;
		linearBottom.setVisibility(View.GONE);
		delData.clear();
		btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
		btnDel.setTextColor(Color.parseColor("#bfbfbf"));
	}

	/**
	 * Colours the delete button as active only while at least one item is ticked; ticking one item
	 * and then unticking it brings delData back to size 0 and the button back to grey.
	 */
	final void hasItemCheck() {
		if (delData.size() > 0) {
			btnDel.setBackgroundResource(R.drawable.btn_bottom_del_selector);
			btnDel.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
			btnDel.setTextColor(Color.parseColor("#bfbfbf"));
		}
	}

	/**
	 * The config is built only once, and the edit item is made visible only if data already holds
	 * items at that moment. The sync item is refreshed on every call.
	 */
	private void initActionBar() {
		if (mActionBarConfig == null) {
			ActionBarView.ActionBarConfig actionBarConfig = ActionBarView
					.getDefaultBarConfig();
			actionBarConfig.leftConfig.text = "我的";
			actionBarConfig.centerConfig.backgoundId = android.R.color.transparent;
			if (data.size() > 0) {
				actionBarConfig.rightConfig.visibility = View.VISIBLE;
				actionBarConfig.rightConfig.text = "编辑";
				actionBarConfig.rightConfig.isSelected = false;
			}
			mActionBarConfig = actionBarConfig;
		}
		updateSyncView();
	}

	/**
	 * Registers with the shared sync controller, which onDestroy must undo, and immediately posts
	 * the current list.
	 */
	private void initBase() {
		historyDao = new HistoryDao(getActivity());
		FavoritesSyncController.getInstance().addSyncListener(this);
		onDataUpdate();
	}

	private void initUI(View view) {
		extralViewLayout = (ExtralViewLayout) view
				.findViewById(R.id.extral_read);
		extralViewLayout.setLoadingVisible(false);
		extralViewLayout.getTextView().setText("暂无阅读历史");
		extralViewLayout.getButton().setVisibility(View.INVISIBLE);
		pullListView = (PullListView) view.findViewById(R.id.pull_listview);
		historyAdapter = new ReadHistoryAdapter(data, getActivity());
		historyAdapter.setEditMode(isEdit);
		historyAdapter.setAllChecked(isCheck);
		historyAdapter.setOnItemCheckedListener(this);
		pullListView.setAdapter(historyAdapter);
		pullListView.setOnItemClickListener(this);
		linearBottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
		btnAll = (Button) view.findViewById(R.id.btn_all);
		btnDel = (Button) view.findViewById(R.id.btn_del);
		btnAll.setOnClickListener(new DelAllClickListener(this));
		btnDel.setOnClickListener(new DelClickListener(this));

	}

	/**
	 * Builds a new list from the controller's sources, skipping any source without a matching
	 * detail. The list goes to the handler as a QUERY_HISTORY message rather than being written
	 * into data here.
	 */
	final void onDataUpdate() {
		FavoritesSyncController controller = FavoritesSyncController.getInstance();
		List<ComicsDetail> comicsDetails = new ArrayList<ComicsDetail>();
		// 状态大于0时保持原顺序，否则倒序排列
		if (SyncStateManager.getInstance().getState() > 0) {
			for (Source source : controller.sources) {
				ComicsDetail detail = controller.comicDetails
						.get(source.comicId);
				if (detail != null) {
					comicsDetails.add(detail);
				}
			}
		} else {
			for (Source source : controller.sources) {
				ComicsDetail detail = controller.comicDetails
						.get(source.comicId);
				if (detail != null) {
					// Inserting at index 0 reverses the order, so sources A, B, C become C, B, A.
					comicsDetails.add(0, detail);
				}
			}
		}
		Message msg = handler.obtainMessage(QUERY_HISTORY, comicsDetails);
		handler.sendMessage(msg);
	}

	/**
	 * Pushes the current edit and select-all flags into the adapter before asking the list to
	 * redraw.
	 */
	final void refreshHistoryView() {
		historyAdapter.setEditMode(isEdit);
		historyAdapter.setAllChecked(isCheck);
		historyAdapter.notifyDataSetChanged();
		historyAdapter.notifyDataSetInvalidated();
	}

	/**
	 * With sync state 0 the sync item is hidden. Otherwise it shows "同步", with state 2 while a
	 * sync runs and 0 when idle. Nothing happens before initActionBar has built the config.
	 */
	final void updateSyncView() {
		if (mActionBarConfig != null) {
			if (SyncStateManager.getInstance().getState() == 0) {
				mActionBarConfig.rightConfig00.visibility = View.INVISIBLE;
			} else {
				mActionBarConfig.rightConfig00.text = "同步";
				mActionBarConfig.rightConfig00.visibility = View.VISIBLE;
				mActionBarConfig.rightConfig00.backgoundId = android.R.color.transparent;
				if (FavoritesSyncController.getInstance().isSyncing.get()) {
					mActionBarConfig.rightConfig00.state = 2;
				} else {
					mActionBarConfig.rightConfig00.state = 0;
				}
			}
		}
	}

	/**
	 * Hides both right-hand items while the module menu is open; mActionBarConfig must already be
	 * built.
	 */
	final void updateTitleIfMenuOpen(){
		if (ModulePageManager.getInstance().isModuleMenuOpen()) {
			mActionBarConfig.rightConfig.visibility = View.GONE;
			mActionBarConfig.rightConfig00.visibility = View.GONE;
		}
	}
	/**
	 * Keeps delData in step with the adapter's check boxes; remove drops the first equal entry,
	 * then the delete button is recoloured.
	 */
	@Override
	public void OnItemChecked(boolean isChecked, ComicsDetail detail) {
		if (isChecked) {
			delData.add(detail);
		} else {
			delData.remove(detail);
		}
		hasItemCheck();
	}

	/*************************************************************************************************************************
	 * 兼容父方法
	 ******************************************************************************************************************************************************************/

	/**
	 * 获取actionBar配置
	 */
	@Override
	public ActionBarView.ActionBarConfig getActionBarConfig() {
		return mActionBarConfig;
	}

	@Override
	public void backupActionBarConfig(ActionBarView.ActionBarConfig backup) {
		backupConfig = backup;
	}

	/**
	 * 获取名称
	 */
	@Override
	public String getPageTitle() {
		return "阅历";
	}

	/**
	 * The parent gets the first chance at the touch, and the touch is always reported as consumed.
	 * Type 1 is the edit item and type 3 the sync item.
	 */
	@Override
	public boolean onActionBarTouchEvent(ActionBarView.ActionBarItem item) {
		if (!super.onActionBarTouchEvent(item)) {
			if (item.type == 1) {
				/*
				 * 当前正在同步时，不能进入编辑状态
				 */
				if (SyncStateManager.getInstance().getState() >= 0
						&& FavoritesSyncController.getInstance().isSyncing.get()) {
					Toast.makeText(getActivity(), "正在同步...", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Remembered so the state helpers can change the touched item; state 0 enters
					// edit mode and state 1 leaves it.
					this.actionItemRight = item;
					if (item.state == 0) {
						IntoEditState();
					} else if (item.state == 1) {
						IntoNormalState();
					}
					refreshHistoryView();
				}
			} else if (item.type == 3) {
				// 正在同步或处于编辑状态时不同步
				if (FavoritesSyncController.getInstance().isSyncing.get() || isEdit) {
					return true;
				}
				// The sync item is refreshed right after starting, so it reflects isSyncing at
				// once.
				FavoritesSyncController.getInstance().startSync();
				updateSyncView();
				refreshActionBar();
			}
		}
		return true;
	}

	@Override
	public void onIntoPage() {
		Log.v(TAG, "onIntoPage");
		new LoadHistoryTask(this).execute();
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	public void onLeavePage() {
		Log.v(TAG, "onLeavePage");
		// Leaving in the middle of an edit resets to normal mode, so the page reopens with nothing
		// ticked.
		if (isEdit) {
			IntoNormalState();
			refreshHistoryView();
		}
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page session is paired with onPause and counted only while this page is
		// the current one.
		if (isCurrentPage(this)) {
			MobclickAgent.onPageStart(TITLE);
		}
		Log.v(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCurrentPage(this)) {
			MobclickAgent.onPageEnd(TITLE);
		}
		Log.v(TAG, "onPause");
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
		Log.v(TAG, "onStop");
	}

	/**
	 * Puts back the config saved by backupActionBarConfig; the return value is always null.
	 */
	@Override
	public ActionBarView.ActionBarConfig restoreActionBarConfig() {
		mActionBarConfig = backupConfig;
		return null;
	}

	@Override
	public void onDestroy() {
		// Unregisters before destruction so the controller stops calling onSyncComplete on this
		// fragment.
		FavoritesSyncController.getInstance().removeSyncListener(this);
		super.onDestroy();
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		Log.v(TAG, "onCreateView");
		// The views and adapter are created before initBase posts the first list and before
		// initActionBar reads data.
		View view = inflater.inflate(R.layout.page_sub_history_fragment, null);
		initUI(view);
		initBase();
		initActionBar();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode taps are ignored here; otherwise the tapped detail is passed as
		// "comicDetail" to the detail screen.
		if (!isEdit) {
			Intent detailIntent = new Intent(getActivity(),
					ComicDetailActivity.class);
			ComicsDetail detail = (ComicsDetail) parent
					.getItemAtPosition(position);
			detailIntent.putExtra("comicDetail", detail);
			startActivity(detailIntent);
		}
	}

	@Override
	public void onResponse(String requestId, int statusCode,
			Object originResponse, int type, Request request,
			Map<String, String> headers) {

	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public void onSyncComplete(int type) {
		// isAdded skips callbacks that arrive after the fragment is detached, and only sync types
		// 0 and 2 cause a reload.
		if (isAdded()) {
			if (type == 0 || type == 2) {
				onDataUpdate();
			}
		}
	}

}
