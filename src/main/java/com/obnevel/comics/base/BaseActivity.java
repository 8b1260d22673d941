/*
 * Base for activities that place their own layout under a shared action bar. Subclasses supply the
 * layout id and may configure the bar in initActionBarView; clicks on the bar come back to
 * onActionBarTouchEvent.
 */
package com.obnevel.comics.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

/**
 * An activity with the action bar on top and the layout of {@link #addContentView()} below it.
 */
public abstract class BaseActivity extends com.obnevel.comics.activity.BaseActivity implements
		ActionBarView.OnActionBarClickListener {

	protected ActionBarView mActionBarView;

	public abstract int addContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_page_fragment);
		mActionBarView = (ActionBarView) findViewById(R.id.main_action_bar);
		mActionBarView.setOnActionBarClickListener(this);
		ViewGroup container = (ViewGroup) findViewById(R.id.page_container);
		// The subclass layout goes into page_container here, so a subclass may call findViewById
		// right after super.onCreate.
		getLayoutInflater().inflate(addContentView(), container, true);
		// Runs inside super.onCreate, so it happens before any subclass onCreate code that follows
		// the super call.
		initActionBarView();
	}

	public void initActionBarView() {
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		// Type 0 is the left back item; other types return false, meaning not handled.
		if (item.type == 0) {
			finish();
			return true;
		}
		return false;
	}
}
