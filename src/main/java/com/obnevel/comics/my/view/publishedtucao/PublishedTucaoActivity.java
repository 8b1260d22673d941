/*
 * Screen that shows the layout from addContentView and sets up an action bar with a back button
 * and a centred title. It then requests page 1 of tucaos, and the results go to a
 * PublishedTucaoListener bound to this activity.
 */
package com.obnevel.comics.my.view.publishedtucao;

import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.my.account.PublishedTucaoRequester;

public class PublishedTucaoActivity extends BaseActivity{
	
    @Override
    public int addContentView() {
        return R.layout.published_tucao_activity;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// initActionBar works on mActionBarView, inherited from BaseActivity, and runs here after
    	// super.onCreate.
    	initActionBar();
    	
    	// The page index 1 is fixed, so only the first page is requested when the screen is
    	// created.
    	new PublishedTucaoRequester().requestTucaos(this, 1, new PublishedTucaoListener(this));
    }
    
    private void initActionBar() {
        ActionBarConfig mBarConfig = ActionBarView.getDefaultBarConfig();
        mBarConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
        mBarConfig.centerConfig.visibility = View.VISIBLE;
        mBarConfig.centerConfig.text = CaobarUtils.getText(R.string.my_tucao);
        mActionBarView.loadConfig(mBarConfig);
        // The listener's state-0 item finishes this activity, which gives the back button its
        // effect.
        mActionBarView.setOnActionBarClickListener(new ActionBarListener(this));
    }

}
