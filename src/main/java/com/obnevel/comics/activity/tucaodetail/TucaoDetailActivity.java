/*
 * Runs the tucao detail screen. It reads an account id from the launching intent and prepares the
 * shared TucaoController model. It then sets up the action bar, whose right button depends on
 * whether that account belongs to the current user, and routes bar clicks to a
 * TucaoDetailBarListener bound to this activity. A successful result for request code 3 that
 * carries selected paths sets the controller's photo model type and starts an update.
 */
package com.obnevel.comics.activity.tucaodetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.core.controller.TucaoController;
import com.obnevel.comics.core.manage.UserManager;

import java.util.List;

public class TucaoDetailActivity extends BaseActivity {
	private final static String logTag = TucaoDetailActivity.class
			.getSimpleName();
	private int accountId;

	private ActionBarView actionBar;
	TucaoDetailFragment fragment;

	private void readAccountId() {
		try{
			// A missing extra yields -1; if the lookup throws a NullPointerException, the activity
			// finishes instead of going on.
			accountId = getIntent().getIntExtra("accountId", -1);
		}catch(NullPointerException e){
			finish();
		}
	}

	private void initActionBarAndModel() {
		actionBar = (ActionBarView) findViewById(R.id.tucaodetail_action_bar);
		TucaoController.getInstance().initModel(
				ComicsApplication.getAppContext());
	}

	/**
	 * Looks the fragment up from the layout once and caches it in the field, so later calls reuse
	 * it; it can only find it after setContentView has run.
	 */
	final void findFragment() {
		if (fragment == null)
			fragment = (TucaoDetailFragment) getSupportFragmentManager()
					.findFragmentById(R.id.tucaodetail_fragment);
	}

	private void setupActionBar() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;

		config.centerConfig.text = ComicsApplication.getAppContext()
				.getResources().getString(R.string.tucao_detail);
		config.centerConfig.visibility = View.VISIBLE;
		
		// The owner may delete the tucao, everyone else may report it
		if(UserManager.instance().isCurrentUser(accountId)){
			config.rightConfig.backgoundId = R.drawable.actionbar_delele_tucao_selector;
		}else{
			config.rightConfig.backgoundId = R.drawable.actionbar_report_selector;
		}
		config.rightConfig.visibility = View.VISIBLE;
		
		actionBar.loadConfig(config);
		actionBar.setOnActionBarClickListener(new TucaoDetailBarListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, so that findViewById in initActionBarAndModel can find the
		// action bar.
		setContentView(R.layout.comics_tucaodetail_activity);

		// accountId must be read before setupActionBar, which compares it with the current user to
		// pick the right-hand button.
		readAccountId();
		initActionBarAndModel();
		setupActionBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 3 is handled here; any other result goes
		// straight to super.
		if (resultCode == RESULT_OK && requestCode == 3) {
			if(data == null){
				Log.i(logTag, "no return gif resource");
				return;
			}
			// The chosen paths arrive in the "data" string list extra; the loop below only logs
			// them after the update has been started.
			List<String> paths = data.getExtras().getStringArrayList("data");
			if(paths.size() == 0){
				Log.i(logTag, "no selected gif");
				return;
			}
			TucaoController.getInstance().getPhotoModel().type = 3;
			TucaoController.getInstance().startUpdate();
			for (int i = 0; i < paths.size(); i++) {
				Log.i(logTag, "( " + i + " )gif path = " + paths.get(i));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
