package com.obnevel.comics.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Map;

public class CommonUtils {

	/** Parameters every request carries: platform, app version and device id. */
	public static void addBaseParam(Context context, Map<String, String> params) {
		params.put("platform", "android");
		params.put("appVersion", getVersionName(context));
		params.put("deviceId", getDeviceId(context));
	}

	/** Parameters describing the device: model, system version and screen size. */
	public static void addDeviceParam(Context context, Map<String, String> params) {
		params.put("model", String.valueOf(Build.MODEL));
		params.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			params.put("screen", dm.widthPixels + "x" + dm.heightPixels);
		}
	}

	/** Pixels of a length given in dp. */
	public static int dp2sp(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5F);
	}

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionName);
		} catch (Exception e) {
			return "";
		}
	}

	private static String getDeviceId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
