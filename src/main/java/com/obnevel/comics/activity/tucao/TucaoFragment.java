/*
 * Runs the screen for writing a post: a text box with a 140-word counter, five tab icons that
 * switch between the soft keyboard and the camera, album, gif and emoji panels, and a publish
 * button in the action bar. Attached pictures, the chosen gif and the picked emoji all live in the
 * shared PhotoModel of the TucaoController singleton. This fragment writes to that model, reads it
 * on send, and hears about changes through an observer that is added in onCreateView and removed
 * in onDestroy. onCreate reads the target id, icon, name and draft flag from the activity intent
 * before any view exists, and onViewCreated then refills the text, gif and pictures when a draft
 * is opened. send checks the input, copies the model into a TucaoSendInfo, hands it to the send
 * controller and closes the activity.
 */
package com.obnevel.comics.activity.tucao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.ResUtils;
import com.obnevel.comics.activity.tucao.view.CalculateLayout;
import com.obnevel.comics.activity.tucao.view.ResizeLayout;
import com.obnevel.comics.activity.tucaodetail.TucaoDetailEmojiFragment;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.caobar.emoji.EmojiDataLoader;
import com.obnevel.comics.caobar.emoji.EmojiImageHelper;
import com.obnevel.comics.caobar.emoji.EmojiSpanHelper;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.GifLoadTask;
import com.obnevel.comics.caobar.tucao.image.TucaoSendManager;
import com.obnevel.comics.caobar.tucao.send.SendTucaoController;
import com.obnevel.comics.core.api.TucaoPublishApi;
import com.obnevel.comics.core.bean.PhotoModel;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.core.controller.TucaoUpdateController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also serves as the text watcher for the editor, the click listener for the five tab icons and
 * the gif delete view, and the action bar listener.
 */
public class TucaoFragment extends Fragment implements TextWatcher, View.OnClickListener, OnActionBarClickListener {
    static final String logTag = TucaoFragment.class.getSimpleName();
    private ImageView cameraIv, albumIv, keyboardIv, gifPictureIv, emojiIv;
    private String caobarName;
    private TextView wordCount;
    FrameLayout picLayout;
    private CalculateLayout calculateView;
    private RelativeLayout imageClickLayout;
    private ResizeLayout bottomLayout;
    private View contentView, editGifPanel, gifDeleteView;
    private GifImageView gifView;

    EditText contentEdit;
    private TucaoCameraFragment cameraFragment;
    private TucaoGifFragment gifFragment;
    private TucaoDetailEmojiFragment emojiFragment;
    Activity activity;
    /**
     * Zero means no draft. onViewCreated sets it from the draftId extra, and send copies it into
     * every TucaoSendInfo.
     */
    private long draftId = 0;
    /**
     * GBK byte length of the current text, recomputed on every text change.
     */
    private int textByteCount, caobarId;
    private String caobarIcon;
    private boolean isDraft;

    private TucaoPublishApi publishApi;
    private SendTucaoController publisher;

    // tabs: 0 camera, 1 album, 2 gif, 3 keyboard, 4 emoji
    int currentTab = 3;

    boolean autoFocus = true;
    int initialTab = 0;
    int pendingState;

    Handler handler = new TucaoFragmentHandler(this);

