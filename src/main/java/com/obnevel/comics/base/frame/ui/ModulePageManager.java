/*
 * Tracks the frame's pages, the one shown and the frame's action bar in one static instance.
 * createPage builds pages by reflection. isCurrentPage decides whether a page is on screen.
 * refreshActionBar writes the shown page's config to the frame bar, or to the bar of the page's
 * own activity.
 */
package com.obnevel.comics.base.frame.ui;

import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ModulePage;
import com.obnevel.comics.base.frame.PageFragment;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Knows the frame's pages, the page shown and the frame's action bar; creates pages by class.
 */
public class ModulePageManager {
	private static final ModulePageManager sInstance = new ModulePageManager();

	/**
	 * Weak keys, so a page no longer referenced elsewhere leaves the set without being removed
	 * here.
	 */
	private final Set<PageFragment> mFramePages = Collections.newSetFromMap(new WeakHashMap<PageFragment, Boolean>());
	private PageFragment mCurrentPage;
	private ActionBarView mActionBarView;

	public static ModulePageManager getInstance() {
		return sInstance;
	}

	void setActionBar(ActionBarView actionBar) {
		mActionBarView = actionBar;
	}

	void addFramePage(PageFragment page) {
		mFramePages.add(page);
	}

	void setCurrentPage(PageFragment page) {
		mCurrentPage = page;
	}

	/**
	 * Creates a page through its {@code (Object...)} constructor, with the module's sub-modules as
	 * extras, or through its no-argument constructor.
	 */
	public static PageFragment createPage(String className, List<ModulePage> subModules) {
		if (className == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(className);
			Object[] extras = subModules == null ? new Object[0] : subModules.toArray();
			try {
				// getConstructor finds only public constructors, and a varargs constructor is
				// declared as taking Object[].
				Constructor<?> c = cls.getConstructor(Object[].class);
				// The cast to Object passes the array as the one varargs argument instead of
				// spreading it, so three sub-modules reach the constructor as an array of three.
				return (PageFragment) c.newInstance((Object) extras);
			} catch (NoSuchMethodException e) {
				// Falls back to the public no-argument constructor.
				return (PageFragment) cls.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A page of the frame is current while it is shown; a tab is current while its group is
	 * current and the tab selected. A page that lives outside the frame, in its own activity, is
	 * current while it is added.
	 */
	public boolean isCurrentPage(PageFragment page) {
		if (page == null) {
			return false;
		}
		PageFragment group = page.getGroupPage();
		if (group != null) {
			// A tab is current only if it is its group's selected tab and the group is itself
			// current, checked recursively.
			return group.getCurrentSubPage() == page && isCurrentPage(group);
		}
		if (mFramePages.contains(page)) {
			return mCurrentPage == page;
		}
		// A page outside the frame and outside any group counts as current whenever it is added.
		return page.isAdded();
	}

	/**
	 * Loads the action bar from the shown page's config when the page that asks is shown.
	 */
	public void refreshActionBar(PageFragment page) {
		if (!isCurrentPage(page)) {
			return;
		}
		// For a tab, the group supplies the config and receives the bar's clicks.
		PageFragment top = page.getGroupPage() != null ? page.getGroupPage() : page;
		if (mFramePages.contains(top)) {
			ActionBarView.ActionBarConfig config = top.getActionBarConfig();
			// A null config hides the frame bar instead of loading it.
			mActionBarView.setVisibility(config == null ? View.GONE : View.VISIBLE);
			mActionBarView.setOnActionBarClickListener(top);
			mActionBarView.loadConfig(config);
		} else if (page.getActivity() != null) {
			// Outside the frame, the bar is found by the id that BaseActivity's layout uses; a
			// null config leaves that bar unchanged.
			View bar = page.getActivity().findViewById(R.id.main_action_bar);
			if (bar instanceof ActionBarView && page.getActionBarConfig() != null) {
				((ActionBarView) bar).loadConfig(page.getActionBarConfig());
			}
		}
	}
}
