package com.obnevel.comics.base.utils;

import android.app.Activity;
import android.provider.Settings;

/** Screen brightness settings of the system. */
public class DeviceUtils {

	public static boolean isAutoBrightness(Activity activity) {
		try {
			return Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			return false;
		}
	}

	public static void stopAutoBrightness(Activity activity) {
		setMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void startAutoBrightness(Activity activity) {
		setMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public static void saveScreenBrightness(Activity activity, int brightness) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception e) {
			Log.e("DeviceUtils", "saveScreenBrightness: " + e);
		}
	}

	private static void setMode(Activity activity, int mode) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (Exception e) {
			Log.e("DeviceUtils", "setMode: " + e);
		}
	}
}
