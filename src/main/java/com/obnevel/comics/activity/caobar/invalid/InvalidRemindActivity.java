/*
 * Closed-caobar notice. The caobar name from the intent heads the bar next to a back background
 * and fills the reminder text.
 */
package com.obnevel.comics.activity.caobar.invalid;

import android.os.Bundle;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;

/**
 * Tells that a caobar (extra "caobarname") has been closed.
 */
public class InvalidRemindActivity extends BaseActivity {

	@Override
	public int addContentView() {
		return R.layout.caobar_invalid_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is cast to String, so it must be put as a String. A missing extra gives null,
		// which the reminder text turns into an empty name.
		String name = (String) getIntent().getSerializableExtra("caobarname");
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.text = name;
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		mActionBarView.loadConfig(config);
		((TextView) findViewById(R.id.caobar_invalid_text)).setText(getString(R.string.caobar_invalid_remind, name == null ? "" : name));
	}
}
