/*
 * Plain field bag with no logic, holding every view a tucao row may need: the user block, two
 * portraits, a single image, a GIF, an image grid, the text fields, the action and resend buttons
 * and the comment area, all read directly by the adapter.
 */
package com.obnevel.comics.activity.caobardetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnevel.comics.widget.NoScrollGridView;

import pl.droidsonroids.gif.GifImageView;

/** Views of a tucao row (sent or being sent) of CaoBarDetailAdapter. */
class TucaoItemHolder {
	RelativeLayout userLayout;
	ImageView portrait;
	ImageView sendPortrait;
	ImageView simpleImage;
	ImageView commentButton;
	ImageView accusationButton;
	ImageView deleteButton;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	TextView countView;
	TextView resendDelButton;
	TextView resendButton;
	GifImageView gifView;
	NoScrollGridView imageGrid;
	LinearLayout commentLayout;
}
