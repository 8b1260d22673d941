/*
 * A plain holder with one public, mutable list of ModulePage entries; nothing here checks or sorts
 * it.
 */
package com.obnevel.comics.activity.main;

import com.obnevel.comics.base.frame.ModulePage;

import java.util.List;

/**
 * The asset comics_setting: the modules of the app in their order.
 */
public class AppConfigBean {
	public List<ModulePage> modules;
}
