/*
 * Launcher activity that inflates a layout with two containers and, on first creation only, adds
 * ComicsMainFragment to R.id.content and StartPageFragment to start_page_container.
 */
package com.obnevel.comics.activity.main;

import android.os.Bundle;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.BaseActivity;
import com.obnevel.comics.activity.main.page.StartPageFragment;

/**
 * The launcher: hosts the main frame with the splash page laid over it.
 */
public class ComicsMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_page_fragment_layout);
		// On a recreate the fragment manager restores both fragments itself, so adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, new ComicsMainFragment())
					.add(R.id.start_page_container, new StartPageFragment())
					.commit();
		}
	}
}
