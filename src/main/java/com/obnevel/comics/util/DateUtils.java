/*
 * Formats a date by pattern with a fresh SimpleDateFormat on each call, so no formatter is shared
 * across threads.
 */
package com.obnevel.comics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
