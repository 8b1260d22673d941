/*
 * Holds the views of one tucao row, looked up once when TucaoListAdapter inflates the row and
 * reused through the row's tag on later binds.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnevel.comics.widget.NoScrollGridView;

import pl.droidsonroids.gif.GifImageView;

class TucaoViewHolder {
	RelativeLayout userLayout;
	ImageView userPortrait;
	TextView userName;
	TextView userTime;
	LinearLayout slotbaLayout;
	ImageView slotbaPortrait;
	TextView slotbaName;
	TextView contentText;
	
	/**
	 * The grid, single image and GIF view are filled by CaoBarContentRenderer.
	 */
	NoScrollGridView contentImageGrid;
	ImageView simpleImageView;
	
	GifImageView contentGif;
	
	TextView countText;
	LinearLayout commentLayout;
	ImageView commentButton;
	ImageView accusationButton;
	ImageView deleteButton;
}
