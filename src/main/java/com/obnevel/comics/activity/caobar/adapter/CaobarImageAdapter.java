package com.obnevel.comics.activity.caobar.adapter;

import android.content.Context;
import android.graphics.Bitmap.Config;

import com.a.a.c.a.e;
import com.a.a.c.e_2;
import com.obnevel.comics.R;

/**
 * Picture grid of a tucao being sent: local paths (file URIs) in the cells of ImageGridAdapter.
 */
public class CaobarImageAdapter extends ImageGridAdapter {

	public CaobarImageAdapter(Context context, String[] localPaths) {
		super(context, localPaths, new e_2().a(true).a(e.EXACTLY)
				.c(R.drawable.img_bg_default).a(R.drawable.img_bg_default)
				.b(R.drawable.img_bg_default).a(Config.RGB_565).a());
	}
}
