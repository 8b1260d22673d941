/*
 * The main frame. onCreateView inflates the action bar, the page area with its hidden curtain, a
 * hidden menu and the toolbar, and it registers the bar with ModulePageManager. loadModules must
 * run after the view exists, since it hands the modules to the toolbar found there. A toolbar
 * selection calls showModulePage, which keeps one page per module id, hides the previous page,
 * shows the new one, then drives leave, entry and the action bar refresh.
 */
package com.obnevel.comics.base.frame.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.main.ModuleKeyConstants;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ModulePage;
import com.obnevel.comics.base.frame.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main frame: the action bar on top, the module pages in the middle and the module toolbar
 * at the bottom. Pages are created once per module and then shown or hidden.
 */
public abstract class AbstractFrameMainFragment extends Fragment implements
		AbstractFrameToolbarFragment.OnSelectModulePageListener {

	protected ActionBarView mActionBarView;
	private AbstractFrameToolbarFragment mToolbar;
	private List<ModulePage> mModules;
	private final Map<Integer, PageFragment> mPages = new HashMap<Integer, PageFragment>();
	private PageFragment mCurrentPage;

	protected abstract int getMenuFragmentId();

	protected abstract int getMenuFragmentLayoutId();

	protected abstract int getPageFragmentId();

	protected abstract int getPageFragmentLayoutId();

	protected abstract int getPageCurtainFragmentId();

	protected abstract int getPageCurtainFragmentLayoutId();

	protected abstract int getToolbarId();

	protected abstract int getToolbarFragmentLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frame = inflater.inflate(R.layout.frame_main_fragment, container, false);
		mActionBarView = (ActionBarView) frame.findViewById(R.id.main_action_bar);
		// ModulePageManager.refreshActionBar loads frame pages' configs into this bar.
		ModulePageManager.getInstance().setActionBar(mActionBarView);
		ViewGroup body = (ViewGroup) frame.findViewById(R.id.main_body);
		ViewGroup page = (ViewGroup) inflater.inflate(R.layout.frame_main_page_layout, body, false);
		body.addView(page);
		inflater.inflate(getPageFragmentLayoutId(), page, true);
		inflater.inflate(getPageCurtainFragmentLayoutId(), page, true);
		page.findViewById(getPageCurtainFragmentId()).setVisibility(View.GONE);
		ViewGroup menu = (ViewGroup) inflater.inflate(R.layout.frame_main_menu_layout, body, false);
		body.addView(menu);
		inflater.inflate(getMenuFragmentLayoutId(), menu, true);
		menu.setVisibility(View.GONE);
		ViewGroup toolbar = (ViewGroup) frame.findViewById(R.id.main_toolbar);
		inflater.inflate(getToolbarFragmentLayoutId(), toolbar, true);
		// The toolbar fragment must exist under getToolbarId once its layout is inflated, or the
		// next line throws NullPointerException.
		mToolbar = (AbstractFrameToolbarFragment) getFragmentManager().findFragmentById(getToolbarId());
		mToolbar.setOnSelectModulePageListener(this);
		return frame;
	}

	protected void loadModules(List<ModulePage> modules) {
		mModules = modules;
		mToolbar.loadModuleMenus(modules);
	}

	@Override
	public void onSelectModulePage(int moduleId) {
		showModulePage(moduleId, false, false);
	}

	/**
	 * Shows the page of a module, creating it the first time.
	 */
	public void showModulePage(int moduleId, boolean animate, boolean addToBackStack) {
		PageFragment page = mPages.get(moduleId);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (page == null) {
			page = ModulePageManager.createPage(ModuleKeyConstants.getPageFragmentName(moduleId),
					subModulesOf(moduleId));
			if (page == null) {
				// A page that cannot be created returns before commit, so the begun transaction is
				// dropped and nothing on screen changes.
				return;
			}
			mPages.put(moduleId, page);
			ModulePageManager.getInstance().addFramePage(page);
			ft.add(getPageFragmentId(), page);
		}
		PageFragment old = mCurrentPage;
		if (old != null && old != page) {
			ft.hide(old);
		}
		ft.show(page);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		// commit runs later, so a new page has no view yet and dispatchIntoPage defers its entry
		// until onActivityCreated.
		ft.commit();
		mCurrentPage = page;
		// The current page is recorded before the dispatch calls, so isCurrentPage already holds
		// for the new page during onIntoPage and refreshActionBar.
		ModulePageManager.getInstance().setCurrentPage(page);
		if (old != null && old != page) {
			old.dispatchLeavePage();
		}
		// Showing the page already shown neither leaves nor re-enters it, but it still refreshes
		// the bar and the toolbar selection.
		if (old != page) {
			page.dispatchIntoPage();
		}
		page.refreshActionBar();
		mToolbar.setItemSelection(moduleId);
	}

	/**
	 * Returns the child modules of the first module with this id, or null when none matches or
	 * loadModules has not run.
	 */
	private List<ModulePage> subModulesOf(int moduleId) {
		if (mModules != null) {
			for (ModulePage m : mModules) {
				if (m.moduleId == moduleId) {
					return m.subModules;
				}
			}
		}
		return null;
	}
}
