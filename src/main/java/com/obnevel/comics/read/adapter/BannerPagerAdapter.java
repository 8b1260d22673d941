/*
 * Pager adapter for a looping banner. It reports a near-endless page count and maps each pager
 * position onto the bean list by modulo, so swiping wraps around. Each page is inflated fresh,
 * shows the bean's name and latest text with its picture loaded by ImageLoader, and keeps its
 * pager position as the view tag. A click reads that tag back and opens one of two detail screens
 * based on the bean's origin. setItems swaps the list, and getItemPosition returning POSITION_NONE
 * makes the pager rebuild every page.
 */
package com.obnevel.comics.read.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.read.bean.RecommandBannerBean;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener{
	private List<RecommandBannerBean> items;
	private Context context;
	private DisplayImageOptions imageOptions;//图片显示选项
	public BannerPagerAdapter(Context context) {
		super();
		this.context = context;
		initOptions();
	}
	
	
	/**
	 * 初始化图片显示的形式
	 */
	private void initOptions() {
		// Images are cached on disk but not in memory and are decoded as RGB_565.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try{
			// Removes the page view that instantiateItem returned; any exception from removeView
			// is swallowed.
			container.removeView((View) object);
		}catch(Exception e){
			
		}
	}


	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages lets the pager keep scrolling; the real data is reached through
		// the modulo in getRealItem.
		return Integer.MAX_VALUE;
	}

	public int getRealCount(){
		return items !=null ? items.size(): 0;
	}
	
	
	public Object getRealItem(int position){
		// Wraps any pager position into the list: with 3 items, position 7 gives 7 % 3 = 1. A null
		// or empty list returns null before the modulo is reached, so there is no division by
		// zero.
		return (items !=null && items.size() > 0) ? items.get(position % getRealCount()): null;
	}
	
	public void setItems(List<RecommandBannerBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every live page, so new
		// items show at once.
		return POSITION_NONE;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		// With no items, null is returned and nothing is added to the container.
		if(getRealCount() == 0){
			return convertView;
		}
		RecommandBannerBean item = (RecommandBannerBean)getRealItem(position);
		convertView = LayoutInflater.from(context).inflate(R.layout.recommand_banner, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.recommand_banner_img);
		TextView hint = (TextView)convertView.findViewById(R.id.recommand_hint);
		// The returned object is this same view, which is what isViewFromObject compares against.
		container.addView(convertView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		StringBuilder sb = new StringBuilder();
		// The caption reads name(latest); for name "Foo" and latest "12" the hint is "Foo(12)".
		sb.append(item.name).append("(").append(item.latest).append(")");
		hint.setText(sb.toString());
		image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.picture, image, imageOptions);
		// The raw pager position is stored, not the wrapped index; onClick wraps it again through
		// getRealItem.
		convertView.setTag(Integer.valueOf(position));
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		RecommandBannerBean item = (RecommandBannerBean)getRealItem(position);
		if(null != item){
			// Origin 2 or 4 opens StudioComicsDetailActivity and any other origin opens
			// ComicDetailActivity; manhuaId is narrowed to int in both cases.
			if(item.origin == 2 || item.origin == 4){
				StudioComicsDetailActivity.start(context, (int)item.manhuaId);
			}else{
				ComicDetailActivity.startActivity(context, (int)item.manhuaId);
			}
		}
	}

}
