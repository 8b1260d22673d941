/*
 * Edits the user's nickname, gender and area. onCreate fills the fields from the stored user, the
 * right action bar item calls save, and save sends the values with a UserInfoSaveListener that
 * reports back through handler.
 */
package com.obnevel.comics.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;
import com.obnevel.comics.core.api.ModUserInfoApi;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.util.ParamUtil;

/**
 * 修改资料：昵称、性别、地区，保存到服务器
 */
public class UserInfoActivity extends BaseActivity {

	EditText nickView;
	Spinner genderView;
	Spinner areaView;
	/**
	 * Created with the activity on the main thread; UserInfoSaveListener posts the result task
	 * here.
	 */
	Handler handler = new Handler();
	private ModUserInfoApi modUserInfoApi = new ModUserInfoApi();

	public static void start(Context context) {
		context.startActivity(new Intent(context, UserInfoActivity.class));
	}

	@Override
	public int addContentView() {
		return R.layout.user_info_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist here because the base class inflates this layout inside super.onCreate.
		nickView = (EditText) findViewById(R.id.user_info_nick);
		genderView = (Spinner) findViewById(R.id.user_info_gender);
		areaView = (Spinner) findViewById(R.id.user_info_area);
		UserInfoModel user = UserManager.instance().getUserInfo();
		// With no stored user, the fields keep their layout defaults.
		if (user != null) {
			nickView.setText(user.nick);
			if (user.sex != null) {
				genderView.setSelection(ParamUtil.getRoleIndex(user.sex.name));
			}
			if (user.area != null && user.area.city != null) {
				// The spinner rows follow user_area_ids, so the index of the matching id is the
				// row to select. Without a match the selection stays unchanged, and if ids repeat
				// the last match wins.
				int[] ids = getResources().getIntArray(R.array.user_area_ids);
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == user.area.city.getId()) {
						areaView.setSelection(i);
					}
				}
			}
		}
	}

	@Override
	public void initActionBarView() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = getString(R.string.user_info);
		config.rightConfig.visibility = View.VISIBLE;
		config.rightConfig.text = getString(R.string.user_info_save);
		mActionBarView.loadConfig(config);
	}

	@Override
	public boolean onActionBarTouchEvent(ActionBarItem item) {
		// Type 1 is the right item, which initActionBarView labels as save. Other items fall to
		// the base class, which closes the page for type 0.
		if (item.type == 1) {
			save();
			return true;
		}
		return super.onActionBarTouchEvent(item);
	}

	/** 地区：城市编码（省编码为其前两位），提交为"省,市" */
	String areaParam() {
		// Integer division drops the last two digits, so a city id of 4401 gives "44,4401". The
		// selected position must index into the id array.
		int city = getResources().getIntArray(R.array.user_area_ids)[areaView.getSelectedItemPosition()];
		return city / 100 + "," + city;
	}

	private void save() {
		// The gender is sent as the spinner position, for example "1" for the second row.
		String sex = String.valueOf(genderView.getSelectedItemPosition());
		// The nickname is trimmed before it is sent.
		modUserInfoApi.modUserInfo(nickView.getText().toString().trim(), sex, null, areaParam(), null,
				new UserInfoSaveListener(this));
	}
}
