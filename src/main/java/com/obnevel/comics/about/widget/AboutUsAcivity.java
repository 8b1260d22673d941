/*
 * Shows the about_body layout under an action bar whose left button uses the back selector and
 * carries the about-us title, with the right button hidden. start opens the screen from a given
 * context; setupActionBar runs after super.onCreate and loads the config after the click listener
 * is set.
 */
package com.obnevel.comics.about.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.BaseActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;

public class AboutUsAcivity extends BaseActivity {
	
	public static void start(Context context){
		Intent intent = new Intent(context, AboutUsAcivity.class);
		context.startActivity(intent);
	}

	protected void setupActionBar() {
		ActionBarConfig config = ActionBarView.getDefaultBarConfig();
		config.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
		config.leftConfig.text = getString(R.string.menu_item_title_about_us);
		config.rightConfig.visibility = View.GONE ;
		mActionBarView.setOnActionBarClickListener(new AboutUsActionBarListener(this));
		mActionBarView.loadConfig(config);
	}

	@Override
	public int addContentView() {
		return R.layout.about_body;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
	}
	
}
