/*
 * Wraps two Android SharedPreferences files behind static getters and setters for app and account
 * settings. preferencesFixed() opens a file with a constant name. It holds the user id, nick and
 * serialized profile, refresh times, the download path, the favourites flag and the Weibo token.
 * preferences() appends the current user id from UserManager to its file name, so screen
 * direction, brightness, the update-check flags and lastTime are kept per user. Every accessor
 * catches any exception, prints it and falls back to a default, and every write uses commit(),
 * which blocks until the value is on disk.
 */
package com.obnevel.comics.core.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnevel.comics.ComicsApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class PreferenceManager {
	/**
	 * Base name of the per-user file; preferences() appends the user id, so id 42 gives this name
	 * followed by "42", and no cached user gives the suffix "0".
	 */
	private static final String PREFERENCE_CONFIG = "com.obnevel.comics.core.manage.PREFERENCE_CONFIG";
	private static final String PREFERENCE_CONFIG_FIXED = "com.obnevel.comics.core.manage.PREFERENCE_CONFIG_FIXED";
	private static final String DOWNLOAD_PATH = "downloadpath";
	private static final String DOWNLOAD_PATH_TYPE = "downloadpath_type";
	
	private static final String FAVORITEHASNEW = "favoritehasnew";
	
	private static final String KEY_UID = "wb_uid";
	private static final String KEY_ACCESS_TOKEN = "wb_access_token";
	private static final String KEY_EXPIRES_IN = "wb_expires_in";
	/**
	 * Resolved on every call, so the file chosen follows whichever user UserManager has cached at
	 * that moment; until UserManager.getUserInfo() or setUserInfo() has cached a profile the id is
	 * 0, and all such calls share one file.
	 */
	private static SharedPreferences preferences() {
		return ComicsApplication.getAppContext()
				.getSharedPreferences(PREFERENCE_CONFIG+UserManager.instance().getUserId(), Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences preferencesFixed() {
		return ComicsApplication.getAppContext()
				.getSharedPreferences(PREFERENCE_CONFIG_FIXED, Context.MODE_PRIVATE);
	}
	
	public static void setUserID(long id) {
		try {
			preferencesFixed().edit().putLong("userID", id).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static long getUserID() {
		long value = -1;
		try {
			value = preferencesFixed().getLong("userID", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	public static void setUserNick(String nick) {
		try {
			preferencesFixed().edit().putString("userNick", nick).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getUserNick() {
		String value = "";
		try {
			value = preferencesFixed().getString("userNick", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	public static void setUserInfo(String userInfo) {
		try {
			preferencesFixed().edit().putString("userInfo", userInfo).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getUserInfo() {
		// Stays null only if reading throws; a missing key yields the empty string, which
		// UserManager.getUserInfo() treats as no saved profile.
		String value = null;
		try {
			value = preferencesFixed().getString("userInfo", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	public static long getPreTime() {
		long value = 0;
		try {
			value = preferences().getLong("lastTime", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static void setPreTime(long time) {
		try {
			preferences().edit().putLong("lastTime", time).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static long getRefreshTime(String tag) {
		long value = 0;
		try {
			// Each tag gets its own key in the shared fixed file, so the value is not per user;
			// tag "home" reads "refreshTimehome", and a null tag becomes "refreshTimenull" through
			// string concatenation.
			String key = "refreshTime"+tag;
			value = preferencesFixed().getLong(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static void setRefreshTime(String tag ,long time) {
		try {
			String key = "refreshTime"+tag;
			preferencesFixed().edit().putLong(key, time).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setScreenDirection(int mode) {
		try {
			preferences().edit().putInt("ScreenDirectionMode", mode).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getScreenDirection() {
		// -1 is returned both when no mode has been stored and when reading throws.
		int value = -1;
		try {
			value = preferences().getInt("ScreenDirectionMode", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	public static void setUpdateIdentify(boolean isUpdate) {
		try {
			preferences().edit().putBoolean("isUpdateIdentify", isUpdate).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getUpdateIdentify() {
		// The stored default is true, so a flag that was never set reads as true; this local false
		// is returned only when reading throws.
		boolean isUpdate = false;
		try {
			isUpdate = preferences().getBoolean("isUpdateIdentify", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpdate;
	}
	
	public static void setUpdateComic(boolean isUpdate) {
		try {
			preferences().edit().putBoolean("isUpdateComic", isUpdate).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getUpdateComic() {
		// Same defaults as getUpdateIdentify(): true when unset, false only on an exception.
		boolean isUpdate = false;
		try {
			isUpdate = preferences().getBoolean("isUpdateComic", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isUpdate;
	}
	
	public static void setCaobarCheck(boolean isCaobar) {
		try {
			preferences().edit().putBoolean("isCaobarCheck", isCaobar).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getCaobarCheck() {
		// Same defaults as getUpdateIdentify(): true when unset, false only on an exception.
		boolean isCaobar = false;
		try {
			isCaobar = preferences().getBoolean("isCaobarCheck", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCaobar;
	}
	
	public static void setScreenLight(int light) {
		try {
			preferences().edit().putInt("ScreenLight", light).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static void setFavoritesHasNew(boolean hasNew) {
		try {
			preferencesFixed().edit().putBoolean(FAVORITEHASNEW, hasNew).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean hasFavoriteNew() {
		boolean value = false;
		try {
			value = preferencesFixed().getBoolean(FAVORITEHASNEW, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static int getScreenLight() {
		// -1 is returned both when no brightness has been stored and when reading throws.
		int value = -1;
		try {
			value = preferences().getInt("ScreenLight", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static void setHasInitArea(boolean hasInit) {
		try {
			preferencesFixed().edit().putBoolean("hasInitArea", hasInit).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getHasInitArea() {
		boolean value = false;
		try {
			value = preferencesFixed().getBoolean("hasInitArea", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static void setDownloadPath(String path) {
		try {
			preferencesFixed().edit().putString(DOWNLOAD_PATH, path).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getDownloadPath() {
		String value = "";
		try {
			value = preferencesFixed().getString(DOWNLOAD_PATH, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * The path type is stored as one of the literal strings "inner" or "extra";
	 * getDownloadPathType() returns "" when neither has been written.
	 */
	public static void setDownloadPathType_inner() {
		try {
			preferencesFixed().edit().putString(DOWNLOAD_PATH_TYPE, "inner").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDownloadPathType_extra() {
		try {
			preferencesFixed().edit().putString(DOWNLOAD_PATH_TYPE, "extra").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getDownloadPathType() {
		String value = "";
		try {
			value = preferencesFixed().getString(DOWNLOAD_PATH_TYPE, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static void setWBAccessToken(Oauth2AccessToken token) {
		try {
			// All three token fields go into one editor and one commit, so they are saved
			// together; a null token throws inside the try and nothing is written.
			preferencesFixed().edit().putString(KEY_UID, token.getUid())
									 .putString(KEY_ACCESS_TOKEN, token.getToken())
									 .putLong(KEY_EXPIRES_IN, token.getExpiresTime()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Oauth2AccessToken getWBAccessToken() {
		Oauth2AccessToken token = null;
		try {
			// Builds a token even when nothing was saved, giving an empty uid, an empty token and
			// expiry 0; null comes back only if reading throws.
			token = new Oauth2AccessToken();
			token.setUid(preferencesFixed().getString(KEY_UID, ""));
			token.setToken(preferencesFixed().getString(KEY_ACCESS_TOKEN, ""));
			token.setExpiresTime(preferencesFixed().getLong(KEY_EXPIRES_IN, 0));	
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}
		return token;
	}
}
