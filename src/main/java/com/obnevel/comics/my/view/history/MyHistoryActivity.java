/*
 * Hosts the reading history fragment declared in its layout. It hands that fragment the activity's
 * action bar view, so the fragment's config and click handling drive the bar.
 */
package com.obnevel.comics.my.view.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;

public class MyHistoryActivity extends BaseActivity {
	private ReadHistoryPageFragment historyFragment;// 阅读历史展示fragment

	private void initHistoryFragment() {
		// The cast assumes that history_fragment in history_activity is a ReadHistoryPageFragment;
		// this runs from onCreate after super.onCreate.
		historyFragment =  (ReadHistoryPageFragment) getSupportFragmentManager().findFragmentById(R.id.history_fragment);
		// setActionBar also registers the fragment's click listener, and updateActionBar then
		// loads the fragment's current config into the bar.
		historyFragment.setActionBar(mActionBarView);
		historyFragment.updateActionBar();
	}

	
	/**
	 * @param context  启动activity
	 */
	public static void start(Context context) {
		Intent activityIntent = new Intent(context, MyHistoryActivity.class);
		// NEW_TASK lets callers start this screen from a context that is not an activity.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(activityIntent);
	}

	@Override
	public int addContentView() {
		return R.layout.history_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHistoryFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
