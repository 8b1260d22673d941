/*
 * Tab container for the comic module. The title and menu icon come from app resources. The varargs
 * constructor builds a default action bar with that title on the left and the right item hidden.
 * getActionBarConfig prefers the superclass's config and uses this one only when the superclass
 * returns null.
 */
package com.obnevel.comics.activity.comicbook;

import android.annotation.SuppressLint;
import android.view.View;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.tab.CommonGroupPageFragment;

/**
 * The comic resources module (100): its sub-pages as tabs, in the order of the asset.
 */
@SuppressLint("ValidFragment")
public class ComicTabPageFragment extends CommonGroupPageFragment {
	private ActionBarConfig mActionBarConfig;

	public ComicTabPageFragment(Object... objs) {
		super(objs);
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		// getPageTitle reads only application resources, so it can run in the constructor before
		// any activity is attached.
		config.leftConfig.text = getPageTitle();
		config.rightConfig.visibility = View.GONE;
		mActionBarConfig = config;
	}

	/**
	 * Leaves mActionBarConfig null, so getActionBarConfig returns only what the superclass gives.
	 */
	public ComicTabPageFragment() {
		super();
	}

	@Override
	public String getPageTitle() {
		return ComicsApplication.getAppContext().getString(R.string.menu_item_title_comics);
	}

	@Override
	public int getPageIcon() {
		return R.drawable.menu_comics_selector;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		ActionBarConfig config = super.getActionBarConfig();
		return (config == null) ? mActionBarConfig : config;
	}
}
