/*
 * Request helpers: one adds the signed-in user's session to request parameters, the other maps a
 * gender name to its role index.
 */
package com.obnevel.comics.util;

import android.text.TextUtils;

import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.core.bean.UserInfoModel;

import java.util.Map;

public class ParamUtil {

	/** Gender names in the order of their role index. */
	static final String[] ROLES = { "保密", "男", "女" };

	/** Adds the signed-in user's session when there is one. */
	public static void addSessionParams(Map<String, String> params) {
		UserInfoModel user = UserManager.instance().getUserInfo();
		if (user != null && !TextUtils.isEmpty(user.session)) {
			params.put("session", user.session);
		}
	}

	/** Index of a gender name, 0 when unknown. */
	public static int getRoleIndex(String genderName) {
		for (int i = 0; i < ROLES.length; i++) {
			if (ROLES[i].equals(genderName)) {
				return i;
			}
		}
		// Also reached for null, since equals with null is false; index 0 covers both the first
		// name and the unknown case.
		return 0;
	}
}
