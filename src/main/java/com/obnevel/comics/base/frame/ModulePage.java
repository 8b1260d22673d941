/*
 * One module's entry from the settings: its id, type, an optional tip and, for a tab group, its
 * child modules.
 */
package com.obnevel.comics.base.frame;

import java.util.List;

/**
 * One module of the asset comics_setting.
 */
public class ModulePage {
	public int moduleId;
	/** 0: a page; 1: listed but not selectable. */
	public int moduleType;
	public ModuleDescription description;
	/** The pages of a tab group page, in their order. */
	public List<ModulePage> subModules;

	public static class ModuleDescription {
		public boolean isShowInfo;
		public String tipInfo;
	}
}
