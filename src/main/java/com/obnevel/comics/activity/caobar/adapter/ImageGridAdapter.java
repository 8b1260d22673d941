/*
 * Grid adapter over an array of image URL strings, with one ImageView per cell; each entry goes
 * through CaobarUtils.getImageUrl and loads with the caller-supplied options.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;

/**
 * 九宫图数据适配器
 *
 */
public class ImageGridAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Must be non-null, since getCount reads its length directly.
	 */
	private String[] imageUrls;
	/**
	 * Supplied by the caller, so cache and placeholder behaviour is set outside this adapter.
	 */
	private DisplayImageOptions imageOptions;
	
	public ImageGridAdapter(Context context, String[] imageUrls, DisplayImageOptions imageOptions) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageOptions = imageOptions;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder viewHolder;
		// New cells are inflated once; recycled cells reuse the holder in their tag.
		if (convertView == null) {
			viewHolder = new ImageGridViewHolder();
			// Inflated without a parent, so the item layout's root layout_ attributes are ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_simple_image_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.simple_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageGridViewHolder)convertView.getTag();
		}
		String url = CaobarUtils.getImageUrl(imageUrls[position]);
		ImageLoader.getInstance().displayImage(url, viewHolder.image, imageOptions);
		return convertView;
	}

}
