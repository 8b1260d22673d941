/*
 * Binds a list of ClassifyModel to rows, reusing row views through a ComicClassifyViewHolder kept
 * in each view's tag. The list is held by reference, so the caller edits it and calls
 * notifyDataSetChanged. Pictures load through ImageLoader with a placeholder while loading and for
 * empty URIs.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ClassifyModel;

import java.util.List;

/**
 * Rows of categories (also topics, which have the same shape): picture, name, comic count.
 */
public class ComicClassifyAdapter extends BaseAdapter {
	private final List<ClassifyModel> items;
	private final Context context;
	private final DisplayImageOptions imageOptions;

	public ComicClassifyAdapter(List<ClassifyModel> items, Context context) {
		this.items = items;
		this.context = context;
		// No memory cache and RGB_565 keep bitmap memory low; the disk cache is also where the
		// topic page finds picture files for its native cache.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_null_default_classify)
				.showImageForEmptyUri(R.drawable.img_null_default_classify).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not model ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComicClassifyViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row's root layout params are not applied by the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.page_comicbooks_sub_classify_listitem, null);
			holder = new ComicClassifyViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_classify_picture);
			holder.name = (TextView) convertView.findViewById(R.id.tv_classify_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_classify_count);
			convertView.setTag(holder);
		} else {
			holder = (ComicClassifyViewHolder) convertView.getTag();
		}
		ClassifyModel item = items.get(position);
		holder.name.setText(item.name);
		// count is placed into the classify_comic_count format string.
		holder.count.setText(context.getString(R.string.classify_comic_count, item.count));
		// Runs on every bind, so on a reused row the new picture request replaces the old one for
		// that view.
		ImageLoader.getInstance().displayImage(item.picture, holder.picture, imageOptions);
		return convertView;
	}
}
