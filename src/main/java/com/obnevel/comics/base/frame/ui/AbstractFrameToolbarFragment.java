/*
 * Base for the frame's module toolbar. The frame sets itself as mSelectListener, loads the modules
 * into it and marks the selection through setItemSelection after each page change.
 */
package com.obnevel.comics.base.frame.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.base.frame.ModulePage;

import java.util.List;

/**
 * The frame's module toolbar; a selected module goes to {@link #mSelectListener}.
 */
public abstract class AbstractFrameToolbarFragment extends Fragment {

	public interface OnSelectModulePageListener {
		void onSelectModulePage(int moduleId);
	}

	protected OnSelectModulePageListener mSelectListener;

	public void setOnSelectModulePageListener(OnSelectModulePageListener listener) {
		mSelectListener = listener;
	}

	public abstract void onItemClick(ViewGroup parent, View view, int moduleId, long id);

	/**
	 * Called by the frame after every showModulePage, including when the selection came from this
	 * toolbar.
	 */
	public abstract void setItemSelection(int moduleId);

	public abstract void loadModuleMenus(List<ModulePage> modules);
}
