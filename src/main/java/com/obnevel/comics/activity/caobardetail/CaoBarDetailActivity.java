/*
 * Hosting activity that inflates the layout holding the fragment and forwards successful results
 * to it. launch builds a bare model that carries only the id.
 */
package com.obnevel.comics.activity.caobardetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.core.bean.CaoBarModel;

/**
 * Hosts CaoBarDetailFragment (layout caobar_detail_activity). The caobar comes in the
 * "caobarmodel" extra; results of the pickers and the crop started from here go to the fragment.
 */
public class CaoBarDetailActivity extends BaseActivity {

	/** Opens the detail of a caobar known only by its id; the rest comes from the server. */
	public static void launch(Context context, long caobarId) {
		CaoBarModel model = new CaoBarModel();
		// caobarId is an int, so the long is narrowed; ids must fit in the int range.
		model.caobarId = (int) caobarId;
		Intent intent = new Intent(context, CaoBarDetailActivity.class);
		intent.putExtra("caobarmodel", model);
		// A non-activity context, such as the application, needs NEW_TASK to start an activity. An
		// activity keeps the new screen in its own task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caobar_detail_activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pickers start their requests from the activity, so super does not route these
		// results to the fragment, and they are forwarded by hand. Canceled results never reach
		// the fragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.caobar_detail_fragment);
		if (fragment != null && resultCode == RESULT_OK) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
