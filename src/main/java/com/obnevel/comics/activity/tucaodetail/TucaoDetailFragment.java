/*
 * Shows one tucao with its paged comment list and a reply box. The lifecycle methods read the
 * launch extras into a ReplyState, build the list and input views, and request the first page of
 * 20 comments. Network results arrive through onResponse, which picks a handler by request URL and
 * posts a success or failure task to the handler, so UI changes run on the main thread. ReplyState
 * holds the shared reply target: item clicks, long clicks, draft restore and clearing the text
 * write it, while sending, deleting and reporting read it. Scrolling to the bottom requests the
 * next page while hasMore is set and no load is running.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.tucao.view.ResizeLayout;
import com.obnevel.comics.activity.tucaodetail.adapter.TucaoCommentAdapter;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.caobar.accusation.CaobarAccusationActivity;
import com.obnevel.comics.caobar.emoji.EmojiImageHelper;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.send.SendTucaoController;
import com.obnevel.comics.core.api.ComicTucaoDetailApi;
import com.obnevel.comics.core.api.TucaoCommentApi;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.bean.TucaoModel;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapTucaoComment;
import com.obnevel.comics.core.mapping.MapTucaoDetail;
import com.obnevel.comics.widget.AccusationPopupWindow;
import com.obnevel.comics.widget.LoadingDialog;
import com.obnevel.comics.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 详情页评论列表
 */
public class TucaoDetailFragment extends Fragment implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnRequestListener {

    static final String TAG = TucaoDetailFragment.class.getSimpleName();

    /**
     * Id of the draft this screen was opened from, 0 when there is none. saveDraft hands it to
     * SendTucaoController.onSendSuc after a successful send.
     */
    private long draftId = 0;

    private boolean isEdit;//评论动作
    /**
     * Comes from the extras or is forced on by restoreDraft. When true, a detail response with an
     * empty comment list still counts as success in onDetailResult.
     */
    boolean loadMode;
    private boolean isDraft;
    /**
     * Current reply target plus the tucao, caobar and comment ids used by send, delete and report.
     * It is replaced by a new instance whenever the input is cleared, so read the field afresh
     * rather than keeping a reference.
     */
    ReplyState replyState;
    TucaoModel tucao;
    TucaoCommentAdapter adapter;
    /**
     * Backing list shared with the adapter. Adapter row 0 is not a comment, so row n shows
     * comments.get(n - 1).
     */
    List<TucaoComment> comments = new ArrayList<TucaoComment>();

    /**
     * Page index for requestTucaoInfo. It starts at 1 and onScroll raises it by one for each
     * load-more request.
     */
    int page = 1;

    private ProgressBar footerProgress;
    private TextView footerPrompt;

    /**
     * Created in initControllers during onCreateView, so it is bound to the main thread. Every
     * network result is posted through it.
     */
    Handler handler;

    private TucaoController.UIObserver uiObserver;

    ListView listView;
    View footerView;
    private TextView sendButton;
    EditText contentEdit;
    ImageView gifButton;

    private ResizeLayout resizeLayout;
    FrameLayout gifLayout;

    /**
     * Adapter position of the last long press, including rows that onItemLongClick then ignores.
     */
    int longClickPosition;
    private AccusationPopupWindow popupMenu;

    boolean flag = false;
    /**
     * Text put into the input when replying to a comment, the "回复 " literal followed by the nick
     * and a colon. isInputEmpty strips it so a bare prefix cannot be sent.
     */
    String replyPrefix;
    /**
     * Set and cleared inside CommentSuccessTask around the post-send update.
     */
    boolean isSending = false;

    /**
     * hasMore chooses the footer text and allows further paging.
     */
    boolean hasMore = false;
    /**
     * Blocks a second page request while one is already running.
     */
    boolean isLoadingMore = false;
    int tempIndex;
    /**
     * 发送失败的文字message
     */
    String errorMessage;
    /**
     * 发送表情的时候表情对应的文字描述
     */
    private String emojiCode;

    private ComicTucaoDetailApi detailApi;
    TucaoCommentApi commentApi;

    private LoadingDialog loadingDialog;

