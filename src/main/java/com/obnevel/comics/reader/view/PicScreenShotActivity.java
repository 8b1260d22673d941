/*
 * Second screen of the screenshot flow. It shows the bitmap held by the ReaderController
 * singleton, lets the user place a text bubble over it, and on send either saves the composed
 * image or uploads it. On create it reads the comic id, shows the image and asks CaobarApi whether
 * a caobar exists for the comic. Sending requires a logged-in user, a network connection and a
 * non-null comicData; if no caobar exists, a dialog asks to create one first. Background work runs
 * as tasks on a shared cached executor, and UI updates are posted through a handler tied to this
 * activity.
 */
package com.obnevel.comics.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ActionBarView.OnActionBarClickListener;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.read.api.CaobarApi;
import com.obnevel.comics.read.bean.IsExitCaobarComicData;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.util.ThreadPoolManager;
import com.obnevel.comics.widget.LoadingDialog;

public class PicScreenShotActivity extends BaseActivity implements View.OnClickListener, OnActionBarClickListener {
    private View bodyLayout;
    private ReaderController screenShotManager;
    private FrameLayout editContainer;
    View hintView;
    View notifyView;
    private InterestBubbleView editView;
    private ImageView previewImage;
    private RadioButton saveToAlbumCheck;
    TextView notifyText;
    private LoadingDialog loadingDialog;
    private int orientation;
    Context context;
    private long comicsId;
    IsExitCaobarComicData comicData;
    /**
     * Receives the runnables posted by the post helpers and the delayed LoadCaobarRunnable.
     */
    Handler handler = new ScreenShotHandler(this);
    /**
     * Drawing-cache capture of editContainer taken at submit time; onDestroy recycles it.
     */
    Bitmap screenShotBitmap;

    /**
     * The extra keys "orientation" and "comicsid" must match the ones readIntentExtras looks up.
     */
    public static void start(Context context, int orientation, long comicsId) {
        Intent intent = new Intent(context, PicScreenShotActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("comicsid", comicsId);
        context.startActivity(intent);
    }

    private void loadComicData() {
        // The result goes to CaobarExistListener; sendScreenShot later checks comicData.
        new CaobarApi().checkCaobarExists(this, comicsId, new CaobarExistListener(this));
    }

    private void readIntentExtras() {
        orientation = getIntent().getIntExtra("orientation", 0);
        // -1 stands for no comic id passed.
        comicsId = getIntent().getLongExtra("comicsid", -1);
    }

    private void initViews() {
        bodyLayout = findViewById(R.id.screen_shot_body_layout_id);
        hintView = findViewById(R.id.screen_shot_hint_img);
        hintView.setOnClickListener(this);

        editContainer = (FrameLayout) findViewById(R.id.screen_shot_draw);
        previewImage = (ImageView) findViewById(R.id.screen_shot_img);
        
        notifyView = findViewById(R.id.screen_shot_notify);
        notifyText = (TextView) findViewById(R.id.screen_notify);

        saveToAlbumCheck = (RadioButton) findViewById(R.id.save_to_album);
        saveToAlbumCheck.setOnClickListener(this);
        // The save option is on by default. Its state lives in the view's selected flag, not its
        // checked state.
        selectSaveToAlbum();

        // The image is shown only if the controller holds a bitmap, and only then is
        // LoadCaobarRunnable posted, with a 300 ms delay.
        if (ReaderController.getInstance().cachedBitmap != null) {
            previewImage.setImageBitmap(ReaderController.getInstance().cachedBitmap);
            handler.postDelayed(new LoadCaobarRunnable(this), 300);
        }
        screenShotManager = ReaderController.getInstance();
    }

    private void selectSaveToAlbum() {
        saveToAlbumCheck.setSelected(true);
    }

    /**
     * Checks run in this order: logged in (user id above 0), network available, comicData loaded.
     * The first failing check shows a toast and stops the send.
     */
    private void sendScreenShot() {
        if (PreferenceManager.getUserID() <= 0) {
            Toast.makeText(this, R.string.tucao_no_login, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetWorkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (comicData == null) {
            Toast.makeText(this, getString(R.string.get_caobar_fail), Toast.LENGTH_LONG).show();
            return;
        }

        // A caobarId above 0 means one already exists for the comic.
        if (hasCaobar()) {
            submitScreenShot();
        } else {
            showCreateCaobarDialog();
        }
    }

    /**
     * Hides the hint and settles the bubble before capturing, so neither the hint nor an empty
     * bubble ends up in the bitmap. The capture must come before the save or upload that follows.
     */
    final void submitScreenShot() {
        hideEditView();
        buildScreenShotBitmap();

        if (saveToAlbumCheck.isSelected()) {
            saveToAlbum();
        } else {
            uploadCaobar();
        }
    }

    /**
     * Both buttons get listeners that hold this activity and the dialog.
     */
    private void showCreateCaobarDialog() {
        Dialog dlg = new Dialog(context, R.style.common_dialog);
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.createcaobarialog_layout, null);
        TextView okBtn = (TextView) dialogContent.findViewById(R.id.create_caobar_dlg_ok);
        TextView cancelBtn = (TextView) dialogContent.findViewById(R.id.create_caobar_dlg_cancel);

        dlg.addContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        okBtn.setOnClickListener(new ConfirmClickListener(this, dlg));
        cancelBtn.setOnClickListener(new CancelClickListener(this, dlg));
        dlg.show();
    }

    /**
     * Creates a new dialog on each call and overwrites the previous reference.
     */
    final void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.common_dialog_dim);
        loadingDialog.setMessage(getString(R.string.create_caobar_ing));
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean hasCaobar() {
        return comicData != null && comicData.caobarId > 0;
    }

    final void uploadCaobar() {
        new SendScreenShotTask(this).executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor());
    }

