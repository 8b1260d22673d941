/*
 * Stateless static helpers for the caobar screens. They cover string and color lookups through the
 * application context, show and hide by visibility, time formatting, the login test and the soft
 * keyboard. Several methods are aliases that forward unchanged to another, so both names give the
 * same result.
 */
package com.obnevel.comics.activity.caobar.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.widget.ExtralViewLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers of the caobar screens (resources, visibility, times, login state, input).
 */
public class CaobarUtils {

	/**
	 * The application context is used, so the lookup needs no activity.
	 */
	public static String getString(int resId) {
		return ComicsApplication.getAppContext().getResources().getString(resId);
	}

	public static String getText(int resId) {
		return getString(resId);
	}

	public static String getMessage(int resId) {
		return getString(resId);
	}

	public static int getColor(int resId) {
		return ComicsApplication.getAppContext().getResources().getColor(resId);
	}

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideView(View view) {
		// GONE rather than INVISIBLE, so the view also gives up its layout space.
		view.setVisibility(View.GONE);
	}

	public static void show(View view) {
		showView(view);
	}

	public static void hide(View view) {
		hideView(view);
	}

	public static void showExtralView(ExtralViewLayout view) {
		view.setVisibility(View.VISIBLE);
	}

	/** Last refresh time for the pull header, e.g. "05-17 14:03". */
	public static String formatTime(long millis) {
		// A new formatter is made on every call, so no SimpleDateFormat, which is not thread-safe,
		// is shared. The default time zone applies: for example, 0 ms in a UTC+8 zone gives 01-01
		// 08:00.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	public static String formatRefreshTime(long millis) {
		return formatTime(millis);
	}

	public static String formatPullTime(long millis) {
		return formatTime(millis);
	}

	/** Creation time shown on a comment sent just now. */
	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** A signed-in user has an id above 0 (0 is the guest, -1 none). */
	public static boolean isLoggedIn(Context context) {
		// Only the stored user id decides the result. For example, id 5 counts as logged in, while
		// 0 and -1 do not.
		return PreferenceManager.getUserID() > 0;
	}

	public static boolean isLogin(Context context) {
		return isLoggedIn(context);
	}

	/** Local paths (pictures being sent) become file URIs for the image loader; URLs stay. */
	public static String getImageUrl(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	/** Text sent to the server: surrounding blanks removed. */
	public static String filterContent(String content) {
		// Null becomes an empty string, so callers can send the result without a null check.
		return content == null ? "" : content.trim();
	}

	public static void closeInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard whether it was opened implicitly or explicitly. The field's
		// window token names the window to hide it from.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void openInput(EditText editText) {
		// Focus is requested first because showSoftInput acts only on the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
