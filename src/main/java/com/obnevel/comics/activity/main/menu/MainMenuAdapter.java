/*
 * Only a nested plain data class for a menu entry is shown here; the adapter has no behaviour of
 * its own.
 */
package com.obnevel.comics.activity.main.menu;

/**
 * Items of the module menu.
 */
public class MainMenuAdapter {

	public static class ComicsMenuItem {
		public int itemType;
		public int moduleId;
		public boolean isShowInfo;
		public String tipInfo;
		public String titleName;
		public int iconId;
	}
}
