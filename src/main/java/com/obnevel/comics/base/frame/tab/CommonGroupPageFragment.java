/*
 * A tab group page. The constructor creates one sub-page per extra, and onCreatePage connects them
 * through a ViewPager and a tab strip. Entering or leaving the group is forwarded to the selected
 * tab. A tab change moves the enter and leave calls between tabs while the group is in view.
 * Action bar config and clicks come from the selected tab.
 */
package com.obnevel.comics.base.frame.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.main.ModuleKeyConstants;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ModulePage;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.frame.ui.ModulePageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of tabs: one sub-page per module of its extras, in their order.
 */
public class CommonGroupPageFragment extends PageFragment {
	/**
	 * Sub-pages in tab order; mCurrent indexes into this list.
	 */
	private final List<PageFragment> mPages = new ArrayList<PageFragment>();
	private int mCurrent;
	/**
	 * True between onIntoPage and onLeavePage; tab switches outside that window only move
	 * mCurrent.
	 */
	private boolean mInPage;
	private int mPagerId;

	public CommonGroupPageFragment() {
		super();
	}

	public CommonGroupPageFragment(Object... extras) {
		super(extras);
		if (extras != null) {
			for (Object extra : extras) {
				// An extra must be a ModulePage or an Integer module id. Anything else throws
				// ClassCastException, and a null Integer throws on unboxing.
				int id = extra instanceof ModulePage ? ((ModulePage) extra).moduleId : (Integer) extra;
				PageFragment page = ModulePageManager.createPage(ModuleKeyConstants.getPageFragmentName(id), null);
				// Modules whose page cannot be created are skipped, so tab positions can differ
				// from extra positions.
				if (page != null) {
					mPages.add(page);
					page.setGroupPage(this);
				}
			}
		}
	}

	@Override
	public PageFragment getCurrentSubPage() {
		return mPages.isEmpty() ? null : mPages.get(mCurrent);
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.base_tab_fragment, container, false);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// Each group's pager needs its own id: the pager adapter names its fragments by it.
		if (mPagerId == 0) {
			mPagerId = View.generateViewId();
		}
		pager.setId(mPagerId);
		// Keeps every tab alive: four tabs give a limit of 3, and one or two tabs give 1.
		pager.setOffscreenPageLimit(Math.max(1, mPages.size() - 1));
		// The tab fragments are added through getFragmentManager, the same manager that holds this
		// page.
		pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mPages.get(position);
			}

			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mPages.get(position).getPageTitle();
			}
		});
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.page_tabs);
		tabs.setViewPager(pager);
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The old tab is read before mCurrent changes, so leave goes to the previous tab
				// and entry to the new one.
				PageFragment old = getCurrentSubPage();
				mCurrent = position;
				if (mInPage) {
					old.dispatchLeavePage();
					getCurrentSubPage().dispatchIntoPage();
				}
				// Refreshes even when not in page; ModulePageManager ignores the call unless the
				// group is current.
				refreshActionBar();
			}
		});
		return view;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		PageFragment page = getCurrentSubPage();
		// A group with no tabs returns null, which the frame takes as a reason to hide the bar.
		return page == null ? null : page.getActionBarConfig();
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
		mInPage = true;
		if (getCurrentSubPage() != null) {
			getCurrentSubPage().dispatchIntoPage();
		}
	}

	@Override
	public void onLeavePage() {
		mInPage = false;
		if (getCurrentSubPage() != null) {
			getCurrentSubPage().dispatchLeavePage();
		}
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		PageFragment page = getCurrentSubPage();
		// Clicks go to the selected tab; with no tabs they are reported as not handled.
		return page != null && page.onActionBarTouchEvent(item);
	}
}