    /**
     * Splits a comma-separated path string into PictureInfo entries, each marked handled so that
     * arePicturesLoaded treats draft pictures as ready. For example, "a.jpg,b.jpg" gives two
     * entries and "a.jpg" gives one. A string without a comma always becomes one entry, even when
     * it is empty. A lone "," splits to an empty array, so it gives an empty list. picString must
     * not be null.
     */
    private List<PictureInfo> parsePictures(String picString) {
        List<PictureInfo> pictures = new ArrayList<PictureInfo>();
        if (picString.contains(",")) {
            String[] imgUrls = picString.split(",");
            int length = imgUrls.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    PictureInfo picture = new PictureInfo();
                    picture.picture = imgUrls[i];
                    picture.isHandled = true;
                    pictures.add(picture);
                }
            }
        } else {
            PictureInfo picture = new PictureInfo();
            picture.picture = picString;
            picture.isHandled = true;
            pictures.add(picture);
        }
        return pictures;
    }

    /**
     * Builds a new list of the same class holding clones of each entry, so the send info does not
     * share entries with the model. Returns null for a null or empty list, and also when the list
     * class cannot be created reflectively. The callers treat null as "no items".
     */
    private List<PictureInfo> copyList(List<PictureInfo> list) {
        List<PictureInfo> newList = null;
        if (list != null && list.size() > 0) {
            try {
                newList = (List<PictureInfo>) list.getClass().newInstance();
                for (int i = 0; i < list.size(); i++) {
                    PictureInfo clone = list.get(i).clone();
                    newList.add(clone);
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return newList;
    }

    /**
     * The order matters here. contentEdit must be found before initEditText, and calculateView
     * before initResizeListener. switchTab(3) runs last, so the screen opens on the keyboard tab
     * with the picture panel hidden and currentTab set to 3.
     */
    private void initViews(View v) {
        initActionBar(v);
        cameraIv = (ImageView) v.findViewById(R.id.tucao_camera_iv);
        albumIv = (ImageView) v.findViewById(R.id.tucao_album_iv);
        gifPictureIv = (ImageView) v.findViewById(R.id.tucao_gif_picture_iv);
        keyboardIv = (ImageView) v.findViewById(R.id.tucao_keyboard_iv);
        emojiIv = (ImageView) v.findViewById(R.id.tucao_emoji_iv);
        cameraIv.setOnClickListener(this);
        albumIv.setOnClickListener(this);
        gifPictureIv.setOnClickListener(this);
        keyboardIv.setOnClickListener(this);
        emojiIv.setOnClickListener(this);
        contentEdit = (EditText) v.findViewById(R.id.tucao_edit_tucaotext_ed);
        initEditText();
        wordCount = (TextView) v.findViewById(R.id.tucao_word_count_tv);
        picLayout = (FrameLayout) v.findViewById(R.id.tucao_pic_layout);
        imageClickLayout = (RelativeLayout) v.findViewById(R.id.tucao_image_click_layout);
        bottomLayout = (ResizeLayout) v.findViewById(R.id.tucao_bottom_layout);
        calculateView = (CalculateLayout) v.findViewById(R.id.tucao_calculate_view);
        contentView = v.findViewById(R.id.tucao_content);
        editGifPanel = v.findViewById(R.id.tucao_edit_gif_p);
        gifDeleteView = v.findViewById(R.id.tucao_gif_delete_view);
        gifDeleteView.setOnClickListener(this);
        gifView = (GifImageView) v.findViewById(R.id.tucao_gif_view);
        initResizeListener();
        switchTab(3);
    }

    static void access$2700(TucaoFragment fragment, String s) {
        fragment.showGif(s);
    }

    /**
     * Stores the state in the update controller's shared model and then starts the update.
     * access$3600 calls it with a fragment and a state.
     */
    private void setUpdateState(int state) {
        TucaoUpdateController.getInstance().getUpdateModel().isUpdate = state;
        TucaoUpdateController.getInstance().startUpdate();
    }

    /**
     * The left item is the back button and the right item is publish. Clicks on either go to
     * onActionBarTouchEvent, where type 0 is left and type 1 is right.
     */
    private void initActionBar(View v) {
        ActionBarView actionBarView = (ActionBarView) v.findViewById(R.id.tucao_actionbar);
        final ActionBarConfig config = ActionBarView.getDefaultBarConfig();
        config.leftConfig.text = ComicsApplication.getAppContext().getResources().getString(R.string.tu_one_cao);
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        config.rightConfig.text = ComicsApplication.getAppContext().getResources().getString(R.string.tucao_publish);
        config.rightConfig.visibility = View.VISIBLE;
        actionBarView.loadConfig(config);
        actionBarView.setOnActionBarClickListener(this);
    }

    static void access$3600(TucaoFragment fragment, int i) {
        fragment.setUpdateState(i);
    }

    /**
     * Clears the old preview before GifLoadTask loads the file at localPath. It then makes this
     * path the only selected gif: an existing list is cleared and reused, and a null list is
     * created. Finally it shows the gif panel. send later copies model.selectedGif, so this entry
     * is what gets posted.
     */
    private void showGif(String localPath) {
        gifView.setBackground(null);
        gifView.setImageBitmap(null);
        GifLoadTask loadTask = new GifLoadTask(gifView, null);
        loadTask.load(localPath);
        PhotoModel model = TucaoController.getInstance().getPhotoModel();
        if (model.selectedGif != null) {
            model.selectedGif.clear();
        } else {
            model.selectedGif = new ArrayList<PictureInfo>();
        }
        PictureInfo picture = new PictureInfo();
        picture.picture = localPath;
        model.selectedGif.add(picture);
        editGifPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from onCreate, before any view exists. When extras are missing, caobarId falls back to
     * -1, isDraft falls back to false, and the string fields stay null.
     */
    private void readIntentExtras() {
        try {
            caobarId = getActivity().getIntent().getIntExtra("caobarId", -1);
            caobarIcon = getActivity().getIntent().getStringExtra("caobarIcon");
            caobarName = getActivity().getIntent().getStringExtra("caobarName");
            isDraft = getActivity().getIntent().getBooleanExtra("isDraft", false);
        } catch (NullPointerException e) {
            android.util.Log.d(logTag, "getIntentExtra is null");
            getActivity().finish();
        }
    }

    /**
     * Gives exactly one of the five icons its pressed image, using the tab numbers listed above
     * currentTab. An index outside 0 to 4 leaves every icon unchanged.
     */
    private void updateTabIcons(int tabIndex) {
        switch (tabIndex) {
            case 1:
                cameraIv.setImageResource(R.drawable.btn_camera_default);
                albumIv.setImageResource(R.drawable.btn_album_press);
                gifPictureIv.setImageResource(R.drawable.btn_gif_default);
                keyboardIv.setImageResource(R.drawable.btn_keyboard_default);
                emojiIv.setImageResource(R.drawable.btn_emoji_default);
                break;
            case 0:
                cameraIv.setImageResource(R.drawable.btn_camera_press);
                albumIv.setImageResource(R.drawable.btn_album_default);
                gifPictureIv.setImageResource(R.drawable.btn_gif_default);
                keyboardIv.setImageResource(R.drawable.btn_keyboard_default);
                emojiIv.setImageResource(R.drawable.btn_emoji_default);
                break;
            case 4:
                cameraIv.setImageResource(R.drawable.btn_camera_default);
                albumIv.setImageResource(R.drawable.btn_album_default);
                gifPictureIv.setImageResource(R.drawable.btn_gif_default);
                keyboardIv.setImageResource(R.drawable.btn_keyboard_default);
                emojiIv.setImageResource(R.drawable.btn_emoji_press);
                break;
            case 2:
                cameraIv.setImageResource(R.drawable.btn_camera_default);
                albumIv.setImageResource(R.drawable.btn_album_default);
                gifPictureIv.setImageResource(R.drawable.btn_gif_press);
                keyboardIv.setImageResource(R.drawable.btn_keyboard_default);
                emojiIv.setImageResource(R.drawable.btn_emoji_default);
                break;
            case 3:
                cameraIv.setImageResource(R.drawable.btn_camera_default);
                albumIv.setImageResource(R.drawable.btn_album_default);
                gifPictureIv.setImageResource(R.drawable.btn_gif_default);
                keyboardIv.setImageResource(R.drawable.btn_keyboard_press);
                emojiIv.setImageResource(R.drawable.btn_emoji_default);
                break;
        }
    }

    private void registerObserver() {
        TucaoController.getInstance().addObserver(observer);
    }

    /**
     * Tab 3 (keyboard) hides the picture panel and raises the soft keyboard. Any other tab hides
     * the keyboard only when leaving tab 3, posts TabSwitchRunnable to run 100 ms later, and shows
     * the matching panel straight away. currentTab is changed only after showFragment, because
     * showFragment reads the previous tab to skip re-showing the camera fragment on a move between
     * camera and album. For example, going from 0 to 1 leaves it as it is.
     */
    private void switchTab(int tabIndex) {
        updateTabIcons(tabIndex);
        if (tabIndex == 3) {
            hidePicLayout();
            CommonUtils.showSoftInput(getActivity(), contentEdit);
            currentTab = tabIndex;
        } else {
            if (currentTab == 3) {
                CommonUtils.hideSoftInput(getActivity(), contentEdit);
            }
            new Handler().postDelayed(new TabSwitchRunnable(this), 100);
            showFragment(tabIndex);
            currentTab = tabIndex;
        }
    }

    /**
     * The same instance is passed to addObserver and to deleteObserver, so the removal in
     * onDestroy matches the registration.
     */
    private Observer observer = new TucaoPhotoObserver(this);

    private void unregisterObserver() {
        TucaoController.getInstance().deleteObserver(observer);
    }

    private void initResizeListener() {
        calculateView.setOnResizeListener(new TucaoResizeListener(this));
    }

    /**
     * setFilters replaces every filter already on the edit text, including any length limit from
     * the layout, with the single TucaoInputFilter. Text typed or inserted by insertEmoji passes
     * through it.
     */
    private void initEditText() {
        contentEdit.addTextChangedListener(this);
        InputFilter emojiFilter = new TucaoInputFilter(this);
        contentEdit.setFilters(new InputFilter[] {
            emojiFilter
        });
    }

    /**
     * Clears the shared controller data first, so a draft loaded later in onViewCreated goes into
     * an empty model. The publisher is bound to the host activity that send later finishes.
     */
    private void initPublish() {
        TucaoController.getInstance().clearAllData();
        publishApi = new TucaoPublishApi(new TucaoPublishCallback(this));
        publisher = new SendTucaoController(activity);
    }

    final void showPicLayout() {
        if (picLayout.getVisibility() != View.VISIBLE) {
            picLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
     */
    final void hidePicLayout() {
        if (picLayout.getVisibility() != View.GONE) {
            picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in a fixed order: network, then all pictures handled, then something to send.
     * The first failure shows a toast and returns without sending. On success, the gif and picture
     * lists are copied, and the emoji spans are turned back into text and encoded. The info then
     * goes both to TucaoSendManager's observers and to the publisher before the activity finishes.
     * onDestroy then clears the shared model.
     */
    private void send() {
        if (!checkNetwork()) {
            Toast.makeText(activity, getString(R.string.network_unavalible), Toast.LENGTH_LONG).show();
            return;
        } else if (!arePicturesLoaded()) {
            Toast.makeText(activity, R.string.loading, Toast.LENGTH_SHORT).show();
            return;
        } else if (isContentEmpty()) {
            Toast.makeText(activity, getString(R.string.tucao_no_content), Toast.LENGTH_SHORT).show();
            return;
        }
        PhotoModel model = TucaoController.getInstance().getPhotoModel();
        TucaoSendInfo sendInfo = new TucaoSendInfo();
        sendInfo.draftId = draftId;
        sendInfo.caobarId = caobarId;
        sendInfo.caobarIcon = caobarIcon;
        sendInfo.caobarName = caobarName;
        sendInfo.createTime = System.currentTimeMillis();
        sendInfo.giflist = copyList(model.selectedGif);
        sendInfo.picturelist = copyList(model.picture);
        String text = EmojiSpanHelper.spansToText(contentEdit.getEditableText(), activity);
        sendInfo.content = EmojiDataLoader.getInstance(getActivity()).encode(text);
        sendInfo.type = 1;
        TucaoSendManager.getInstance().notifyObservers(sendInfo);
        publisher.send(sendInfo);
        activity.finish();
    }

    private boolean checkNetwork() {
        return NetWorkUtils.isNetworkAvailable(activity);
    }

    /**
     * Returns true only when the trimmed text is empty and there is no picture and no gif. Any one
     * of these is enough to send. For example, whitespace plus one gif counts as not empty.
     */
    private boolean isContentEmpty() {
        PhotoModel model = TucaoController.getInstance().getPhotoModel();
        return (TextUtils.isEmpty(contentEdit.getText().toString().trim())
            && (model.picture == null || model.picture.size() == 0) && (model.selectedGif == null || model.selectedGif.size() == 0));
    }

    /**
     * Returns false as soon as one non-null picture has isHandled unset. A null model, a null list
     * or null entries all count as loaded.
     */
    private boolean arePicturesLoaded() {
        PhotoModel photoModel = TucaoController.getInstance().getPhotoModel();
        if (null != photoModel && null != photoModel.picture) {
            for (PictureInfo pic : photoModel.picture) {
                if (pic != null) {
                    if (!pic.isHandled) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sets selectedGif to null rather than emptying it. isContentEmpty and copyList both treat
     * null as "no gif", and showGif creates a new list on its next call.
     */
    private void clearGif() {
        editGifPanel.setVisibility(View.GONE);
        gifView.setBackground(null);
        gifView.setImageBitmap(null);
        TucaoController.getInstance().getPhotoModel().selectedGif = null;
    }

    /**
     * Looks up the three panels by id in the host's support fragment manager, so activity must be
     * a TuCaoActivity. A panel that is not found stays null, is looked up again on the next call,
     * and is skipped by showFragment.
     */
    public void findFragments() {
        if (cameraFragment == null) {
            cameraFragment =
                (TucaoCameraFragment) ((TuCaoActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tucao_camera_fragment);
        }
        if (gifFragment == null) {
            gifFragment = (TucaoGifFragment) ((TuCaoActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tucao_gifpicture_fragment);
        }
        if (emojiFragment == null) {
            emojiFragment = (TucaoDetailEmojiFragment) ((TuCaoActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tucao_emoji_fragment);
        }
    }

    /**
     * Camera (0) and album (1) share cameraFragment. Each sets the model type to 1 or 2 and
     * notifies the controller, then shows the fragment unless the previous tab was the other one
     * of that pair. Gif (2) and emoji (4) each show their own panel and hide the others. Any other
     * value, including 3, commits an empty transaction.
     */
    public void showFragment(int which) {
        findFragments();
        FragmentTransaction transaction = ((TuCaoActivity) activity).getSupportFragmentManager().beginTransaction();
        switch (which) {
            case 0:
                if (cameraFragment != null) {
                    TucaoController.getInstance().getPhotoModel().type = 1;
                    TucaoController.getInstance().startUpdate();
                    if (currentTab != 1) {
                        transaction.show(cameraFragment);
                    }
                }
                if (gifFragment != null) {
                    transaction.hide(gifFragment);
                }
                if (emojiFragment != null) {
                    transaction.hide(emojiFragment);
                }
                break;
            case 1:
                if (cameraFragment != null) {
                    TucaoController.getInstance().getPhotoModel().type = 2;
                    TucaoController.getInstance().startUpdate();
                    if (currentTab != 0) {
                        transaction.show(cameraFragment);
                    }
                }
                if (gifFragment != null) {
                    transaction.hide(gifFragment);
                }
                if (emojiFragment != null) {
                    transaction.hide(emojiFragment);
                }
                break;
            case 2:
                if (cameraFragment != null) {
                    transaction.hide(cameraFragment);
                }
                if (gifFragment != null) {
                    TucaoController.getInstance().getPhotoModel();
                    transaction.show(gifFragment);
                }
                if (emojiFragment != null) {
                    transaction.hide(emojiFragment);
                }
                break;
            case 4:
                if (emojiFragment != null) {
                    transaction.show(emojiFragment);
                }
                if (cameraFragment != null) {
                    transaction.hide(cameraFragment);
                }
                if (gifFragment != null) {
                    transaction.hide(gifFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Override
    public void afterTextChanged(Editable s) {
        android.util.Log.i(logTag, "afterTextChanged");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        android.util.Log.i(logTag, "beforeTextChanged");
    }

    /**
     * Reads the picked emoji from the model. The "emoji_delete" marker removes the one character
     * before the cursor, and does nothing at position 0. Any other value is converted to HTML with
     * an image getter and inserted at the cursor as a span, which triggers onTextChanged.
     */
    protected void insertEmoji(PhotoModel model) {
        String emojiText = model.emoji;
        int curPosition = contentEdit.getSelectionStart();
        if ("emoji_delete".equals(emojiText)) {
            if (curPosition > 0) {
                contentEdit.getEditableText().delete(curPosition - 1, curPosition);
            }
        } else {
            emojiText = EmojiImageHelper.toHtml(emojiText);
            contentEdit.getText().insert(curPosition, Html.fromHtml(emojiText, EmojiImageHelper.getImageGetter(getActivity()), null));
        }
    }

    /**
     * Back hides the keyboard before finishing the activity. Publish runs send, which finishes the
     * activity only when every check passes. Both cases return false.
     */
    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        switch (item.type) {
            case 0: // left button
                CommonUtils.hideSoftInput(getActivity(), contentEdit);
                getActivity().finish();
                break;
            case 1: // right button
                send();
                break;
        }
        return false;
    }

    /**
     * Every tab except the keyboard hides the soft keyboard before switching. The gif delete view
     * clears the selected gif without changing the tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tucao_camera_iv:
                CommonUtils.hideSoftInput(getActivity(), contentEdit);
                switchTab(0);
                break;
            case R.id.tucao_album_iv:
                CommonUtils.hideSoftInput(getActivity(), contentEdit);
                switchTab(1);
                break;
            case R.id.tucao_keyboard_iv:
                switchTab(3);
                break;
            case R.id.tucao_gif_picture_iv:
                CommonUtils.hideSoftInput(getActivity(), contentEdit);
                switchTab(2);
                break;
            case R.id.tucao_emoji_iv:
                CommonUtils.hideSoftInput(getActivity(), contentEdit);
                switchTab(4);
                break;
            case R.id.tucao_gif_delete_view:
                clearGif();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because send, initPublish and findFragments use it.
        activity = getActivity();
        readIntentExtras();
    }

    /**
     * The layout is inflated without a parent. The views are wired first, then initPublish resets
     * the shared data, and then the observer is registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tucao_fragment, null);
        initViews(v);
        initPublish();
        registerObserver();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.hideSoftInput(getActivity(), contentEdit);
        // Clears the shared model so the next compose screen starts empty, then stops observing
        // the controller.
        TucaoController.getInstance().clearAllData();
        unregisterObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page timing in the analytics SDK is paired: it starts in onResume and ends in
        // onPause under the same page name.
        MobclickAgent.onPageEnd("吐槽页面");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("吐槽页面");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The word count is the byte count halved and rounded up. A CJK character (2 bytes) counts
        // as one word, and two ASCII letters count as one. For example, "ab中" is 4 bytes and shows
        // 2/140. At 279 bytes the count rounds up to 140 and turns red. From 280 bytes on, the
        // display stays at 140/140. Only the display changes; the text is not cut. If GBK is not
        // supported, the counter is left unchanged.
        try {
            String text = contentEdit.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            text = builder.toString();
            // one word is counted as two GBK bytes, up to 140 words
            textByteCount = text.getBytes("GBK").length;
            if (textByteCount < 280) {
                int word = (int) Math.ceil((textByteCount * 1.0) / 2);
                wordCount.setText(word + "/140");
                if (word < 140) {
                    wordCount.setTextColor(ResUtils.getColor(R.color.color_999999));
                } else {
                    wordCount.setTextColor(ResUtils.getColor(R.color.color_ff0000));
                }
            } else {
                wordCount.setText("140/140");
                wordCount.setTextColor(ResUtils.getColor(R.color.color_ff0000));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for drafts. It reads the content, gif, pic and draftId extras, with draftId
     * defaulting to 0. Setting the text updates the counter through onTextChanged. It creates the
     * shared model if it is missing and shows the gif. Pictures are loaded as album type 2 through
     * startUpdate(model). showFragment(1) then runs while currentTab is still 3, so cameraFragment
     * is shown.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isDraft) {
            String content = getActivity().getIntent().getStringExtra("content");
            String gif = getActivity().getIntent().getStringExtra("gif");
            String pic = getActivity().getIntent().getStringExtra("pic");
            draftId = getActivity().getIntent().getLongExtra("draftId", 0);
            contentEdit.setText(EmojiSpanHelper.buildCommentSpan(null, null, content, R.color.color_2d5b81, getActivity()));
            PhotoModel model = TucaoController.getInstance().getPhotoModel();
            if (model == null) {
                TucaoController.getInstance().initModel(activity);
                model = TucaoController.getInstance().getPhotoModel();
            }
            if (!TextUtils.isEmpty(gif)) {
                model.selectedGif = parsePictures(gif);
                if (model.selectedGif.size() > 0) {
                    // Only the first path is previewed, and showGif then replaces the list with
                    // that single entry. For example, "a.gif,b.gif" ends up as just a.gif.
                    model.gifPath = model.selectedGif.get(0).picture;
                    showGif(model.gifPath);
                }
            }
            if (!TextUtils.isEmpty(pic)) {
                model.type = 2;
                model.picture = parsePictures(pic);
                TucaoController.getInstance().startUpdate(model);
            }
            showFragment(1);
        }
    }
}
