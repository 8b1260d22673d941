/*
 * Screen that lists caobar messages. It sets up the shared action bar with a back background and a
 * visible centred title, then prepares the TucaoController model with this activity. Finally it
 * sends a message request with the argument 1, and a CaobarMsgListener holding this activity
 * receives the result.
 */
package com.obnevel.comics.my.view.caobarmsg;

import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.my.account.CaobarMsgRequester;

public class CaobarMsgActivity extends BaseActivity {

    @Override
    public int addContentView() {
        return R.layout.caobar_msg_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initTucaoModel();
        // The request runs last in onCreate, after the action bar and the controller model have
        // been set up.
        new CaobarMsgRequester().requestMessages(this, 1, new CaobarMsgListener(this));
    }

    private void initTucaoModel() {
        TucaoController.getInstance().initModel(this);
    }

    private void initActionBar() {
        ActionBarConfig config = ActionBarView.getDefaultBarConfig();
        config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        config.centerConfig.visibility = View.VISIBLE;
        config.centerConfig.text = CaobarUtils.getString(R.string.caobar_info);
        mActionBarView.loadConfig(config);
        // BackClickListener finishes this activity when the touched item's state is 0.
        mActionBarView.setOnActionBarClickListener(new BackClickListener(this));
    }
}
