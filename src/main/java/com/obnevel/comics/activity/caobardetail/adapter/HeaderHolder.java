/*
 * Plain field bag with no logic: the header's portrait, comic link, name, two counts and follow
 * button, all set and read directly by the adapter.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of the caobar header of CaoBarDetailAdapter. */
class HeaderHolder {
	ImageView portrait;
	ImageView toComicView;
	TextView nameView;
	TextView followCountView;
	TextView tucaoCountView;
	Button followButton;
}
