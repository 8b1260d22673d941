/*
 * Shows the download shelf page: a pull list of ComicsDetail entries built on the data list, plus
 * an edit mode that reveals a bottom bar with select-all and delete buttons. Loading starts from
 * onIntoPage, and from onResume when this is the current page; each start launches two background
 * threads that receive this fragment, and a DownloadPageHandler is bound to it as well. Item type
 * 1 on the action bar flips between normal and edit state. The state methods change only flags and
 * bars, so refreshHistoryView must follow to push isEdit and isCheck into the adapter. Checkbox
 * callbacks gather picks in delData, which decides how the delete button looks.
 */
package com.obnevel.comics.activity.shelf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.shelf.adapter.DownloadAdapter;
import com.obnevel.comics.activity.shelf.adapter.OnItemCheckedListener;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.dao.DownloadDao;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the row-click listener of the list and the checkbox listener of the adapter, so
 * taps and ticks from one row reach the two callbacks below.
 */
public class DownloadPageFragment extends PageFragment implements
		OnItemClickListener, OnItemCheckedListener {
	private static final String TITLE = "下载";
	private final String TAG = DownloadPageFragment.class.getSimpleName();
	private DownloadAdapter historyAdapter;
	private PullListView pullListView;
	/**
	 * Handed to the adapter in initUI; getActionBarConfig and IntoNormalState also read its size
	 * to decide whether the edit item shows.
	 */
	List<ComicsDetail> data = new ArrayList<ComicsDetail>();
	/**
	 * Rows ticked in edit mode; IntoNormalState empties it, and its size alone picks the delete
	 * button style in hasItemCheck.
	 */
	List<ComicsDetail> delData = new ArrayList<ComicsDetail>();
	Button btnAll;
	Button btnDel;
	private LinearLayout linearBottom;
	private ActionBarItem actionItemRight;
	ActionBarConfig mActionBarConfig;
	DownloadDao downLoadDao;
	// 下载记录
	private final int QUERY_DOWNLOAD = 100;
	private final int QUERY_SDCARD = 200;
	TextView tvDownedSize;
	TextView tvRemainSize;
	// 布局管理
	ExtralViewLayout extralViewLayout;
	// 编辑标志
	private boolean isEdit = false;
	boolean isCheck = false;
	Handler handler = new DownloadPageHandler(this);
	// 备份的标题
	private ActionBarConfig backupConfig;

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		Log.v(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.page_sub_download_fragment, null);
		initUI(v);
		initBase();
		return v;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		// Built once and cached, so the edit label is added only if data already held items on the
		// first call; later changes to data do not alter it.
		if (mActionBarConfig == null) {
			mActionBarConfig = ActionBarView.getDefaultBarConfig();
			mActionBarConfig.leftConfig.text = "我的";
			mActionBarConfig.centerConfig.backgoundId = android.R.color.transparent;
			if (data.size() > 0) {
				mActionBarConfig.rightConfig.text = "编辑";
				mActionBarConfig.rightConfig.isSelected = false;
			}
		}

		return mActionBarConfig;
	}

	// 准备数据
	private void initBase() {
		// Runs after initUI in onCreatePage, so downLoadDao is null until the view exists.
		downLoadDao = new DownloadDao(getActivity());

	}

	private void initUI(View view) {
		extralViewLayout = (ExtralViewLayout) view
				.findViewById(R.id.extral_down);// 下载布局
		extralViewLayout.setShowProgress(false);
		extralViewLayout.getTextView().setText("暂无下载记录");
		extralViewLayout.getButton().setVisibility(View.INVISIBLE);
		tvDownedSize = (TextView) view.findViewById(R.id.tv_downloaded_size);
		tvRemainSize = (TextView) view.findViewById(R.id.tv_remaining_size);

		pullListView = (PullListView) view.findViewById(R.id.pull_listview);
		historyAdapter = new DownloadAdapter(data, getActivity());
		historyAdapter.setEditMode(isEdit);
		historyAdapter.setAllChecked(isCheck);
		historyAdapter.setOnItemCheckedListener(this);
		pullListView.setAdapter(historyAdapter);
		pullListView.setOnItemClickListener(this);

		// 底部按钮
		linearBottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
		btnAll = (Button) view.findViewById(R.id.btn_all);
		btnDel = (Button) view.findViewById(R.id.btn_del);
		btnAll.setOnClickListener(new DownloadEditClickListener(this));
		btnDel.setOnClickListener(new DownloadDeleteClickListener(this));
	}

	/**
	 * 查询历史记录
	 */
	private void queryDownloadRecord() {
		// Every call starts a fresh thread, so entering the page and resuming it can run several
		// queries at the same time.
		new Thread(new DownloadRecordQueryTask(this)).start();
	}

	/**
	 * 获取SdCard的尺寸
	 */
	private void getSdCardSize() {
		new Thread(new SdCardSizeTask(this)).start();
	}

	/**
	 * 刷新历史界面
	 */
	final void refreshHistoryView() {
		// Call after IntoEditState or IntoNormalState, since those change only the flags and the
		// bars, not the adapter.
		historyAdapter.setEditMode(isEdit);
		historyAdapter.setAllChecked(isCheck);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 进入编辑状态
	 */
	private void IntoEditState() {
		// State 1 marks edit mode, so the next tap on the same item is routed to IntoNormalState
		// by onActionBarTouchEvent.
		actionItemRight.state = 1;
		actionItemRight.text = "完成";
		actionItemRight.isSelected = true;
		refreshActionBar();
		isEdit = true;
		btnAll.setText("全选");
		linearBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 进入正常状态
	 */
	final void IntoNormalState() {
		actionItemRight.state = 0;
		actionItemRight.text = "编辑";
		actionItemRight.isSelected = false;
		// Hides the edit item once no records remain, for example after every row was deleted.
		if (data != null && data.size() == 0) {
			actionItemRight.visibility = View.INVISIBLE;
		}
		refreshActionBar();
		isEdit = false;
		isCheck = false;
		linearBottom.setVisibility(View.GONE);
		// 清空数据
		delData.clear();
		// 删除按钮
		btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
		// The selection was just cleared, so the delete button is put back to its grey look.
		btnDel.setTextColor(Color.parseColor("#bfbfbf"));
	}

	/**
	 * 判断是否存在选中的item
	 */
	final void hasItemCheck() {
		// Active look only while at least one row is ticked; ticking one row and then unticking it
		// takes delData from 1 to 0 and turns the button grey again.
		if (delData.size() > 0) {
			btnDel.setBackgroundResource(R.drawable.btn_bottom_del_selector);
			btnDel.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btnDel.setBackgroundResource(R.drawable.btn_bottom_del);
			btnDel.setTextColor(Color.parseColor("#bfbfbf"));
		}
	}

	@Override
	public void onIntoPage() {
		Log.v(TAG, "onIntoPage");
		queryDownloadRecord();
		getSdCardSize();

		// 友盟统计
		MobclickAgent.onPageStart("下载");
	}

	@Override
	public boolean onActionBarTouchEvent(final ActionBarItem actionItem) {
		// The base class gets the first chance; if it consumes the event nothing below runs.
		if (super.onActionBarTouchEvent(actionItem)) {
			return true;
		}

		// actionItemRight is assigned only here, and IntoEditState and IntoNormalState rely on it
		// being set before they run.
		if (actionItem.type == 1) {
			// 编辑状态
			actionItemRight = actionItem;
			// 切换状态
			if (actionItem.state == 0) {
				IntoEditState();
			} else if (actionItem.state == 1) {
				IntoNormalState();
			}

			refreshHistoryView();
		}

		// Reports every event the base class did not consume as handled, including types other
		// than 1.
		return true;
	}

	@Override
	public void onLeavePage() {
		Log.v(TAG, "onLeavePage");
		// Leaving while editing drops the selection and restores normal mode, so a return to the
		// page starts clean.
		if (isEdit) {
			IntoNormalState();
			refreshHistoryView();
		}
		// 友盟
		MobclickAgent.onPageEnd("下载");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// In edit mode row taps do nothing, leaving selection to the checkboxes.
		if (!isEdit) {
			Intent it = new Intent(getActivity(),
					ComicDetailActivity.class);
			it.putExtra("comicDetail",
					(ComicsDetail) parent.getItemAtPosition(position));
			startActivity(it);
		}
	}

	// 复选框选中的情况
	@Override
	public void OnItemChecked(int type, boolean isChecked, ComicsDetail detail) {
		// Type 1 is a checkbox change; any other type opens DownloadDetailActivity, but only
		// outside edit mode.
		if (type == 1) {
			if (isChecked) {
				delData.add(detail);
			} else {
				delData.remove(detail);
			}
			this.hasItemCheck();
		} else {
			if (!isEdit) {
				// 正常状态
				Intent it = new Intent(getActivity(),
						DownloadDetailActivity.class);
				it.putExtra("comicDetail", detail);
				startActivity(it);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		// Only the visible page reloads and reports a page start, matching what onIntoPage does
		// when the page is entered.
		if (isCurrentPage(this)) {
			queryDownloadRecord();
			getSdCardSize();

			// 友盟统计
			MobclickAgent.onPageStart("下载");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCurrentPage(this)) {
			// 友盟统计
			MobclickAgent.onPageEnd("下载");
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
	public void backupActionBarConfig(ActionBarConfig mActionBarConfig) {
		backupConfig = mActionBarConfig;
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		mActionBarConfig = backupConfig;
		return null ;
	}

	@Override
	public void resetTitle() {

	}

	@Override
	public void changeTitle(String mTitle) {

	}

	@Override
	public String getPageTitle() {
		return TITLE;
	}

}
