package com.obnevel.comics.activity.tucao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.core.controller.TucaoController;

/**
 * 吐槽页面: hosts TucaoFragment and, below it, the camera/album, gif and emoji panels that
 * TucaoFragment shows or hides. Extras: caobarId, caobarName, caobarIcon (and the draft keys).
 */
public class TuCaoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TucaoFragment and the panels read the shared photo model while the layout is inflated.
		TucaoController.getInstance().initModel(getApplicationContext());
		setContentView(R.layout.tucao_activity);
		// The keyboard tab comes first, so every panel starts hidden.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hide(transaction, R.id.tucao_camera_fragment);
		hide(transaction, R.id.tucao_gifpicture_fragment);
		hide(transaction, R.id.tucao_emoji_fragment);
		transaction.commit();
	}

	private void hide(FragmentTransaction transaction, int id) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(id);
		if (fragment != null) {
			transaction.hide(fragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera and the album are started from this activity; their results go to the panel.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tucao_camera_fragment);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
