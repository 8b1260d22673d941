/*
 * View id constants for the action bar, menus, page containers, tabs and pull-list header and
 * footer. Each must equal the id assigned to that view in the built resources, because
 * findViewById with a stale value returns null or a different view. Nothing here checks that the
 * values are unique.
 */
package com.obnevel.comics.resource;

/**
 * Wrapper class for the ids.
 */
public final class Ids {
	/**
	 * Action bar ids come in left, center and right groups, each with its own container layout id.
	 */
	public static final int actionbar_center = 0x7f05008a;

	public static final int actionbar_center_edit = 0x7f05008b;

	public static final int actionbar_left = 0x7f050089;

	public static final int actionbar_left_layout = 0x7f050088;

	public static final int actionbar_main = 0x7f050087;

	public static final int actionbar_right = 0x7f05008e;

	public static final int actionbar_right00 = 0x7f05008d;

	public static final int actionbar_right_layout = 0x7f05008c;

	public static final int content = 0x7f050006;

	/**
	 * Header arrow, progress bar and tips ids, along with the footer ids below, share names with
	 * the pulllistview layouts.
	 */
	public static final int header_arrow = 0x7f050293;

	public static final int header_progressBar = 0x7f050294;

	public static final int header_tips = 0x7f050295;

	public static final int left = 0x7f05000a;

	public static final int main_action_bar = 0x7f0501b3;

	public static final int main_body = 0x7f0501b5;

	public static final int main_toolbar = 0x7f0501b4;

	public static final int menu_linear_list = 0x7f05012c;

	public static final int page_container = 0x7f0501b1;

	public static final int page_container_layout = 0x7f0501b6;

	public static final int page_container_scrollLayout = 0x7f050091;

	public static final int page_tabs = 0x7f050092;

	public static final int pager = 0x7f050093;

	public static final int pageCurtain = 0x7f050009;

	public static final int primaryMenu = 0x7f050007;

	public static final int progressbar = 0x7f0501b2;

	public static final int relative_footer = 0x7f050291;

	public static final int right = 0x7f05000b;

	public static final int secondaryMenu = 0x7f050008;

	public static final int tv_footer_tips = 0x7f050292;
}
