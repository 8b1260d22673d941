/*
 * Lists the current user's saved drafts and lets the user reopen, delete or clear them, and shows
 * send progress for the draft last tapped. onCreate registers a send observer, builds the list and
 * starts DraftLoadTask, which fills draftAdapter from a background query. Taps and long presses
 * record selectedPosition; the send-state runnables and removeSelectedDraft later use it to find
 * the row. Delete and clear go through a NormalDialog whose listener calls handleDialogAction,
 * which updates the adapter and then the database. The observer is removed in onDestroy.
 */
package com.obnevel.comics.my.view.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.tucao.TuCaoActivity;
import com.obnevel.comics.activity.tucaodetail.TucaoDetailActivity;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.caobar.tucao.image.TucaoSendListener;
import com.obnevel.comics.caobar.tucao.image.TucaoSendManager;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.my.db.draft.DraftDBEntity;
import com.obnevel.comics.my.db.draft.DraftDBManager;
import com.obnevel.comics.my.draft.DraftAdapter;
import com.obnevel.comics.util.DensityUtils;
import com.obnevel.comics.util.ThreadPoolManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.obnevel.comics.widget.NormalDialog;

import java.util.List;

public class DraftActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    ExtralViewLayout extralViewLayout;
    DraftAdapter draftAdapter;
    /**
     * Raw list position of the last tapped or long-pressed row, header rows included; it stays 0
     * until a row is touched.
     */
    int selectedPosition = 0;
    /**
     * Set to this in onCreate; DraftLoadTask and the toast runnables read it.
     */
    Context context;
    private PullToRefreshListView pullToRefreshListView;
    ListView listView;
    /**
     * Created in initSendObserver on the thread running onCreate, so runnables posted by the
     * onSend methods run on the UI thread.
     */
    private Handler handler;

    /**
     * Registered with the TucaoSendManager singleton in onCreate and removed in onDestroy.
     */
    public TucaoSendListener sendStateObserver = new DraftSendStateObserver(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, DraftActivity.class);
        // If a DraftActivity is already in the task, the activities above it are cleared instead
        // of adding another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int addContentView() {
        return R.layout.draft_activity;
    }

    @Override
    public void initActionBarView() {
        ActionBarConfig defConfig = ActionBarView.getDefaultBarConfig();
        defConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        defConfig.centerConfig.text = getString(R.string.draft);
        defConfig.centerConfig.visibility = View.VISIBLE;
        defConfig.rightConfig.text = getString(R.string.clear);
        defConfig.rightConfig.visibility = View.VISIBLE;
        mActionBarView.loadConfig(defConfig);
        // Back and clear taps on the bar go to DraftActionBarListener.
        mActionBarView.setOnActionBarClickListener(new DraftActionBarListener(this));
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        switch (item.type) {
            case 0:
                finish();
                break;
        }
        return super.onActionBarTouchEvent(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initSendObserver must run first so handler exists before any send callback. initViews
        // must come before loadDrafts because the load result is written into draftAdapter and
        // extralViewLayout.
        initSendObserver();
        initViews();
        loadDrafts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the singleton manager keeps a reference to this activity and keeps posting
        // updates to its views after it is destroyed.
        TucaoSendManager.getInstance().deleteObserver(sendStateObserver);
    }

    private void initSendObserver() {
        handler = new Handler();
        TucaoSendManager.getInstance().addObserver(sendStateObserver);

    }

    private void loadDrafts() {
        // The query runs on a pooled thread from the cached executor; the rows are filled on the
        // UI thread in onPostExecute.
        new DraftLoadTask(this).executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor());
    }

    private void initViews() {
        extralViewLayout = (ExtralViewLayout) findViewById(R.id.extral_viewgroup);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.draft_result_list);
        draftAdapter = new DraftAdapter(this);
        listView = pullToRefreshListView.getRefreshableView();
        // Leaves a 10 dp gap, converted to pixels, between draft rows.
        listView.setDividerHeight(DensityUtils.dpToPx(10));
        listView.setAdapter(draftAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Reopens a type-1 draft in the compose screen. The draft and caobar identity go in as direct
     * extras; the text and the gif and picture paths go into the bundle with isDraft true. Both
     * sets end up in the same Intent extras.
     */
    private void startTuCao(DraftDBEntity draft) {
        Intent intent = new Intent(this, TuCaoActivity.class);
        Bundle mBundle = new Bundle();
        intent.putExtra("draftId", draft.getDraftId());
        intent.putExtra("caobarId", draft.getCaobarId());
        intent.putExtra("caobarName", draft.getCaobarName());
        intent.putExtra("caobarIcon", draft.getCaobarIcon());
        mBundle.putBoolean("isDraft", true);
        mBundle.putString("content", draft.getContent());
        mBundle.putString("gif", draft.getGifPath());
        mBundle.putString("pic", draft.getPicturePath());
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Reopens a reply draft on the detail screen. It builds a minimal TucaoModel with only the
     * tucao and caobar ids and passes it as the serializable TucaoDetail extra. The reply fields
     * from the draft (toNick, toAccountId, parentId, type) are added alongside it.
     */
    private void startTucaoDetail(DraftDBEntity draft) {
        Intent intent = new Intent(this, TucaoDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isDraft", true);
        TucaoModel tucaoModel = new TucaoModel();
        tucaoModel.tucaoId = draft.getTucaoId();
        tucaoModel.caobarId = draft.getCaobarId();
        CaoBarModel caoBarModel = new CaoBarModel();
        caoBarModel.caobarId = draft.getCaobarId();
        tucaoModel.caobar = caoBarModel;
        intent.putExtra("draftId", draft.getDraftId());
        mBundle.putString("toNick", draft.getToNick());
        mBundle.putInt("toAccountId", draft.getToAccountId());
        mBundle.putString("content", draft.getContent());
        mBundle.putInt("parentId", draft.getParentId());
        mBundle.putInt("type", draft.getType());
        mBundle.putSerializable("TucaoDetail", tucaoModel);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so that a later send-state update can find this row on screen.
        selectedPosition = position;
        Adapter adapter = parent.getAdapter();
        DraftDBEntity draft = (DraftDBEntity) adapter.getItem(position);
        // Type 1 opens the compose screen and types 2 and 3 open the detail screen; any other type
        // is ignored.
        switch (draft.getType()) {
            case 1:
                startTuCao(draft);
                break;
            case 2:
            case 3:
                startTucaoDetail(draft);
                break;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so that removeSelectedDraft drops this row after a confirmed delete.
        selectedPosition = position;
        Adapter adapter = parent.getAdapter();
        DraftDBEntity draftDBEntity = (DraftDBEntity) adapter.getItem(position);
        showDeleteDialog(R.string.delete_draft, R.string.btn_text_delete, draftDBEntity.getDraftId());
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    /**
     * This and the next two methods are called by the send observer; they post to handler so the
     * view work runs on the UI thread.
     */
    final void onSendSuccess() {
        handler.post(new ShowSendSuccessTask(this));
    }

    final void onSendFailure() {
        handler.post(new ShowSendFailureTask(this));
    }

    final void onSending() {
        handler.post(new ShowSendingTask(this));
    }

    /**
     * rightId is both the right-button label and the action key that handleDialogAction switches
     * on. Only R.string.btn_text_delete and R.string.clear lead to any action. Touching outside
     * does not dismiss the dialog, so it can only be closed by its buttons.
     */
    final void showDeleteDialog(int messageId, int rightId, long draftId) {
        NormalDialog dialog = new NormalDialog(DraftActivity.this, R.style.common_dialog_dim_black);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessageText(getString(messageId));
        dialog.setRightText(getString(rightId));
        dialog.setClickListener(new DraftDeleteDialogListener(this, rightId, draftId));
        dialog.show();
    }

    protected void showEmptyState() {
        extralViewLayout.setLoading(false);
        extralViewLayout.getTextView().setText(getString(R.string.no_draft));
        extralViewLayout.getButton().setVisibility(View.GONE);
    }

    /**
     * The in-memory list changes first and the database second. btn_text_delete removes the one
     * row at selectedPosition plus its database row by draftId. clear empties the list and deletes
     * all of the current user's drafts.
     */
    protected void handleDialogAction(int messageId, long draftId) {
        switch (messageId) {
            case R.string.btn_text_delete:
                removeSelectedDraft();
                DraftDBManager.getInstance(context).deleteByDraftId(draftId);
                break;
            case R.string.clear:
                clearAllDrafts();
                DraftDBManager.getInstance(context).deleteCurrentUserDrafts();
                break;
        }
    }

    final void removeSelectedDraft() {
        List<DraftDBEntity> drafts = draftAdapter.getDrafts();
        // Subtracts the header rows to turn the raw position into an adapter index; with one
        // header view, position 3 removes index 2.
        drafts.remove(selectedPosition - listView.getHeaderViewsCount());
        // When the last draft is removed, the list is hidden and the empty message is shown.
        // Otherwise the shortened list is handed back to setDrafts.
        if (drafts.size() == 0) {
            showEmptyState();
            CaobarUtils.hideView(pullToRefreshListView);
        } else {
            draftAdapter.setDrafts(drafts);
        }
    }

    private void clearAllDrafts() {
        // Passes null to the adapter; the database rows are deleted separately by
        // handleDialogAction.
        draftAdapter.setDrafts(null);
        showEmptyState();
        CaobarUtils.hideView(pullToRefreshListView);
    }

}
