/*
 * Grid adapter for the comics inside one recommendation topic, refilled by RecommandAdapter
 * through setItems each time the topic row is bound. Each cell shows a name, latest text, rating
 * stars and a picture, with its views cached in a holder kept as the tag.
 */
package com.obnevel.comics.read.adapter;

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
import com.obnevel.comics.read.bean.RecommandTopicsSubItem;
import com.obnevel.comics.util.RatingStarHelper;

import java.util.List;

public class SubItemAdapter extends BaseAdapter{
	private List<RecommandTopicsSubItem> items;
	private Context context;
	private DisplayImageOptions imageOptions;//图片显示选项
	public SubItemAdapter(Context context) {
		super();
		this.context = context;
		initOptions();
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null for any position.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setItems(List<RecommandTopicsSubItem> items) {
		this.items = items;
		// Notifying makes the owning grid redraw with the new topic's items.
		notifyDataSetChanged();
	}
	
	/**
	 * 初始化图片显示的形式
	 */
	private void initOptions() {
		// Disk-only caching with RGB_565 decoding, the same options as the banner adapters.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubItemViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new SubItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_comicbooks_sub_update_griditem_gridview, null);

			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_update_name_left);
			viewHolder.latest = (TextView) convertView.findViewById(R.id.tv_update_hua_left);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_update_left);
			viewHolder.rating = (LinearLayout)convertView.findViewById(R.id.rating_layou);
			viewHolder.divider = convertView.findViewById(R.id.tv_edit_right);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SubItemViewHolder)convertView.getTag();
		}
		// The divider is hidden on every bind, whether the cell is new or recycled.
		viewHolder.divider.setVisibility(View.GONE);
		// The result is used without a null check, which relies on being called only for positions
		// below getCount, where the list exists.
		RecommandTopicsSubItem item = (RecommandTopicsSubItem)getItem(position);
		viewHolder.name.setText("");
		viewHolder.name.setText(item.name);
		viewHolder.latest.setText("");
		viewHolder.latest.setText(item.latest);
		RatingStarHelper.getInstance().setRatingStars(viewHolder.rating, item.rating);
		// Cleared so a recycled cell does not keep the prior picture while the new one loads.
		viewHolder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.picture, viewHolder.image, imageOptions);
		return convertView;
	}

}
