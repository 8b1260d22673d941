/*
 * Shows a user's page in one of two fragments declared in the layout, with the user's name as the
 * action bar title. start builds the launch intent. onCreate reads userName and accountId before
 * super.onCreate, then showCurrentUserFragment looks up both fragments and shows one while hiding
 * the other, according to UserManager.isCurrentUser. initActionBarView puts a back button and
 * userName in the action bar and attaches UserManagerActionBarListener.
 */
package com.obnevel.comics.activity.otheruser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.view.MyShelfFragment;

/**
 * 草人管理Activity
 * 
 * 登陆用户查看自己，则切换到MyShelfFragment；其他用户，则切换到OtherUserInfoFragment
 *
 */
public class UserManagerActivity extends BaseActivity {
	private String userName;
	private int accountId;
	private MyShelfFragment myShelfFragment;
	private OtherUserInfoFragment otherUserInfoFragment;
	
	@Override
	public int addContentView() {
		return R.layout.other_userinfo_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so userName and accountId are already set when the base
		// class setup runs.
		loadArguments();
		super.onCreate(savedInstanceState);
		showCurrentUserFragment();
	}
	
	public static void start(Context context, String userName, long accountId) {
		Intent intent = new Intent(context, UserManagerActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing instance of this
		// activity when it is started again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("userName", userName);
		// The id is narrowed to int because readers use getIntExtra; values outside int range keep
		// only their low 32 bits, so 4294967301 becomes 5.
		intent.putExtra("accountId", (int)accountId);
		context.startActivity(intent);
	}

	private void loadArguments() {
		try {
			userName = getIntent().getStringExtra("userName");
			// accountId is -1 when the extra is missing, and -1 is then passed to isCurrentUser.
			accountId = getIntent().getIntExtra("accountId", -1);
		} catch (NullPointerException e) {
			finish();
		}
	}
	
	@Override
	public void initActionBarView() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = userName;
		mActionBarView.loadConfig(config);
		mActionBarView.setOnActionBarClickListener(new UserManagerActionBarListener(this));
	}

	private void showCurrentUserFragment() {
		findFragments();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Exactly one of the two fragments is visible after this commit; each must exist in the
		// layout, or show and hide receive null.
		if (UserManager.instance().isCurrentUser(accountId)) {
			// 登陆用户的，则展示自己的书架
			transaction.show(myShelfFragment);
			transaction.hide(otherUserInfoFragment);
		} else {
			transaction.hide(myShelfFragment);
			transaction.show(otherUserInfoFragment);
		}
		transaction.commit();
	}

	private void findFragments() {
		FragmentManager fm = getSupportFragmentManager();
		// Looks each fragment up by id only once and keeps the reference for later calls.
		if (myShelfFragment == null) {
			myShelfFragment = (MyShelfFragment) fm.findFragmentById(R.id.my_userinfo_fragment);
		}
		if (otherUserInfoFragment == null) {
			otherUserInfoFragment = (OtherUserInfoFragment) fm.findFragmentById(R.id.other_userinfo_fragment);
		}		
	}

}
