/*
 * Page of the paged frame that shows the about body layout, with its title read from an app string
 * resource. Its bar starts from the default config, hides the left item and puts the title in the
 * center. The backup, title and page enter or leave hooks are empty, and restore hands back null,
 * so the page keeps no state between visits.
 */
package com.obnevel.comics.activity.about;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;

/**
 * 关于我们: the same body as the about screen of the shelf.
 */
public class AbountPageFragment extends PageFragment {

	public AbountPageFragment() {
	}

	public AbountPageFragment(Object... extras) {
		super(extras);
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the view is returned unattached and the container only
		// supplies layout parameters.
		return inflater.inflate(R.layout.about_body, container, false);
	}

	@Override
	public String getPageTitle() {
		return ComicsApplication.getAppContext().getString(R.string.menu_item_title_about_us);
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		// A default bar is fetched and then edited, so the left item is gone and only the centered
		// title remains.
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.visibility = View.GONE;
		config.centerConfig.text = getPageTitle();
		return config;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public void onIntoPage() {
	}

	@Override
	public void onLeavePage() {
	}
}