    /**
     * Registers the API clients and observer, then builds the views. readArguments has already run
     * in onCreate, so restoreDraftText can read replyState and isDraft here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comics_tucaodetail_fragment, null);

        initControllers();
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "-------onViewCreated-------");

        // Without extras the activity is finishing and there is nothing to load.
        if (replyState == null) {
            return;
        }
        // First page of 20 comments; later pages come from onScroll with the same page size.
        detailApi.requestTucaoInfo(replyState.tucaoId, page, 20);

        // isEdit comes from the launch extras and opens the screen with the input already focused.
        if (isEdit) {
            contentEdit.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView so that tucao, replyState and the draft fields are ready when
        // the views are built.
        readArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        // Page name for the analytics session; onPause ends the same page.
        MobclickAgent.onPageStart("吐槽详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "onResume");
        MobclickAgent.onPageEnd("吐槽详情");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initControllers, so emoji selections stop reaching this
        // fragment once it is destroyed.
        TucaoController.getInstance().deleteObserver(uiObserver);
    }

    /**
     * Reads the tucao and flags from the hosting activity's intent extras, not from fragment
     * arguments. With no extras it finishes the activity and leaves replyState null, which
     * onViewCreated checks.
     */
    private void readArguments() {
        Bundle arguments = getActivity().getIntent().getExtras();

        if (arguments == null) {
            getActivity().finish();
        } else {
            tucao = (TucaoModel) arguments.getSerializable("TucaoDetail");
            // replyState must exist before restoreDraft runs, because the draft writes into it.
            replyState = new ReplyState(this);
            replyState.tucaoId = tucao.tucaoId;
            replyState.caobarId = tucao.caobar.caobarId;

            Log.i(TAG, "tucaoId = " + replyState.tucaoId);
            Log.i(TAG, "caobarId = " + replyState.caobarId);

            isEdit = arguments.getBoolean("isEdit", false);
            loadMode = arguments.getBoolean("loadmode", false);
            isDraft = arguments.getBoolean("isDraft", false);
            if (isDraft) restoreDraft(arguments);
        }
    }

    /**
     * Builds the footer, input row, emoji panel and list. gifButton's tag records whether the
     * emoji panel is open and starts as false for toggleEmojiPanel.
     */
    private void initViews(View view) {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.tucaodetail_listview_footerview, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.tucaodetail_progress);
        footerPrompt = (TextView) footerView.findViewById(R.id.tucaodetail_prompt_tv);

        gifButton = (ImageView)view.findViewById(R.id.tucaodetail_edit_gif);
        gifButton.setOnClickListener(this);
        gifButton.setTag(false);

        contentEdit = (EditText)view.findViewById(R.id.tucaodetail_edit_content);
        contentEdit.addTextChangedListener(this);
        contentEdit.setOnTouchListener(new EditTouchListener(this));

        sendButton = (TextView)view.findViewById(R.id.tucaodetail_edit_send);
        // Send stays disabled until onTextChanged sees input.
        sendButton.setClickable(false);
        sendButton.setOnClickListener(this);

        initGifLayout(view);

        listView = (ListView) view.findViewById(R.id.tucaodetail_listview);

        // The adapter shares the comments list, so edits to it appear after notifyDataSetChanged.
        adapter = new TucaoCommentAdapter(getActivity(), comments, tucao);
        // The footer is added before setAdapter. updateFooter later removes and re-adds it.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setFastScrollEnabled(false);

