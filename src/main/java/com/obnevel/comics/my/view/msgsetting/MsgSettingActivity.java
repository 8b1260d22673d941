/*
 * Shows three checkboxes whose starting state is read from PreferenceManager. Every change goes to
 * one shared MsgSwitchListener, which tells the boxes apart by view id and writes the new value
 * back. The user info is loaded before any box is bound, so the reads and later writes go to that
 * user's settings.
 */
package com.obnevel.comics.my.view.msgsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.manage.UserManager;

/**
 * 消息设置：漫画更新、槽吧审核、消息提醒三个开关，按用户保存
 */
public class MsgSettingActivity extends BaseActivity {

	/**
	 * A plain intent is enough, since the screen reads all of its state from preferences.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, MsgSettingActivity.class));
	}

	@Override
	public int addContentView() {
		return R.layout.msg_setting_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The per-user settings file is named by the loaded user
		UserManager.instance().getUserInfo();
		// One listener serves all three boxes; the box's view id picks the setting it writes.
		MsgSwitchListener listener = new MsgSwitchListener(this);
		bind(R.id.msg_switch_update_comic, PreferenceManager.getUpdateComic(), listener);
		bind(R.id.msg_switch_caobar_check, PreferenceManager.getCaobarCheck(), listener);
		bind(R.id.msg_switch_identify, PreferenceManager.getUpdateIdentify(), listener);
	}

	private void bind(int id, boolean checked, MsgSwitchListener listener) {
		CheckBox box = (CheckBox) findViewById(id);
		// The saved value is set before the listener is attached, so filling in the starting state
		// does not trigger a write back to preferences.
		box.setChecked(checked);
		box.setOnCheckedChangeListener(listener);
	}

	@Override
	public void initActionBarView() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = getString(R.string.msg_setting);
		mActionBarView.loadConfig(config);
	}
}
