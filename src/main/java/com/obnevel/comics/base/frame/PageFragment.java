/*
 * Holds the enter and leave bookkeeping a page shares with the frame. dispatchIntoPage runs
 * initPage once and defers entry until the page has a view and an activity. dispatchLeavePage
 * cancels a deferred entry, or calls onLeavePage only for a page already initialized. The group
 * link lets ModulePageManager treat tabs through their group.
 */
package com.obnevel.comics.base.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.base.frame.ui.ModulePageManager;

/**
 * A page of the main frame or of a tab group. The frame creates pages through the
 * {@code (Object... extras)} constructor and calls {@link #initPage()} once, then
 * {@link #onIntoPage()} each time the page is shown and {@link #onLeavePage()} when it is left.
 */
public abstract class PageFragment extends Fragment implements ActionBarView.OnActionBarClickListener {

	protected int mPageState;
	private boolean mInited;
	private boolean mPendingInto;
	private PageFragment mGroupPage;

	public PageFragment() {
	}

	/**
	 * The extras are ignored here; the constructor matters because ModulePageManager.createPage
	 * looks for an (Object...) constructor first.
	 */
	public PageFragment(Object... extras) {
	}

	public abstract String getPageTitle();

	public abstract ActionBarConfig getActionBarConfig();

	public abstract void backupActionBarConfig(ActionBarConfig config);

	public abstract ActionBarConfig restoreActionBarConfig();

	public abstract void changeTitle(String title);

	public abstract void resetTitle();

	public abstract void onIntoPage();

	public abstract void onLeavePage();

	public int getPageIcon() {
		return 0;
	}

	public View onCreatePage(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	public void initPage() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = onCreatePage(inflater, container);
		// Subclasses that return null get the default loading layout.
		return page != null ? page : inflater.inflate(R.layout.frame_default_loading_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs an entry that dispatchIntoPage deferred because the view did not exist yet.
		if (mPendingInto) {
			mPendingInto = false;
			dispatchIntoPage();
		}
	}

	/**
	 * Calls {@link #initPage()} the first time, then {@link #onIntoPage()}; waits for the page's
	 * view when it is not created yet.
	 */
	public void dispatchIntoPage() {
		// A page added by a transaction that has not run yet has no view, so entry waits for
		// onActivityCreated.
		if (getView() == null || getActivity() == null) {
			mPendingInto = true;
			return;
		}
		if (!mInited) {
			mInited = true;
			initPage();
		}
		onIntoPage();
	}

	public void dispatchLeavePage() {
		// A page left before its deferred entry ran never receives onLeavePage, which keeps into
		// and leave calls paired.
		if (mPendingInto) {
			mPendingInto = false;
		} else if (mInited) {
			onLeavePage();
		}
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		return false;
	}

	/** The tab group page that holds this page, or null. */
	public PageFragment getGroupPage() {
		return mGroupPage;
	}

	public void setGroupPage(PageFragment group) {
		mGroupPage = group;
	}

	/** The selected tab of a group page; null for other pages. */
	public PageFragment getCurrentSubPage() {
		return null;
	}

	public boolean isCurrentPage(PageFragment page) {
		return ModulePageManager.getInstance().isCurrentPage(page);
	}

	public void refreshActionBar() {
		ModulePageManager.getInstance().refreshActionBar(this);
	}
}
