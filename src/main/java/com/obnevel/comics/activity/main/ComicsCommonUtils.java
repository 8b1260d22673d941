/*
 * A static helper that turns epoch milliseconds into text.
 */
package com.obnevel.comics.activity.main;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ComicsCommonUtils {

	/** Formats epoch milliseconds with the pattern; null gives "". */
	public static String getDateFormatByMillis(Long millis, String pattern) {
		if (millis == null) {
			return "";
		}
		// A new SimpleDateFormat is built on every call, so callers never share a formatter.
		// Locale.CHINA sets only the names used in the pattern; the time zone is the device
		// default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
