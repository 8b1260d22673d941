/*
 * Reuses the superclass's followed-caobar list for the signed-in user, passing the screen title
 * and the stored user id as intent extras.
 */
package com.obnevel.comics.my.view.mycaobar;

import android.app.Activity;
import android.content.Intent;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.otheruser.CaobarFollowedActivity;
import com.obnevel.comics.core.manage.PreferenceManager;

/**
 * 我的草吧：当前用户关注的槽吧
 */
public class MyCaobarActivtiy extends CaobarFollowedActivity {

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyCaobarActivtiy.class);
		intent.putExtra("userName", activity.getString(R.string.my_caobar));
		// The id is narrowed to int before it is put, so the extra is stored as an int rather than
		// a long.
		intent.putExtra("accountId", (int) PreferenceManager.getUserID());
		activity.startActivity(intent);
	}
}
