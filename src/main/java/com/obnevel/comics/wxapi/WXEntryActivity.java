/*
 * Entry activity the WeChat SDK opens to deliver auth and share results. onCreate builds the
 * dialog, the handler and three request APIs, each wired back to this activity through its own
 * listener, then hands the launching intent to the SDK, which calls onResp. An auth success only
 * starts the access-token request; the listeners carry the flow on through user info and sign-in,
 * and SignInResponseHandler ends it with finishWithResult. Auth failures and all share results
 * just show a toast and finish.
 */
package com.obnevel.comics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.config.AppConstants;
import com.obnevel.comics.core.api.SignInApi;
import com.obnevel.comics.core.api.WeiXinAuthApi;
import com.obnevel.comics.core.api.WeiXinUserInfoApi;
import com.obnevel.comics.widget.LoadingDialog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity  implements IWXAPIEventHandler{

    private IWXAPI wxApi;
    private WeiXinAuthApi authApi;
    /**
     * userInfoApi and signInApi are package-visible so listeners in this package, such as
     * SignInAvatarListener, can call them through the activity.
     */
    WeiXinUserInfoApi userInfoApi ;
    SignInApi signInApi ;
    private LoadingDialog loadingDialog;
    private Handler handler;

    private void fetchAccessToken(String code) {
        authApi.requestAccessToken(code);
    }

    /**
     * Called by SignInResponseHandler when sign-in ends. The activity is finished and the dialog
     * cancelled first, and the result toast is posted to the handler, so it runs after this method
     * returns.
     */
    final void finishWithResult(final String result){
        finish();
        loadingDialog.cancel();
        handler.post(new ShowLoginResultTask(this,result));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before any content is set, as requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog = new LoadingDialog(this,R.style.common_dialog_dim);
        loadingDialog.setMessage("正在登录");
        handler = new Handler();
        wxApi =  WXAPIFactory.createWXAPI(this, AppConstants.weixinAppId, true);
        authApi = new WeiXinAuthApi(new WeiXinAuthListener(this));
        userInfoApi = new WeiXinUserInfoApi(new WeiXinUserInfoListener(this));
        signInApi = new SignInApi(new SignInResponseHandler(this));
        // Passing the launching intent here is what triggers onResp; onNewIntent repeats this for
        // intents delivered to an instance that already exists.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Zero means no message to show. Auth success leaves it at zero, so the activity stays
        // open with the dialog while the token request runs.
        int stringId = 0;
        int type = resp.getType();
       if(type == ConstantsAPI.COMMAND_SENDAUTH   ){
           SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
           switch (resp.errCode) {
               case BaseResp.ErrCode.ERR_AUTH_DENIED:
                   stringId = R.string.errcode_deny;
                   break;
               case BaseResp.ErrCode.ERR_USER_CANCEL:
                   stringId = R.string.errcode_cancel;
                   break;
               case BaseResp.ErrCode.ERR_OK:
                   // The token field of the auth response holds the code that is exchanged for an
                   // access token.
                   String code = sendAuthResp.token;
                   fetchAccessToken(code);
                   loadingDialog.show();
                   break;
               default:
                   stringId = R.string.errcode_unknown;
                   break;
           }
           if (stringId != 0) {
               Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
               finish();
           }
       }else if(type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX  ){
           switch (resp.errCode)
           {
               case BaseResp.ErrCode.ERR_OK:
                   stringId = R.string.share_success;
                   break;
               case BaseResp.ErrCode.ERR_USER_CANCEL:
                   stringId = R.string.share_cancel;
                   break;
               case BaseResp.ErrCode.ERR_AUTH_DENIED:
                   stringId = R.string.share_deny;
                   break;
               default:
                   stringId = R.string.share_unknown;
                   break;
           }
           Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
           finish();
       }
    }

}
