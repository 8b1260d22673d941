/*
 * Tab page that holds the 槽吧 group and sets up its action bar: the left item shows a logo or title
 * and the right item offers search or create. The constructor with arguments builds that bar, and
 * getActionBarConfig falls back to it only when the parent class supplies none. changeTitle puts a
 * custom title on the left and hides the right item, while resetTitle restores the page title and
 * shows the right item again. Tapping the right item opens SearchOrCreatedActivity unless the
 * parent class has already handled the touch.
 */
package com.obnevel.comics.activity.caobar;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.tab.CommonGroupPageFragment;
import com.obnevel.comics.caobar.searchcreated.view.SearchOrCreatedActivity;

/**
 * Lint flags fragments with constructors that take arguments, because the system recreates
 * fragments through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CaoBarTabPageFragment extends CommonGroupPageFragment {
	private final String TAG = CaoBarTabPageFragment.class.getSimpleName();
	private ActionBarConfig mActionBarConfig;
	/**
	 * The 15dp left offset is cast to int, which drops any fraction of a pixel.
	 */
	public CaoBarTabPageFragment(Object... objs) {
		super(objs);
		Log.v(TAG, "CaoBarTabPageFragment "+objs);
		
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.postion_l = (int) ComicsApplication.getAppContext().getResources().getDimension(R.dimen.distance_15dp);
		config.leftConfig.backgoundId = R.drawable.pizuscomic_title;
		config.rightConfig.visibility = View.VISIBLE;
		config.rightConfig.text = ComicsApplication.getAppContext().getString(R.string.caobar_create_search);
		mActionBarConfig = config;
	}

	/**
	 * Used when the system recreates the fragment; mActionBarConfig stays null, so only the parent
	 * class's bar config can be returned.
	 */
	public CaoBarTabPageFragment() {
		super();
		Log.v(TAG, "CaoBarTabPageFragment");
	}

	@Override
	public String getPageTitle() {
		return ComicsApplication.getAppContext().getString(R.string.menu_item_title_caobar);
	}

	@Override
	public int getPageIcon() {
		return R.drawable.menu_blasts_selector;
	}

	@Override
	public void resetTitle() {
		ActionBarConfig config = this.getActionBarConfig();
		if (config != null) {
			config.leftConfig.text = getPageTitle();
			config.rightConfig.visibility = View.VISIBLE;
			refreshActionBar();
		}
	}

	@Override
	public void changeTitle(String string) {
		ActionBarConfig config = this.getActionBarConfig();
		if (config != null) {
			config.leftConfig.text = string;
			config.rightConfig.visibility = View.GONE;
			refreshActionBar();
		}
	}
	
	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		return super.onCreatePage(inflater, container);
	}
	@Override
	public ActionBarConfig getActionBarConfig() {
		ActionBarConfig config = super.getActionBarConfig();
		// Prefers the parent class's config and uses the one built in the constructor only when
		// that is null.
		return (config == null)? mActionBarConfig : config;
	}

	@Override
	public void onIntoPage() {
		super.onIntoPage();
		Log.v(TAG, "onIntoPage");
	}

	@Override
	public void onLeavePage() {
		super.onLeavePage();
		Log.v(TAG, "onLeavePage");
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		// Returns true whether or not anything handled the touch, and only item type 1 is acted on
		// here.
		if(!super.onActionBarTouchEvent(item)){
			// right action bar item: search or create
			if(item.type == 1){
				SearchOrCreatedActivity.startActivity(getActivity());
			}
		}
		return true;
	}
}
