/*
 * Shows the comics stored locally. It offers an edit mode for checking entries and deleting them,
 * and an action bar item that opens the download-path dialog. The constructor creates a
 * DownloadHandler. onCreateView binds the views, builds the action bar config, creates the DAO and
 * starts LoadRecordsRunnable on a new thread, which posts the records and cache size back through
 * that handler. The list data and the checked list delData are package-visible, so the helper
 * listener classes change them directly. The host must call setActionBar before bar clicks reach
 * this fragment or config updates reach the bar view.
 */
package com.obnevel.comics.my.view.download;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.shelf.DownloadDetailActivity;
import com.obnevel.comics.activity.shelf.adapter.DownloadListAdapter;
import com.obnevel.comics.activity.shelf.adapter.HistoryItemCheckListener;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.util.CacheUtil;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DownloadPageFragment extends PageFragment implements AdapterView.OnItemClickListener, HistoryItemCheckListener {

    private static final String TITLE = "我的下载";
    private final String TAG = DownloadPageFragment.class.getSimpleName();
    private LinearLayout linearBottom;
    Button btnAll;
    Button btnDel;
    private ActionBarView mActionBarView;
    ActionBarConfig mActionBarConfig;
    private ActionBarItem actionItemRight;
    ExtralViewLayout extralViewLayout;
    List<ComicsDetail> data = new ArrayList<>();
    UserDownLoadDao downLoadDao;
    private DownloadListAdapter historyAdapter;
    List<ComicsDetail> delData = new ArrayList<>();
    TextView tvDownedSize;
    private TextView tvRemainSize;
    private PullListView pullListView;
    /**
     * These two codes must match the literal 100 and 200 used in DownloadHandler and
     * LoadRecordsRunnable.
     */
    private final int QUERY_DOWNLOAD = 100;
    private final int QUERY_SDCARD = 200;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so
     * messages posted from worker threads run there.
     */
    Handler handler;

    // 应用存在已下载（或正在下载）文件，允许编辑时为true
    private boolean isEdit = false;
    // 是否全选和编辑时记录用户操作
    boolean isCheck = false;

    private ActionBarConfig backupConfig;

    public DownloadPageFragment() {
        handler = new DownloadHandler(this);
    }

    @Override
    public String getPageTitle() {
        return "下载";
    }

    @Override
    public void backupActionBarConfig(ActionBarConfig cfg) {
        this.backupConfig = cfg;
    }

    /**
     * Puts the config saved by backupActionBarConfig back as mActionBarConfig. It does not push it
     * to the bar view; updateActionBar does that.
     */
    @Override
    public ActionBarConfig restoreActionBarConfig() {
        this.mActionBarConfig = backupConfig;
        return null;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return mActionBarConfig;
    }

    @Override
    public void changeTitle(String title) {
    }

    @Override
    public void resetTitle() {
    }

    @Override
    public void onIntoPage() {
    }

    @Override
    public void onLeavePage() {
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TITLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View fragmentView = inflater.inflate(
                R.layout.page_sub_download_fragment, null);
        // initUI must run before initBase: the load started there delivers its results to the
        // adapter and the empty-state view created in initUI.
        initUI(fragmentView);
        initActionBar();
        initBase();

        return fragmentView;
    }

    /**
     * Real bar clicks arrive through ActionBarTouchListener and onActionBarClick, not here.
     */
    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ComicsDetail detail = (ComicsDetail) parent.getItemAtPosition(position);
        // In edit mode a tap opens nothing; checking goes through OnItemChecked instead.
        if (!isEdit)
            DownloadDetailActivity.start(getActivity(), detail);

    }

    @Override
    public void OnItemChecked(int type, boolean checked, ComicsDetail detail) {
        // Only type 1 events change the selection. Every change then recolours the delete button
        // through hasItemCheck.
        if (type == 1) {
            if (checked) {
                delData.add(detail);
            } else {
                delData.remove(detail);
            }
            hasItemCheck();
        }
    }

    /**
     * For type 1, state 0 enters edit mode and state 1 leaves it. The item is kept in
     * actionItemRight so later calls, such as from DeleteClickListener, can reset it. Type 3 opens
     * the path dialog. The method returns true for every type.
     */
    public boolean onActionBarClick(ActionBarItem item) {
        if (item.type == 1) {
            actionItemRight = item;
            if (item.state == 0) {
                IntoEditState();
            } else if (item.state == 1) {
                IntoNormalState();
            }
            refreshHistoryView();
        } else if (item.type == 3) {
            showPathSelector();
        }
        return true;
    }

    private void IntoEditState() {
        actionItemRight.state = 1;
        actionItemRight.text = "完成";
        actionItemRight.isSelected = true;
        // The config is pushed before isEdit is set. The list itself is redrawn by the caller
        // through refreshHistoryView.
        updateActionBar();
        isEdit = true;
        btnAll.setText("全选");
        linearBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Needs actionItemRight, which onActionBarClick assigns before edit mode can be entered.
     * Clearing isCheck and delData here makes the next refreshHistoryView deselect every row.
     */
    final void IntoNormalState() {
        actionItemRight.state = 0;
        actionItemRight.text = "编辑";
        actionItemRight.isSelected = false;
        // With no records left, the edit item is hidden as well as reset.
        if (data != null && data.size() == 0) {
            actionItemRight.visibility = View.INVISIBLE;
        }
        updateActionBar();
        isEdit = false;
        isCheck = false;
        linearBottom.setVisibility(View.GONE);
        delData.clear();
        btnDel.setBackgroundResource(R.drawable.shape_border_solid_gray);
        btnDel.setTextColor(Color.parseColor("#bfbfbf"));
    }

    /**
     * Called on the worker thread in LoadRecordsRunnable. It posts the reader cache size as
     * message 200, and the handler reads only index 0 of the array.
     */
    final void getSdCardSize() {
        float readerCacheSizeMB = CacheUtil.getReaderCacheSizeMB(getActivity());
        Message msg = handler.obtainMessage(QUERY_SDCARD, new float[]{
                readerCacheSizeMB, 0.0f});
        handler.sendMessage(msg);
    }

    /**
     * selectAll(isCheck) is applied on each refresh, so the adapter's check state follows the flag
     * rather than per-row history.
     */
    final void refreshHistoryView() {
        historyAdapter.setEditMode(isEdit);
        historyAdapter.selectAll(isCheck);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * An active background and white text when at least one item is checked, grey otherwise.
     */
    final void hasItemCheck() {
        if (delData.size() > 0) {
            btnDel.setBackgroundResource(R.drawable.btn_bottom_del_selector);
            btnDel.setTextColor(Color.parseColor("#ffffff"));
        } else {
            btnDel.setBackgroundResource(R.drawable.btn_bottom_del);
            btnDel.setTextColor(Color.parseColor("#bfbfbf"));
        }
    }

    private void initUI(View view) {
        extralViewLayout = (ExtralViewLayout) view.findViewById(R.id.extral_down);
        extralViewLayout.showLoading(false);
        extralViewLayout.getTextView().setText("暂无下载记录");
        extralViewLayout.getButton().setVisibility(View.INVISIBLE);
        tvDownedSize = (TextView) view.findViewById(R.id.tv_downloaded_size);
        tvRemainSize = (TextView) view.findViewById(R.id.tv_remaining_size);
        pullListView = (PullListView) view.findViewById(R.id.pull_listview);
        // The adapter wraps this same data list, so changes to data show after
        // notifyDataSetChanged.
        historyAdapter = new DownloadListAdapter(data, getActivity());
        historyAdapter.setEditMode(isEdit);
        historyAdapter.selectAll(isCheck);
        historyAdapter.setOnItemCheckedListener(this);
        pullListView.setAdapter(historyAdapter);
        pullListView.setOnItemClickListener(this);

        linearBottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
        btnAll = (Button) view.findViewById(R.id.btn_all);
        btnDel = (Button) view.findViewById(R.id.btn_del);

        btnAll.setOnClickListener(new SelectAllClickListener(this));
        btnDel.setOnClickListener(new DeleteClickListener(this));
    }

    private void initBase() {
        downLoadDao = new UserDownLoadDao(getActivity());
        queryDownloadRecord();
    }

    private void queryDownloadRecord() {
        new Thread(new LoadRecordsRunnable(this)).start();
    }

    private void initActionBar() {
        // Builds the config only once. The local variable shadows the field until the final
        // assignment. On a first creation data is still empty, because loading starts later in
        // initBase; DownloadHandler sets up the right item once records arrive.
        if (mActionBarConfig == null) {
            ActionBarConfig mActionBarConfig = ActionBarView
                    .getDefaultBarConfig();
            mActionBarConfig.leftConfig.text = getString(R.string.my_download);
            mActionBarConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;

            mActionBarConfig.rightConfig00.text = getString(R.string.download_path);
            mActionBarConfig.rightConfig00.visibility = View.VISIBLE;

            if (data.size() > 0) {
                mActionBarConfig.rightConfig.text = "编辑";
                mActionBarConfig.rightConfig.isSelected = false;
            }
            this.mActionBarConfig = mActionBarConfig;
        }
    }

    private void showPathSelector() {
        PathSelectorDialog dialog = new PathSelectorDialog(getActivity());
        dialog.show();
    }

    /**
     * Clicks on the bar are routed through ActionBarTouchListener, which finishes the activity for
     * type 0 and forwards other types to onActionBarClick.
     */
    public void setActionBar(ActionBarView actionbar) {
        this.mActionBarView = actionbar;
        this.mActionBarView.setOnActionBarClickListener(new ActionBarTouchListener(this));
    }

    public void updateActionBar() {
        // Does nothing until setActionBar has supplied the view.
        if (mActionBarView != null)
            mActionBarView.loadConfig(mActionBarConfig);
    }
}
