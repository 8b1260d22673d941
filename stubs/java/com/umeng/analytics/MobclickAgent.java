// Stand-in for Umeng analytics (not rebuilt): page statistics are not recorded.
package com.umeng.analytics;

public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
