/*
 * Layout resource ids kept as int constants; each must equal the id the resource build assigns to
 * that layout, or inflating it fails or inflates a different layout.
 */
package com.obnevel.comics.resource;

/**
 * Wrapper class for the layouts.
 */
public final class Layouts {
	public static final int actionbar = 0x7f030005;

	public static final int base_page_fragment = 0x7f030008;

	public static final int base_tab_fragment = 0x7f030009;

	public static final int frame_default_loading_fragment = 0x7f030065;

	public static final int frame_main_fragment = 0x7f030066;

	public static final int frame_main_menu_layout = 0x7f030067;

	public static final int frame_main_page_layout = 0x7f030068;

	public static final int frame_page_fragment_layout = 0x7f030069;

	public static final int pulllistview_footer = 0x7f0300ae;

	public static final int pulllistview_header = 0x7f0300af;
}
