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

import java.util.Arrays;
import java.util.List;

/**
 * 修改资料：昵称、性别、地区，保存到服务器
 */
public class UserInfoActivity extends BaseActivity {

	EditText nickView;
	Spinner genderView;
	Spinner areaView;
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
		nickView = (EditText) findViewById(R.id.user_info_nick);
		genderView = (Spinner) findViewById(R.id.user_info_gender);
		areaView = (Spinner) findViewById(R.id.user_info_area);
		UserInfoModel user = UserManager.instance().getUserInfo();
		if (user != null) {
			nickView.setText(user.nick);
			if (user.sex != null) {
				genderView.setSelection(ParamUtil.getRoleIndex(user.sex.name));
			}
			if (user.area != null && user.area.city != null) {
				int position = user.area.city.getId() - 1;
				if (position >= 0 && position < areaView.getCount()) {
					areaView.setSelection(position);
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
		if (item.type == 1) {
			save();
			return true;
		}
		return super.onActionBarTouchEvent(item);
	}

	/** 地区"省 市"：城市id为其在列表中的位置+1，省份id为省名第一次出现的位置+1 */
	String areaParam() {
		List<String> areas = Arrays.asList(getResources().getStringArray(R.array.user_areas));
		int position = areaView.getSelectedItemPosition();
		String province = areas.get(position).split(" ")[0];
		int provinceId = position + 1;
		for (int i = 0; i < position; i++) {
			if (areas.get(i).startsWith(province + " ")) {
				provinceId = i + 1;
				break;
			}
		}
		return provinceId + "," + (position + 1);
	}

	private void save() {
		String sex = String.valueOf(genderView.getSelectedItemPosition());
		modUserInfoApi.modUserInfo(nickView.getText().toString().trim(), sex, null, areaParam(), null,
				new UserInfoSaveListener(this));
	}
}
