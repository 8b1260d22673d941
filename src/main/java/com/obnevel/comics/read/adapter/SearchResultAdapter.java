/*
 * List adapter for search results that mixes section titles and comic entries in one list,
 * choosing the row kind from each SearchResultData's type. Title rows get a single text view.
 * Content rows get a comic card with name, rating stars, author, the latest text of the last
 * source and a cover image. Each row caches its views in a holder kept as the view tag. getComicId
 * and getComicDetail let callers read the comic behind a position, giving 0 or null when it has no
 * detail.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.read.bean.SearchResultData;
import com.obnevel.comics.read.bean.SearchResultData.DataType;
import com.obnevel.comics.util.RatingStarHelper;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private List<SearchResultData> items;
	private Context context;
	private DisplayImageOptions imageOptions;//图片显示选项
	public SearchResultAdapter(Context context) {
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
	
	public long getComicId(int position) {
		SearchResultData item = (SearchResultData)getItem(position);
		// Returns 0 when either the item or its detail is null.
		return null != item && null != item.detail ? item.detail.id : 0;
	}
	
	public void setItems(List<SearchResultData> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public ComicsDetail getComicDetail(int position) {
		SearchResultData item = (SearchResultData)getItem(position);
		// Returns null under the same conditions in which getComicId returns 0.
		return null != item && null != item.detail ? item.detail : null;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type's ordinal is the view type, and 0 when the list is null or empty. Every item
		// therefore needs a non-null type.
		return items != null && items.size() > 0 ? items.get(position).type.ordinal() : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// Types are matched by ordinal, so the DataType order must agree with getItemViewType and
		// getViewTypeCount.
		if (DataType.title.ordinal() == viewType) {
			convertView = bindTitleView(position, convertView);
		} else if (DataType.content.ordinal() == viewType) {
			convertView = bindContentView(position, convertView);
		}
		return convertView;
	}
	
	
	@Override
	public int getViewTypeCount() {
		// One recycle pool per DataType constant, so a title view is never handed to
		// bindContentView.
		return DataType.values().length;
	}
	
	/**
	 * 初始化图片显示的形式
	 */
	private void initOptions() {
		// Scales images EXACTLY and uses a RoundedBitmapDisplayer with radius 0, so corners stay
		// square. Caching is disk-only and decoding is RGB_565.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}
	
	private View bindTitleView(int position,View convertView){
		TitleViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new TitleViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_title, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.search_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TitleViewHolder) convertView.getTag();
		}
		SearchResultData item = (SearchResultData)getItem(position);
		if(null != item){
			// A null title is shown as "" so a recycled header is cleared.
			viewHolder.title.setText(null==item.title ? "" : item.title);
		}
		return convertView;
	}
	
	private View bindContentView(int position,View convertView){
		StudioItemViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new StudioItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_comicbooks_sub_studio_listitem, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_comicimg);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_comic_name);
			viewHolder.author = (TextView) convertView.findViewById(R.id.tv_comic_author);
			viewHolder.latest = (TextView) convertView.findViewById(R.id.tv_comic_lasest);
			viewHolder.rating = (LinearLayout) convertView.findViewById(R.id.rating_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (StudioItemViewHolder) convertView.getTag();
		}
		SearchResultData item = (SearchResultData)getItem(position);
		// With no item or no detail, none of the card's views are touched.
		if(null != item && item.detail != null){
			viewHolder.name.setText(item.detail.name);
			RatingStarHelper.getInstance().setRatingStars(viewHolder.rating, item.detail.rating);
			viewHolder.author.setText(item.detail.author);
			List<Source> sources = item.detail.source;
			if(sources != null && sources.size() > 0){
				// The last source supplies the latest text; with three sources that is the one at
				// index 2. With no sources, the latest text is left unchanged.
				Source source = sources.get(sources.size() - 1);
				viewHolder.latest.setText(source.latest);
			}
			// Cleared so a recycled card does not show the previous cover while the new one loads.
			viewHolder.image.setImageDrawable(null);
			ImageLoader.getInstance().displayImage(item.detail.cover, viewHolder.image, imageOptions);
		}
		
		return convertView;
	}
	
	
	
	
}
