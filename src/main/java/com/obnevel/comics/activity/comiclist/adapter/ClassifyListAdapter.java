/*
 * Adapts a caller-owned list of ComicsDetail to studio list item rows. The list is held by
 * reference, so callers add items and then call notifyDataSetChanged. Child views are found once
 * per inflated row and kept in a ComicListViewHolder tag, and each bind refills them. Covers load
 * through the shared ImageLoader, using options built once per adapter.
 */
package com.obnevel.comics.activity.comiclist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.util.RatingStarHelper;

import java.util.List;

/**
 * Rows of a category's comics: cover, name, rating, author and the last source's latest chapter.
 */
public class ClassifyListAdapter extends BaseAdapter {
	private final List<ComicsDetail> items;
	private final Context context;
	private final DisplayImageOptions imageOptions;

	public ClassifyListAdapter(List<ComicsDetail> items, Context context) {
		this.items = items;
		this.context = context;
		// Covers are cached on disk but not in memory, and decoded as RGB_565, which uses two
		// bytes per pixel instead of four.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComicListViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the item's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.page_comicbooks_sub_studio_listitem, null);
			holder = new ComicListViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_comicimg);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comic_name);
			holder.author = (TextView) convertView.findViewById(R.id.tv_comic_author);
			holder.latest = (TextView) convertView.findViewById(R.id.tv_comic_lasest);
			holder.rating = (LinearLayout) convertView.findViewById(R.id.rating_layout);
			convertView.setTag(holder);
		} else {
			holder = (ComicListViewHolder) convertView.getTag();
		}
		ComicsDetail item = items.get(position);
		holder.name.setText(item.name);
		holder.author.setText(item.author);
		// The last source in the list supplies the latest chapter. A null or empty source list
		// gives an empty text.
		holder.latest.setText(item.source == null || item.source.isEmpty() ? ""
				: item.source.get(item.source.size() - 1).latest);
		RatingStarHelper.getInstance().setRatingStars(holder.rating, item.rating);
		// The old cover is cleared first, so a recycled row does not show the previous comic while
		// the new image loads.
		holder.cover.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.cover, holder.cover, imageOptions);
		return convertView;
	}
}
