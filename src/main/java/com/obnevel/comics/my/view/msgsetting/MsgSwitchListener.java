/*
 * Writes the new checked value of a message-settings checkbox to the PreferenceManager setting
 * chosen by the box's view id.
 */
package com.obnevel.comics.my.view.msgsetting;

import android.widget.CompoundButton;

import com.obnevel.comics.R;
import com.obnevel.comics.core.manage.PreferenceManager;

/**
 * Saves a switch of the settings screen.
 */
class MsgSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MsgSettingActivity activity;

	MsgSwitchListener(MsgSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// A button with any other id matches no case, so nothing is saved for it.
		switch (button.getId()) {
		case R.id.msg_switch_update_comic:
			PreferenceManager.setUpdateComic(checked);
			break;
		case R.id.msg_switch_caobar_check:
			PreferenceManager.setCaobarCheck(checked);
			break;
		case R.id.msg_switch_identify:
			PreferenceManager.setUpdateIdentify(checked);
			break;
		}
	}
}
