/*
 * ImageGridAdapter subclass whose only change is a fixed set of display options for the pictures
 * being sent.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.content.Context;
import android.graphics.Bitmap.Config;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obnevel.comics.R;

/**
 * Picture grid of a tucao being sent: local paths (file URIs) in the cells of ImageGridAdapter.
 */
public class CaobarImageAdapter extends ImageGridAdapter {

	public CaobarImageAdapter(Context context, String[] localPaths) {
		// The options keep a memory cache, scale exactly, and show one default picture while
		// loading, for an empty URI and on failure. Bitmaps use RGB_565, which takes two bytes per
		// pixel instead of four for ARGB_8888.
		super(context, localPaths, new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.img_bg_default).showImageForEmptyUri(R.drawable.img_bg_default)
				.showImageOnFail(R.drawable.img_bg_default).bitmapConfig(Config.RGB_565).build());
	}
}
