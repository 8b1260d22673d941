/*
 * Holds the views of one read-history row, looked up once when the row is inflated and kept as the
 * row's tag.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReadHistoryViewHolder {
	// 标题
	public TextView titleView;
	// 作者
	public TextView authorView;
	// 封面图片
	public ImageView coverView;
	// 是否选中block
	public ImageView checkView;
	// 评分图像
	public LinearLayout ratingLayout;
}
