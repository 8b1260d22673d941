/*
 * Binds StudioListModel rows held by reference, reusing row views through a ComicStudioViewHolder
 * kept in each view's tag; the owning page edits the same list and calls notifyDataSetChanged. A
 * row shows the name, an author line, the first source's latest chapter and the cover, loaded by
 * ImageLoader with disk caching only.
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
import com.obnevel.comics.core.bean.StudioListModel;

import java.util.List;

/**
 * Rows of studio (汉化组) and 国漫 comics: cover, name, author with studio, first source's latest.
 */
public class ComicStudioAdapter extends BaseAdapter {
	private final Context context;
	private final List<StudioListModel> items;
	private final DisplayImageOptions imageOptions;

	public ComicStudioAdapter(Context context, List<StudioListModel> items) {
		this.context = context;
		this.items = items;
		// No memory cache and RGB_565 keep bitmap memory low; the disk cache is where the studio
		// page's handleNativeCache finds cover and portrait files.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ComicStudioViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row's root layout params are not applied by the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.page_comicbooks_sub_studio_listitem, null);
			holder = new ComicStudioViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_comicimg);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comic_name);
			holder.author = (TextView) convertView.findViewById(R.id.tv_comic_author);
			holder.latest = (TextView) convertView.findViewById(R.id.tv_comic_lasest);
			convertView.setTag(holder);
		} else {
			holder = (ComicStudioViewHolder) convertView.getTag();
		}
		StudioListModel item = items.get(position);
		holder.name.setText(item.name);
		// Example: author A with studio S shows "A  S" with two spaces between; with no studio
		// name only A shows.
		holder.author.setText(item.studioName == null ? item.author : item.author + "  " + item.studioName);
		// A comic without sources shows no latest chapter (M-17).
		holder.latest.setText(item.source == null || item.source.isEmpty() ? "" : item.source.get(0).latest);
		// Clearing first keeps a reused row from showing the previous comic's cover while the new
		// one loads.
		holder.cover.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.cover, holder.cover, imageOptions);
		return convertView;
	}
}
