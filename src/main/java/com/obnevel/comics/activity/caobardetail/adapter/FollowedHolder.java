/*
 * Plain field bag with no logic: five icons, a hint text and the row layout, all set and read
 * directly by the adapter.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of the followers row of CaoBarDetailAdapter. */
class FollowedHolder {
	/**
	 * First of five icon slots, icon1 through icon5, filled in the adapter.
	 */
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	ImageView icon4;
	ImageView icon5;
	TextView hintView;
	View followedLayout;
}