    /**
     * Sizes editContainer to the image's aspect ratio inside bodyLayout. An image wider than the
     * layout is fitted to the layout width, otherwise to its height. For example, a 1000x500 image
     * in an 800x800 layout gives 800x400. This needs a BitmapDrawable in previewImage and a
     * laid-out bodyLayout.
     */
    protected void scaleBitmapToFit() {
        BitmapDrawable drawable = (BitmapDrawable) previewImage.getDrawable();
        int picWidth = drawable.getIntrinsicWidth();
        int picHeight = drawable.getIntrinsicHeight();

        int layoutWidth = bodyLayout.getWidth();
        int layoutHeight = bodyLayout.getHeight();

        if (picWidth * 1.0f / picHeight > layoutWidth * 1.0f / layoutHeight) {
            editContainer.getLayoutParams().width = layoutWidth;
            editContainer.getLayoutParams().height = (int) (picHeight * (layoutWidth * 1.0f) / picWidth);
        } else {
            editContainer.getLayoutParams().height = layoutHeight;
            editContainer.getLayoutParams().width = (int) (picWidth * (layoutHeight * 1.0f) / picHeight);
        }
        editContainer.requestLayout();
    }

    protected void loadCaobarData() {
        // Creates a caobar for the current user and comic, with the reply going to
        // CreateCaobarListener.
        new CaobarApi().createCaobar(this, PreferenceManager.getUserID(), comicsId, new CreateCaobarListener(this));
    }

    /**
     * Captures editContainer together with its children, which means the image plus any bubble.
     */
    private void buildScreenShotBitmap() {
        editContainer.buildDrawingCache();
        screenShotBitmap = editContainer.getDrawingCache();
    }

    private void saveToAlbum() {
        new SaveScreenShotTask(this).executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor());
    }

    /**
     * Always hides the hint. A bubble with text stays but is made non-editable, and an empty
     * bubble is removed.
     */
    private void hideEditView() {
        hintView.setVisibility(View.GONE);
        if (editView != null) {
            if (!editView.isTextEmpty()) {
                editView.setEditEnable(false);
                return;
            }
            removeEditView();
        }
    }

    /**
     * Each click on the hint adds a new bubble; a double click on it goes to RetakeClickListener.
     */
    private void showEditView() {
        hintView.setVisibility(View.GONE);
        editView = new InterestBubbleView(this);
        editView.setDoubleClick(new RetakeClickListener(this));
        editContainer.addView(editView);
    }

    final void removeEditView() {
        if (editView != null) {
            editContainer.removeView(editView);
            editView = null;
        }
    }

    /**
     * Each post helper queues a runnable on the handler instead of touching views directly.
     */
    protected void postShowHint() {
        handler.post(new NoCaobarNotifyRunnable(this));
    }

    protected void postShowBitmap() {
        handler.post(new CaobarNotifyRunnable(this));
    }

    protected void postRefresh() {
        handler.post(new ReloadRunnable(this));
    }

    protected void postDismissDialog() {
        handler.post(new CreateFailRunnable(this));
    }
    
    @Override
    public int addContentView() {
        return R.layout.screenshot;
    }
    
    @Override
    public void initActionBarView() {
        ActionBarConfig leftBarConfig = ActionBarView.getDefaultBarConfig();
        // back
        leftBarConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        leftBarConfig.leftConfig.text = getString(R.string.screenshot);
        // send
        leftBarConfig.rightConfig.visibility = View.VISIBLE;
        leftBarConfig.rightConfig.text = getString(R.string.send);
        
        mActionBarView.loadConfig(leftBarConfig);
        mActionBarView.setOnActionBarClickListener(this);
    }

    @Override
    public boolean onActionBarTouchEvent(ActionBarItem item) {
        // Type 1 sends. Type 0 recycles the controller's bitmap and closes the screen. Every type
        // returns false.
        if (1 == item.type) {
            sendScreenShot();
        } else if (item.type == 0) {
            screenShotManager.recycleBitmap();
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_shot_hint_img: {
                showEditView();
                break;
            }
            case R.id.save_to_album: {
                // Toggles the selected flag that submitScreenShot reads to choose between save and
                // upload.
                if (saveToAlbumCheck.isSelected()) {
                    saveToAlbumCheck.setSelected(false);
                } else {
                    saveToAlbumCheck.setSelected(true);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first because showCreateCaobarDialog builds its dialog from this field.
        context = this;
        readIntentExtras();
        initViews();
        loadComicData();
    }

    /**
     * A reused instance rereads its extras, then shows the controller's current bitmap and resizes
     * the container right away.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        if (ReaderController.getInstance().cachedBitmap != null) {
            previewImage.setImageBitmap(ReaderController.getInstance().cachedBitmap);
            scaleBitmapToFit();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the captured bitmap first, then the one held by the controller.
        if (screenShotBitmap != null && !screenShotBitmap.isRecycled()) {
            screenShotBitmap.recycle();
        }
        ReaderController.getInstance().recycleBitmap();
        super.onDestroy();
    }

}
