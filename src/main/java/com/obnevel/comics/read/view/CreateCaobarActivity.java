/*
 * Screen where a user asks for a caobar to be created for the comic whose name and id arrive as
 * launch extras. onCreate stores the context, reads the extras, then builds the views and the
 * action bar, in that order. The action bar label is comicName, so the extras must be read first.
 * The create button runs a login check, then a network check, then a confirmation dialog. The
 * create request goes through CaobarApi with a response listener built from this activity.
 * showProtocolDialog shows an agreement page in a WebView inside a dialog that can't be cancelled.
 */
package com.obnevel.comics.read.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobardetail.CaoBarDetailActivity;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.read.api.CaobarApi;
import com.obnevel.comics.widget.LoadingDialog;
import com.obnevel.comics.widget.NormalDialog;

/***
 * 创建草吧Activity
 * 
 * */

public class CreateCaobarActivity extends BaseActivity implements View.OnClickListener {
    private String comicName;
    /**
     * Package-private and holds -1 when the launch intent has no "comicid" extra.
     */
    long comicId;
    private TextView createButton;
    private TextView protocolText;
    private LoadingDialog loadingDialog;
    private CaobarApi caobarApi;
    Context context;
    Handler handler = new CreateCaobarHandler(this);

    /**
     * 跳到创建草吧界面
     * 
     * @param context
     * @param comicName 漫画名称
     * @param comicId 漫画ID
     */
    public static void launch(Context context, String comicName, long comicId) {
        // The extra keys "comicname" and "comicid" must match the ones readIntentExtras looks up.
        Intent intent = new Intent(context, CreateCaobarActivity.class);
        // NEW_TASK lets callers pass a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("comicname", comicName);
        intent.putExtra("comicid", comicId);
        context.startActivity(intent);
    }

    @Override
    public int addContentView() {
        return R.layout.create_caobar_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showConfirmDialog builds its dialog from this field, so it must be set before any click
        // can reach it.
        context = this;
        readIntentExtras();
        initViews();
        setupActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupActionBar() {
        ActionBarConfig config = ActionBarView.getDefaultBarConfig();
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        config.leftConfig.text = comicName;
        mActionBarView.loadConfig(config);
        mActionBarView.setOnActionBarClickListener(new ActionBarClickListener(this));
    }
   

    private void readIntentExtras() {
        Intent intent = getIntent();
        comicName = intent.getStringExtra("comicname");
        // Without the extra, comicId is -1 and comicName is null, which leaves the action bar
        // label empty.
        comicId = intent.getLongExtra("comicid", -1);
    }

    @Override
    public void onClick(View v) {
        // Only the create button registers this listener in initViews, so that is the one id
        // handled.
        switch (v.getId()) {
        case R.id.create_caobar_btn:
            submitCreate();
            break;
        }
    }

  

    private void loadAgreement(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webView.canGoBack();
        // 不显示内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // The client is built with a reference to this activity.
        webView.setWebViewClient(new CaobarAgreementWebViewClient(this));
        webView.loadUrl("http://server.example/agreement/caobarAgreement.html");
    }

    private void initViews() {
        createButton = (TextView) findViewById(R.id.create_caobar_btn);
        createButton.setOnClickListener(this);
        protocolText = (TextView) findViewById(R.id.create_caobar_tx3);
        setupProtocolLink();
        // caobarApi is created here, so requestCreateCaobar depends on initViews having run in
        // onCreate.
        caobarApi = new CaobarApi();
    }

    private void setupProtocolLink() {
        String orgText = protocolText.getText().toString();
        Spannable text = new SpannableString(orgText);
        // The span runs from 0 to the full length, so the whole text is one link: for a
        // 12-character text it covers 0 to 12.
        text.setSpan(new ClickableLinkSpan(this), 0, orgText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight stops the text view from tinting the link while it is pressed.
        protocolText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes touches in a TextView to clickable spans; without it
        // the span gets no clicks.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(text);
    }

    private void submitCreate() {
        // The login check comes first. A user id of 0 or less shows the no_login toast even when
        // offline, and only a positive id goes on to the network check.
        long userId = PreferenceManager.getUserID();
        if (userId > 0){
            if (NetWorkUtils.isNetworkAvailable(this)){
                showConfirmDialog(userId);
            }else{
                Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this, getString(R.string.no_login), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示确认创建草吧对话框
     * 
     * @param userId
     */
    private void showConfirmDialog(long userId) {
        NormalDialog dialog = new NormalDialog(context, R.style.common_dialog_dim_black);
        dialog.setMessageText(getString(R.string.create_caobar_comfirm));
        // The dialog's listener gets this activity and the user id that passed the checks.
        dialog.setClickListener(new CaobarDialogListener(this, userId));
        dialog.show();
    }

    /**
     * Package-private so other classes in this package can start the request; comicId is passed
     * explicitly rather than read from the field.
     */
    final void requestCreateCaobar(long comicId , long userId){
        caobarApi.createCaobar(this, comicId, userId, new CreateCaobarResponseListener(this));
    }
    final void showLoading() {
        // Each call makes a new dialog and overwrites the field, so hideLoading only reaches the
        // most recent one.
        loadingDialog = new LoadingDialog(this, R.style.common_dialog_dim);
        loadingDialog.setMessage(getString(R.string.create_caobar_ing));
        loadingDialog.show();
    }

    final void hideLoading() {
        // The guard makes hideLoading a no-op when showLoading never ran or the dialog is already
        // closed.
        if (loadingDialog != null && loadingDialog.isShowing() ){
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示草吧协议对话框
     * 
     */

    protected void showProtocolDialog() {
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the layout's own root params are dropped, and explicit
        // MATCH_PARENT params are supplied when it is added to the dialog.
        View parent = inflater.inflate(R.layout.create_caobar_protocol_dlg_layout, null);
        TextView confirmButton = (TextView) parent.findViewById(R.id.create_caobar_protocol_ok);
        WebView webView = (WebView) parent.findViewById(R.id.create_caobar_protocol_web);
        loadAgreement(webView);
        dialog.addContentView(parent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The back key and outside touches won't close it; the confirm button's listener receives
        // the dialog reference.
        dialog.setCancelable(false);
        confirmButton.setOnClickListener(new ProtocolConfirmListener(this,dialog));
        
        dialog.show();
    }

     /**
      * Package-private and opens the caobar detail page for the given id.
      */
     final void openCaobarDetail(long caobarId){
        CaoBarDetailActivity.launch(this, caobarId);
        
    }
    
    
}