        // Must come last because it writes into contentEdit.
        restoreDraftText();
    }

    /**
     * Loads a saved draft's text and id. Type 3 marks a reply, the same type sendTucao assigns,
     * and for it the target nick, account and parent comment are restored too. loadMode is forced
     * on so an empty first page still renders.
     */
    private void restoreDraft(Bundle args) {
        loadMode = true;
        replyState.content = args.getString("content");
        draftId = args.getLong("draftId", 0);
        int type = args.getInt("type", 0);
        if (type == 3) {
            replyState.toNick = args.getString("toNick");
            replyState.toAccountId = args.getInt("toAccountId", 0);
            replyState.parentId = args.getInt("parentId", 0);
        }
    }

    /**
     * Inserts the draft at the cursor as an emoji-aware span. Reply drafts, those with a non-zero
     * parentId, get the "回复 " prefix and the target nick ahead of the saved content.
     */
    private void restoreDraftText() {
        if (isDraft) {
            contentEdit.requestFocus();
            int index = contentEdit.getSelectionStart();
            if (replyState.parentId != 0) {
                String inputString = "回复 " + replyState.toNick + ":" + replyState.content;
                CharSequence commentSpan = EmojiSpanHelper.buildCommentSpan(null, null, inputString, 0, getActivity());
                contentEdit.getText().insert(index, commentSpan);
            } else {
                CharSequence commentSpan = EmojiSpanHelper.buildCommentSpan(null, null, replyState.content, 0, getActivity());
                contentEdit.getText().insert(index, commentSpan);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * start + count is 0 only when the change leaves nothing before its end. Typing the first
     * character gives 0 + 1 = 1 and enables send. setText("") on non-empty text gives 0 + 0 with
     * an empty box, which greys out send and swaps in a new ReplyState, dropping any reply target.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (start + count > 0) {
            sendButton.setTextColor(CaobarUtils.getColor(R.color.color_519f36));
            sendButton.setClickable(true);
        }
        if ((start + count) == 0 && TextUtils.isEmpty(contentEdit.getText().toString())) {
            sendButton.setTextColor(CaobarUtils.getColor(R.color.color_d0d0d0));
            sendButton.setClickable(false);
            replyState = new ReplyState(this);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accusation_btn:
                // The popup button's tag holds ACTION_REPORT or ACTION_DELETE, set in showPopup.
                handlePopupAction((Integer) v.getTag());
                break;
            case R.id.tucaodetail_edit_send:
                sendComment();
                break;
            case R.id.tucaodetail_edit_gif:
                toggleEmojiPanel(v);
                break;
            default:
                break;
        }
    }

    /**
     * Called by TucaoDetailObserver. The "emoji_delete" code removes the single character before
     * the cursor and does nothing at position 0. Any other code is inserted at the cursor as HTML
     * rendered with emoji images.
     */
    protected void onEmojiSelected(PhotoModel photoModel) {
        emojiCode = photoModel.emoji;
        int index = contentEdit.getSelectionStart();
        if ("emoji_delete".equals(emojiCode)) {
            if (index > 0)
                contentEdit.getEditableText().delete(index - 1, index);
        } else {
            contentEdit.getText().insert(index, Html.fromHtml(EmojiImageHelper.toHtml(emojiCode), EmojiImageHelper.createImageGetter(getActivity()), null));
        }
    }

    /**
     * Counts as empty when the trimmed text is blank after replyPrefix is removed. With
     * replyPrefix "回复 X:", the text "回复 X:  " trims to the prefix, becomes "" and counts as empty.
     */
    protected boolean isInputEmpty() {
        String content = contentEdit.getText().toString();
        content = content.trim();
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(replyPrefix) && content.contains(replyPrefix)) {
                content = content.replace(replyPrefix, "");
            }
            return TextUtils.isEmpty(content.trim());
        } else {
            return true;
        }
    }

    /**
     * Fills missing ids from the shown tucao, taking caobarId from tucao.caobarId. A target
     * account is cleared first when both the tucao and caobar ids are unset.
     */
    protected void fillReplyDefaults() {
        if (replyState.toAccountId != 0 && replyState.tucaoId == 0 && replyState.caobarId == 0)
            replyState.toAccountId = 0;
        if (replyState.tucaoId == 0)
            replyState.tucaoId = tucao.tucaoId;
        if (replyState.caobarId == 0)
            replyState.caobarId = tucao.caobarId;
    }

    /**
     * Puts the ids back after replyState has been replaced. caobarId comes from tucao.caobar and
     * is left unchanged when that is null.
     */
    protected void fillTucaoIds() {
        replyState.tucaoId = tucao.tucaoId;
        if (tucao.caobar != null) {
            replyState.caobarId = tucao.caobar.caobarId;
        }

    }

    /**
     * setText("") runs only for non-empty text and fires onTextChanged, which then replaces
     * replyState. Callers that need the ids afterwards call fillTucaoIds.
     */
    protected void resetInput() {
        //隐藏表情窗口
        CaobarUtils.hideView(gifLayout);
        //重置文本输入框状态
        replyState.toNick = null;
        replyState.content = null;
        replyState.sticker = null;
        replyState.toAccountId = 0;
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            contentEdit.setText("");
        }
        contentEdit.clearFocus();
    }

    /**
     * Reached through SaveDraftTask after a failed send. It builds a TucaoSendInfo from replyState
     * and passes it to SendTucaoController.onSendFail. Type 2 is a direct comment with no parent
     * and no target account; type 3 is a reply that carries parentId, which restoreDraft reads
     * back. toNick falls back to the tucao author's nick.
     */
    protected void sendTucao() {
        SendTucaoController controller = new SendTucaoController(getActivity());
        TucaoSendInfo sendTucaoInfo = new TucaoSendInfo();
        sendTucaoInfo.content = replyState.content;
        if (replyState.toAccountId != 0) {
            sendTucaoInfo.toaccountId = replyState.toAccountId;
        }
        if (TextUtils.isEmpty(replyState.toNick)) {
            sendTucaoInfo.toNick = tucao.nick;
        } else {
            sendTucaoInfo.toNick = replyState.toNick;
        }
        if (replyState.parentId == 0 && replyState.toAccountId == 0) {
            sendTucaoInfo.type = 2;
        } else {
            sendTucaoInfo.type = 3;
            sendTucaoInfo.parentId = replyState.parentId;
        }
        sendTucaoInfo.tucaoId = replyState.tucaoId;
        sendTucaoInfo.caobarId = replyState.caobarId;
        controller.onSendFail(sendTucaoInfo);
    }

    /**
     * Acts only when the screen was opened from a draft, passing draftId to
     * SendTucaoController.onSendSuc after a successful send.
     */
    protected void saveDraft() {
        if (isDraft) {
            SendTucaoController controller = new SendTucaoController(getActivity());
            TucaoSendInfo sendTucaoInfo = new TucaoSendInfo();
            sendTucaoInfo.draftId = draftId;
            controller.onSendSuc(sendTucaoInfo);
        }
    }

    /**
     * The handler must exist before any request is made, because every result handler posts
     * through it. The observer added here is removed in onDestroy.
     */
    private void initControllers() {
        handler = new Handler();
        detailApi = new ComicTucaoDetailApi(this);
        commentApi = new TucaoCommentApi(this);
        uiObserver = new TucaoDetailObserver(this);
        TucaoController.getInstance().addObserver(uiObserver);
    }

    private void initGifLayout(View view) {
        gifLayout = (FrameLayout) view.findViewById(R.id.tucao_detail_gif_layout);
        // The emoji panel starts hidden; toggleEmojiPanel shows it.
        CaobarUtils.hideView(gifLayout);

        resizeLayout = (ResizeLayout) view.findViewById(R.id.tucaodetail_resizelayout);
        resizeLayout.setOnResizeListener(new ResizeListener(this));
    }

    //合并新加载的评论，去掉已有的重复评论
    List<TucaoComment> mergeComments(List<TucaoComment> current, List<TucaoComment> newComments) {
        // Each incoming comment removes any entry in current with the same commentId, and then all
        // incoming comments are appended. For example, current [1, 2, 3] with new [3, 4] becomes
        // [1, 2] and then [1, 2, 3, 4]. current is changed in place and returned, and duplicates
        // inside newComments are kept.
        for (TucaoComment comment : newComments) {
            Iterator<TucaoComment> iterator = current.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().commentId == comment.commentId) {
                    iterator.remove();
                }
            }
        }
        current.addAll(newComments);
        return current;
    }

    /**
     * Builds the list entry for a comment just sent from the response's id, state, type and
     * content, plus the signed-in user's id and nick, the current time and the reply target still
     * in replyState. Nothing is added when no user info is available.
     */
    void addLocalComment(TucaoComment comment) {
        TucaoComment item = new TucaoComment();
        UserInfoModel userInfo = UserManager.instance().getUserInfo();
        if (userInfo != null) {
            item.commentId = comment.commentId;
            item.state = comment.state;
            item.type = comment.type;
            item.accountId = userInfo.id;
            item.nick = userInfo.nick;
            item.createDate = CaobarUtils.currentTime();
            item.content = comment.content;
            item.toNick = replyState.toNick;
            item.toaccountId = replyState.toAccountId;
            item.tucaoId = tucao.tucaoId;
            // A sticker is stored as one-element arrays holding its url and its zoom url.
            if (replyState.sticker != null) {
                item.chartlets = new String[]{replyState.sticker.url};
                item.mapChartlets = new String[]{replyState.sticker.zoomUrl};
            }

            comments.add(0, item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page when the last visible row reaches the end of the data. totalItemCount
     * above 1 skips a list that holds only the footer. The last child's bottom must equal the
     * list's bottom, and hasMore must be set with no load running.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 1) {
            if (totalItemCount == (firstVisibleItem + visibleItemCount)) {
                View lastItem = listView.getChildAt(listView.getChildCount() - 1);
                if (lastItem.getBottom() == listView.getBottom() && hasMore && !isLoadingMore) {
                    //开始异步请求更多数据
                    isLoadingMore = true;
                    page++;
                    detailApi.requestTucaoInfo(replyState.tucaoId, page, 20);
                }
            }
        }
    }

    /**
     * Sets the footer's content and then removes and re-adds it. While hasMore is set it shows a
     * spinner and loading text; otherwise it shows the no-more text with no spinner.
     */
    final void updateFooter() {
        if (listView.getFooterViewsCount() > 0)
            listView.removeFooterView(footerView);
        if (!hasMore) {
            footerProgress.setVisibility(View.GONE);
            footerPrompt.setText(CaobarUtils.getString(R.string.no_more));
        } else {
            footerProgress.setVisibility(View.VISIBLE);
            footerPrompt.setText(CaobarUtils.getString(R.string.loading));
        }
        listView.addFooterView(footerView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips position 0 and the footer at comments.size() + 1. With 3 comments, positions 1 to
        // 3 map to indices 0 to 2 and position 4 is ignored.
        if (position == 0 || position == (comments.size() + 1)) return;
        TucaoComment comment = comments.get(position - 1);
        // Replying to your own comment is refused: the input and reply state are cleared instead.
        if (comment.accountId == PreferenceManager.getUserID()) {
            Toast.makeText(getActivity(), CaobarUtils.getString(R.string.no_reply_yourself_comment), Toast.LENGTH_SHORT).show();
            contentEdit.setText("");
            replyState = new ReplyState(this);
        } else {
            // Another user's comment becomes the reply target, with the cursor placed after the
            // prefix and the keyboard shown.
            replyPrefix = "回复 " + comment.nick + ":";
            replyState.toAccountId = comment.accountId;
            replyState.toNick = comment.nick;
            replyState.parentId = comment.commentId;
            contentEdit.setText(replyPrefix);
            contentEdit.setSelection(replyPrefix.length());
            contentEdit.requestFocus();
            CommonUtils.showSoftInput(getActivity(), contentEdit);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the bounds check, so it also records rows that are then ignored.
        longClickPosition = position;
        if (position == 0 || position == (comments.size() + 1)) return false;
        // The pressed comment's ids and state go into replyState for the popup action to use;
        // returning true consumes the long press.
        TucaoComment info = comments.get(position - 1);
        replyState.tucaoId = info.tucaoId;
        replyState.parentId = info.commentId;
        replyState.toAccountId = info.accountId;
        replyState.state = info.state;
        replyState.caobarId = tucao.caobarId;
        if (UserManager.instance().isCurrentUser(info.accountId)) {
            showPopup(view, ACTION_DELETE);
        } else {
            showPopup(view, ACTION_REPORT);
        }
        return true;
    }

    /**
     * Action codes stored as the popup button's tag and read back in handlePopupAction.
     */
    private static final int ACTION_REPORT = 1;
    private static final int ACTION_DELETE = 2;

    /**
     * Highlights the anchor row while the popup is open. PopupDismissListener receives the anchor
     * when the popup closes.
     */
    private void showPopup(View anchor, int action) {
        popupMenu = new AccusationPopupWindow(getActivity());
        positionPopup(anchor, popupMenu, action);
        Button button = popupMenu.getButton();
        button.setTag(action);
        button.setOnClickListener(TucaoDetailFragment.this);
        anchor.setBackgroundResource(R.color.color_item_click_on);
        popupMenu.setOnDismissListener(new PopupDismissListener(this, anchor));
    }

    private void positionPopup(View anchor, final AccusationPopupWindow popup, int action) {
        // x is two thirds of the free width. A 1080 px screen with a 300 px popup gives (1080 -
        // 300) * 2 / 3 = 520.
        int xPos = (getResources().getDisplayMetrics().widthPixels - popup.getWidth()) * 2 / 3;

        // The negative y offset lifts the drop-down by its own height plus half the row, so its
        // bottom sits at the row's vertical middle.
        int yPos = popup.getHeight() + anchor.getHeight() / 2;
        if (action == ACTION_DELETE) {
            popup.getTextView().setText(CaobarUtils.getString(R.string.btn_text_delete));
        } else if (action == ACTION_REPORT) {
            popup.getTextView().setText(CaobarUtils.getString(R.string.accusation));
        }
        popup.showAsDropDown(anchor, xPos, -yPos);
    }

    /**
     * Deletion asks for confirmation with dialog type 4, used for comments, and reporting opens
     * the accusation screen from replyState. resetInput runs only after either action has read
     * replyState.
     */
    private void handlePopupAction(int action) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        if (ACTION_DELETE == action) {
            String msg = getActivity().getString(R.string.delete_comment_notify);
            showDeleteDialog(msg, 4);
        } else if (ACTION_REPORT == action) {
            openCommentAccusation();
        }

        resetInput();
    }

    /**
     * Success needs a MapTucaoDetail with non-null data and comments, and either at least one
     * comment or loadMode set. A String or null result sets the no-network message. Any other
     * failure keeps the previous errorMessage before DetailFailureTask is posted.
     */
    private void onDetailResult(Object result) {
        if (result instanceof MapTucaoDetail) {
            MapTucaoDetail mapDetail = (MapTucaoDetail) result;
            if (mapDetail.data != null && mapDetail.data.comments != null) {
                if (mapDetail.data.comments.size() > 0 || loadMode) {
                    handler.post(new DetailSuccessTask(TucaoDetailFragment.this, mapDetail));
                    return;
                }
            }
        }
        if (result instanceof String || result == null) {
            errorMessage = CaobarUtils.getString(R.string.no_network);
        }
        handler.post(new DetailFailureTask(TucaoDetailFragment.this));
    }

    /**
     * The sending dialog is dismissed for every result. Success needs ok and non-null data. A
     * failed MapTucaoComment copies its reason into errorMessage, and a String or null result uses
     * the no-network text. Every failure posts SaveDraftTask.
     */
    private void onCommentResult(Object result) {
        dismissSendingDialog();
        if (result instanceof MapTucaoComment) {
            MapTucaoComment mapComment = (MapTucaoComment) result;
            if (mapComment.ok && mapComment.data != null) {
                handler.post(new CommentSuccessTask(TucaoDetailFragment.this, mapComment));
                return;
            } else {
                errorMessage = ((MapBase) result).reason;
            }
        }
        if (result instanceof String || result == null) {
            errorMessage = CaobarUtils.getString(R.string.no_network);
        }
        handler.post(new SaveDraftTask(TucaoDetailFragment.this));
    }

    private void toggleEmojiPanel(View v) {
        // The tag records whether the panel is open. Closing hides the panel and shows the
        // keyboard; opening hides the keyboard first and lets ShowEmojiPanelTask show the panel 50
        // ms later.
        boolean isPanelVisible = (Boolean) v.getTag();
        if (isPanelVisible) {
            v.setTag(!isPanelVisible);
            gifButton.setImageResource(R.drawable.btn_emoji_default);
            CaobarUtils.hideView(gifLayout);
            CommonUtils.showSoftInput(getActivity(), contentEdit);
        } else {
            v.setTag(!isPanelVisible ? true : false);
            gifButton.setImageResource(R.drawable.btn_keyboard_selector);
            CommonUtils.hideSoftInput(getActivity(), contentEdit);
            handler.postDelayed(new ShowEmojiPanelTask(this), 50);
        }
    }

    /**
     * Type 0 finishes the activity. Type 1 needs login and is told apart by its background
     * drawable: the report drawable opens the tucao report screen, and the delete drawable asks
     * for confirmation with dialog type 3, used for the tucao.
     */
    public void onActionBarItemClick(ActionBarView.ActionBarItem item) {
        if (item.type == 0) {
            getActivity().finish();
        } else if (item.type == 1) {
            if (!CaobarUtils.isLoggedIn(getActivity())) {
                Toast.makeText(getActivity(), CaobarUtils.getString(R.string.accusation_no_login), Toast.LENGTH_SHORT).show();
            } else {
                int backgoundId = item.backgoundId;
                if (backgoundId == R.drawable.actionbar_report_selector) {
                    openTucaoAccusation();
                } else if (backgoundId == R.drawable.actionbar_delele_tucao_selector) {
                    String msg = getActivity().getString(R.string.delete_tucao_notify);
                    showDeleteDialog(msg, 3);
                }
            }
        }
    }

    private void openTucaoAccusation() {
        // For state "N" only the no_longer_accusation toast is shown. Otherwise the accusation
        // screen gets the tucao, caobar and author ids with type 3.
        if ("N".equals(tucao.state)) {
            Toast.makeText(getActivity(), CaobarUtils.getString(R.string.no_longer_accusation), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), CaobarAccusationActivity.class);
            intent.putExtra("tucaoId", tucao.tucaoId);
            intent.putExtra("caobarId", tucao.caobarId);
            intent.putExtra("toaccountId", tucao.accountId);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }

    private void openCommentAccusation() {
        // Same check for a comment, using the ids and state that onItemLongClick copied into
        // replyState, with type 4.
        if ("N".equals(replyState.state)) {
            Toast.makeText(getActivity(), CaobarUtils.getString(R.string.no_longer_accusation), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), CaobarAccusationActivity.class);
            intent.putExtra("commentId", replyState.parentId);
            intent.putExtra("type", 4);//评论类型
            intent.putExtra("caobarId", replyState.caobarId);
            intent.putExtra("toaccountId", replyState.toAccountId);
            startActivity(intent);
        }
    }

    /**
     * Requires login and non-empty input. SendTucaoTask runs on a new thread, and the sending
     * dialog stays up until onCommentResult dismisses it.
     */
    private void sendComment() {
        if (!CaobarUtils.isLoggedIn(getActivity())) {
            Toast.makeText(getActivity(), CaobarUtils.getString(R.string.tucao_no_login), Toast.LENGTH_SHORT).show();
        } else {
            if (isInputEmpty()) {
                Toast.makeText(getActivity(), CaobarUtils.getString(R.string.not_send_space), Toast.LENGTH_SHORT).show();
            } else {
                showSendingDialog();
                new Thread(new SendTucaoTask(this)).start();
            }
        }
    }

    private void showSendingDialog() {
        // The dialog is created once, reused for later sends, and cannot be cancelled by the user.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.common_dialog_dim);
            loadingDialog.setMessage(getActivity().getString(R.string.tucao_sending));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    private void dismissSendingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void showDeleteDialog(String message, int type) {
        NormalDialog normalDialog = new NormalDialog(getActivity(), R.style.common_dialog_dim_black);
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.setMessageText(message);
        normalDialog.setRightText(CaobarUtils.getString(R.string.btn_text_delete));
        // type reaches AccusationDialogListener: 3 deletes the tucao, 4 a comment.
        normalDialog.setClickListener(new AccusationDialogListener(this, type));
        normalDialog.show();
    }

    @Override
    public void onResponse(String url, int reqId, Object response, int arg2, Request request, Map<String, String> arg5) {
        // Picks the result handler by the request URL; responses for any other URL are ignored.
        if (url.equals("http://api.example/manhuaserver/app/caobar/getTucaoInfo")) {
            onDetailResult(response);
        } else if (url.equals("http://api.example/manhuaserver/app/caobar/comment")) {
            onCommentResult(response);
        } else if ("http://api.example/manhuaserver/app/caobar/deleteTucao".equals(url)) {
            onDeleteTucaoResult(response);
        } else if ("http://api.example/manhuaserver/app/caobar/deleteComment".equals(url)) {
            onDeleteCommentResult(response);
        }
    }

    private void onDeleteTucaoResult(Object result) {
        // Only a MapBase with ok set counts as success; anything else, null included, posts the
        // failure task.
        if (result instanceof MapBase) {
            MapBase mapBase = (MapBase) result;
            if (mapBase.ok) {
                handler.post(new DeleteTucaoSuccessTask(this));
                return;
            }
        }
        handler.post(new DeleteTucaoFailureTask(this));
    }

    private void onDeleteCommentResult(Object result) {
        // Same rule as onDeleteTucaoResult, applied to comment deletion.
        if (result instanceof MapBase) {
            if (((MapBase) result).ok) {
                handler.post(new DeleteCommentSuccessTask(this));
                return;
            }
        }
        handler.post(new DeleteCommentFailureTask(this));
    }

}
