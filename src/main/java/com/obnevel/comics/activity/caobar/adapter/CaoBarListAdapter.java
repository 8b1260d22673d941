/*
 * List adapter that shows one row per CaoBarModel with its icon, name, follower total and tucao
 * total. Rows are recycled through CaoBarViewHolder, and icons load with one shared set of
 * image-loader options.
 */
package com.obnevel.comics.activity.caobar.adapter;

import android.content.Context;
import android.graphics.Bitmap.Config;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obnevel.comics.R;
import com.obnevel.comics.caobar.image.CaoBarImageProcessor;
import com.obnevel.comics.core.bean.CaoBarModel;

import java.util.List;

/**
 * 吐槽吧适配器
 *
 */
public class CaoBarListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Package-visible and held by reference: setData swaps it out without copying, and every count
	 * and lookup reads it, so it must not be null.
	 */
	List<CaoBarModel> data;
	private DisplayImageOptions imageOptions;

	public CaoBarListAdapter(Context context, List<CaoBarModel> data) {
		this.context = context;
		this.data = data;
		// Icons skip the memory cache, clear the view before each load and are scaled exactly.
		// They are drawn by CaoBarImageProcessor as RGB_565, with one default drawable for
		// loading, empty URI and failure.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new CaoBarImageProcessor())
				.showImageOnLoading(R.drawable.img_bg_default).showImageForEmptyUri(R.drawable.img_bg_default)
				.showImageOnFail(R.drawable.img_bg_default).bitmapConfig(Config.RGB_565).build();
	}

	private void loadIcon(CaoBarModel model, ImageView imageView) {
		// An empty icon path leaves the image view as it is and starts no load.
		if (TextUtils.isEmpty(model.iconPath)) {
			return;
		}
		imageView.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(model.iconPath, imageView, imageOptions);
	}

	public void setData(List<CaoBarModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids do not stay stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaoBarViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			viewHolder = new CaoBarViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_caobar_sub_caobar_listitem, parent, false);
			viewHolder.portrait = (ImageView) convertView
					.findViewById(R.id.caobar_portrait);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.caobar_name);
			viewHolder.followTotal = (TextView) convertView
					.findViewById(R.id.caobar_follow_total);
			viewHolder.tucaoTotal = (TextView) convertView
					.findViewById(R.id.caobar_tucao_total);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CaoBarViewHolder) convertView.getTag();
		}
		CaoBarModel model = (CaoBarModel) getItem(position);
		loadIcon(model, viewHolder.portrait);
		viewHolder.name.setText(model.caobarName);
		viewHolder.followTotal.setText(String.valueOf(model.followTotal));
		viewHolder.tucaoTotal.setText(String.valueOf(model.tucaoTotal));
		return convertView;
	}

}
