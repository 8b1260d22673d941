/*
 * Attribute id arrays and index constants for custom views, in the layout the Android resource
 * build emits for styleables. Each array is passed to obtainStyledAttributes, and the returned
 * TypedArray holds values in the same order, so each *_name constant is a position in the array
 * named by its prefix. Changing the order of an array's entries without renumbering its indexes
 * makes views read the wrong attribute.
 */
package com.obnevel.comics;

/**
 * Wrapper class for the attributes.
 */
public final class Styleable {
	/**
	 * Four entries, so valid indexes are 0 to 3.
	 */
	public static final int[] CircleImageView = { 0x7f01004e, 0x7f01004f,
			0x7f010050, 0x7f010051 };

	/**
	 * Indexes do not follow the names' alphabetical order: border width is 0, border color 1,
	 * width 2, height 3.
	 */
	public static final int CircleImageView_circle_image_border_color = 1;

	public static final int CircleImageView_circle_image_border_width = 0;

	public static final int CircleImageView_circle_image_height = 3;

	public static final int CircleImageView_circle_image_width = 2;

	/**
	 * Five entries; the DotView indexes below cover 0 to 4 with each used once.
	 */
	public static final int[] DotView = { 0x7f010052, 0x7f010053, 0x7f010054,
			0x7f010055, 0x7f010056 };

	public static final int DotView_dotsize = 2;

	public static final int DotView_gravity = 4;

	public static final int DotView_nomal_color = 1;

	public static final int DotView_select_color = 0;

	public static final int DotView_span = 3;

	/**
	 * Four entries; indexes 0 to 3 map to image, text, textSize and textColor.
	 */
	public static final int[] MyViewGroup = { 0x7f01001f, 0x7f010020,
			0x7f010021, 0x7f010022 };

	public static final int MyViewGroup_image = 0;

	public static final int MyViewGroup_text = 1;

	public static final int MyViewGroup_textColor = 3;

	public static final int MyViewGroup_textSize = 2;

	/**
	 * Thirteen entries; index 0 is the android_textColor entry and indexes 1 to 12 are the psts
	 * attributes, ending with pstsTextAllCaps.
	 */
	public static final int[] PagerSlidingTabStrip = { 0x01010098, 0x7f010013,
			0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
			0x7f01001e };

	public static final int PagerSlidingTabStrip_android_textColor = 0;

	public static final int PagerSlidingTabStrip_pstsDividerColor = 3;

	public static final int PagerSlidingTabStrip_pstsDividerPadding = 6;

	public static final int PagerSlidingTabStrip_pstsIndicatorColor = 1;

	public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 4;

	public static final int PagerSlidingTabStrip_pstsMaxIndicatorTabWidthRate = 11;

	public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;

	public static final int PagerSlidingTabStrip_pstsShouldExpand = 10;

	public static final int PagerSlidingTabStrip_pstsTabBackground = 9;

	public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;

	public static final int PagerSlidingTabStrip_pstsTextAllCaps = 12;

	public static final int PagerSlidingTabStrip_pstsUnderlineColor = 2;

	public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 5;

	/**
	 * Four entries; the mode attribute is the last, at index 3.
	 */
	public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003 };

	public static final int PullToRefresh_adapterViewBackground = 0;

	public static final int PullToRefresh_headerBackground = 1;

	public static final int PullToRefresh_headerTextColor = 2;

	public static final int PullToRefresh_pullToRefreshmode = 3;

	/**
	 * Thirteen entries; the SlideMenu_* indexes below cover 0 to 12 with each used once.
	 */
	public static final int[] SlideMenu = { 0x7f010006, 0x7f010007, 0x7f010008,
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };

	/**
	 * One entry, read by SlideMenuLayoutParams, which checks for index 0 when looking for
	 * layout_role.
	 */
	public static final int[] SlideMenu_Layout = { 0x7f010005 };

	public static final int SlideMenu_Layout_layout_role = 0;

	public static final int SlideMenu_edgeSlide = 7;

	public static final int SlideMenu_edgeSlideWidth = 8;

	public static final int SlideMenu_handleKeyback = 10;

	public static final int SlideMenu_interpolator = 12;

	public static final int SlideMenu_isCanScrollMenu = 4;

	public static final int SlideMenu_isShowShadow = 5;

	public static final int SlideMenu_maxDuration = 9;

	public static final int SlideMenu_primaryMenuMoveScale = 6;

	public static final int SlideMenu_primaryShadowDrawable = 2;

	public static final int SlideMenu_primaryShadowWidth = 0;

	public static final int SlideMenu_secondaryShadowDrawable = 3;

	public static final int SlideMenu_secondaryShadowWidth = 1;

	public static final int SlideMenu_slideDirection = 11;

	/**
	 * Nine entries; indexes 0 to 8 cover diameter, then circle, out, pause and download pairs of
	 * color and stroke.
	 */
	public static final int[] downloadprogress = { 0x7f010045, 0x7f010046,
			0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
			0x7f01004c, 0x7f01004d };

	public static final int downloadprogress_circle_color = 1;

	public static final int downloadprogress_circle_stroke = 2;

	public static final int downloadprogress_diameter = 0;

	public static final int downloadprogress_download_color = 7;

	public static final int downloadprogress_download_stroke = 8;

	public static final int downloadprogress_out_color = 3;

	public static final int downloadprogress_out_stroke = 4;

	public static final int downloadprogress_pause_color = 5;

	public static final int downloadprogress_pause_stroke = 6;
}
