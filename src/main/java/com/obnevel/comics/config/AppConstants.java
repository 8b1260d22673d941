/*
 * App-wide static settings: open-platform app ids and the cover thumbnail size in pixels.
 */
package com.obnevel.comics.config;

public class AppConstants {

	/** Tencent (QQ) open platform app id; placeholder to be replaced by the registered one. */
	public static String appId = "YOUR_QQ_APP_ID";

	/** WeChat open platform app id and secret (sign-in and share); placeholders. */
	public static String weixinAppId = "YOUR_WEIXIN_APP_ID";
	public static String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";

	/** Size in px of the cover thumbnails in the shelf lists. */
	public static int thumbWidth = 180;
	public static int thumbMaxHeight = 240;
}
