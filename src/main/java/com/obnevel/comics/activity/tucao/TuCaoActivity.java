/*
 * Activity that prepares the shared photo model, then inflates a layout holding the compose
 * fragment and the panels. A layout listener keeps the panels' visibility in step, and camera and
 * album results are routed to the camera fragment.
 */
package com.obnevel.comics.activity.tucao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.core.controller.TucaoController;

/**
 * 吐槽页面: hosts TucaoFragment and, over its panel space (tucao_pic_layout), the camera/album,
 * gif and emoji panels that TucaoFragment shows or hides. Extras: caobarId, caobarName,
 * caobarIcon (and the draft keys).
 */
public class TuCaoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TucaoFragment and the panels read the shared photo model while the layout is inflated.
		TucaoController.getInstance().initModel(getApplicationContext());
		setContentView(R.layout.tucao_activity);
		// The panels are seen only while TucaoFragment opens its panel space (not on the keyboard tab).
		findViewById(R.id.tucao_panels).getViewTreeObserver().addOnGlobalLayoutListener(
				new PanelSpaceListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super forwards results only to fragments that started the request themselves.
		// TucaoCameraFragment starts its requests through getActivity(), so the results arrive
		// here and must be passed on by hand.
		super.onActivityResult(requestCode, resultCode, data);
		// The camera and the album are started from this activity; their results go to the panel.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tucao_camera_fragment);
		// The lookup can return null when the layout holds no camera fragment, and then the result
		// is dropped.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
