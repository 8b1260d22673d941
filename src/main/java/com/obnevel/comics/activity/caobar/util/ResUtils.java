/*
 * Single static helper that resolves a color resource through the application context, in the same
 * way as CaobarUtils.getColor.
 */
package com.obnevel.comics.activity.caobar.util;

import com.obnevel.comics.ComicsApplication;

public class ResUtils {

	public static int getColor(int resId) {
		return ComicsApplication.getAppContext().getResources().getColor(resId);
	}
}
