/*
 * Runnable that copies a successful user-info response into OtherUserInfoFragment's views. It
 * always sets the portrait and nick; gender, birthday and area are set only when present, so
 * absent fields keep their earlier text.
 */
package com.obnevel.comics.activity.otheruser;

import com.obnevel.comics.core.mapping.MapUserInfo;
import com.obnevel.comics.util.DateUtils;

import java.util.Date;

class UserInfoUpdater implements Runnable {
	final OtherUserInfoFragment fragment;
	private final MapUserInfo info;

	UserInfoUpdater(OtherUserInfoFragment f, MapUserInfo info) {
		fragment = f;
		this.info = info;
	}

	@Override
	public void run() {
		// info.data must be non-null; onResponse posts this runnable only in that case.
		fragment.loadPortrait(info.data.portrait);
		fragment.nickView.setText(info.data.nick);
		if (info.data.sex != null) {
			fragment.genderView.setText(info.data.sex.name);
		}
		// A birthday of 0 counts as unset. Any other value is taken as epoch milliseconds and
		// shown as, for example, 2000-01-31.
		if (info.data.birthday != 0) {
			String datetime = DateUtils
					.formatDate(new Date(info.data.birthday), "yyyy-MM-dd");
			fragment.birthView.setText(datetime);
		}
		// Area text appears only when area, province and city are all present; the province name
		// is trimmed and joined to the city with one space.
		if (info.data.area != null && info.data.area.province != null && info.data.area.city != null) {
			fragment.areaView.setText(info.data.area.province.getName().trim() + " "
					+ info.data.area.city.getName());
		}
		
		
	}
}
