/*
 * Hosts the DownloadPageFragment declared in its layout and hands it this activity's action bar
 * view, so bar clicks and config updates reach the fragment.
 */
package com.obnevel.comics.my.view.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;

public class MyDownloadActivity extends BaseActivity {
	
	private DownloadPageFragment downloadFragment;

	@Override
	public int addContentView() {
		return R.layout.download_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindFragment();
	}

	private void bindFragment() {
		// The fragment must already exist in download_activity under download_fragment.
		// setActionBar must come before updateActionBar, which does nothing while the bar view is
		// unset.
		downloadFragment = (DownloadPageFragment) getSupportFragmentManager().findFragmentById(R.id.download_fragment);
		downloadFragment.setActionBar(mActionBarView);
		downloadFragment.updateActionBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        // NEW_TASK lets start be called from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
