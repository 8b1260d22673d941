/*
 * Drawable resource ids kept as int constants. Each value must equal the id the resource build
 * assigns to that drawable, since nothing here checks it, and a mismatch loads a different image
 * or fails the lookup.
 */
package com.obnevel.comics.resource;

/**
 * Wrapper class for the drawables.
 */
public final class Drawables {
	public static final int arrow = 0x7f020006;

	public static final int background_tab = 0x7f020008;

	public static final int background_tabs = 0x7f020009;

	public static final int bg_title = 0x7f02000d;

	public static final int btn_menu_selector = 0x7f02005a;

	public static final int btn_navi_menu_off = 0x7f02005b;

	public static final int btn_navi_menu_on = 0x7f02005c;

	/**
	 * A selector drawable, separate from btn_menu_selector above.
	 */
	public static final int btn_show_menu_selector = 0x7f020073;

	public static final int ic_progress_default = 0x7f02016f;

	public static final int icon_menu = 0x7f020172;

	public static final int icon_menu_down = 0x7f020173;

	public static final int icon_menu_normal = 0x7f020174;

	public static final int img_topbar = 0x7f0201a4;

	public static final int progress_cycle = 0x7f0201e9;

	public static final int progress_default = 0x7f0201ea;

	public static final int tabs_pattern = 0x7f020297;
}
