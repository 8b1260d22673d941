/*
 * Menu screen with two rows, both using this activity as their click listener. onClick picks the
 * activity to open from the clicked view's id, and the action bar shows a back button with the
 * screen title centered.
 */
package com.obnevel.comics.my.view.mytucao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.my.view.caobarmsg.CaobarMsgActivity;
import com.obnevel.comics.my.view.publishedtucao.PublishedTucaoActivity;

/**
 * 我的吐槽：我发表的吐槽、草吧消息
 */
public class MyTucaoActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyTucaoActivity.class));
	}

	@Override
	public int addContentView() {
		return R.layout.my_tucao_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.my_tucao_published).setOnClickListener(this);
		findViewById(R.id.my_tucao_msg).setOnClickListener(this);
	}

	@Override
	public void initActionBarView() {
		// Starts from the default bar config and changes only the back icon and the centered
		// title.
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.centerConfig.visibility = View.VISIBLE;
		config.centerConfig.text = getString(R.string.my_tucao);
		mActionBarView.loadConfig(config);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the published-tucao row opens the caobar message screen, so a newly
		// registered clickable row would also land there.
		Class<?> target = v.getId() == R.id.my_tucao_published ? PublishedTucaoActivity.class
				: CaobarMsgActivity.class;
		startActivity(new Intent(this, target));
	}
}
