/*
 * Lists the caobars followed by another user, with that user's name as the action bar title.
 * onCreate reads the name from the intent, configures the action bar with a back button and click
 * listener, then asks FollowedCaobarApi for the caobars of the intent's accountId and hands
 * results to FollowedCaobarListener.
 */
package com.obnevel.comics.activity.otheruser;

import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.core.api.FollowedCaobarApi;

/**
 * 他人中心关注的草吧Activity
 * 
 *
 */
public class CaobarFollowedActivity extends BaseActivity{
	/**
	 * Read from the intent and used only as the centered action bar title.
	 */
	private String userName;
	
	@Override
	public int addContentView() {
		return R.layout.caobar_followed_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setupActionBar, which copies userName into the title.
		loadUserName();
		setupActionBar();
		// accountId falls back to -1 when the intent carries no such extra.
		new FollowedCaobarApi(new FollowedCaobarListener(this)).requestFollowedCaobars(getIntent().getIntExtra("accountId", -1));
	}

	private void loadUserName() {
		try {
			userName = getIntent().getStringExtra("userName");
		} catch (NullPointerException e) {
			finish();
		}
	}
	
	private void setupActionBar() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = userName;
		mActionBarView.loadConfig(config);
		mActionBarView.setOnActionBarClickListener(new CaobarFollowedActionBarListener(this));
	}

}
