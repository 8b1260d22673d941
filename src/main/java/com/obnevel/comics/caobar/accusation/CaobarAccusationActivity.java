/*
 * Hosts the accusation screen: it inflates a layout holding the report fragment, sets up the
 * action bar with a back button, a title and a send item, and passes bar clicks to an
 * ActionBarClickListener built on this activity.
 */
package com.obnevel.comics.caobar.accusation;

import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;

public class CaobarAccusationActivity extends BaseActivity {
	CaobarAccusationFragment fragment;
	
	@Override
	public int addContentView() {
		return R.layout.caobar_accusation_activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureActionBar();
	}
	
	private void configureActionBar() {
		ActionBarView.ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = CaobarUtils.getString(R.string.tucao_accusation);
		config.rightConfig.visibility = View.VISIBLE;
		config.rightConfig.text = CaobarUtils.getString(R.string.send);
		mActionBarView.loadConfig(config);
		mActionBarView.setOnActionBarClickListener(new ActionBarClickListener(this));
	}
	
	/**
	 * Looks the fragment up by its layout id only while the cached field is null, so later calls
	 * reuse the first result; the field stays null until this runs.
	 */
	final void ensureFragment() {
		if(fragment == null) {
			fragment = (CaobarAccusationFragment)getSupportFragmentManager().findFragmentById(R.id.caobar_report_fragment);
		}
	}
}
