/*
 * List adapter for a recommendation feed of topic items. Each item is drawn as either a banner row
 * (flag 0) or a titled grid of comics with a load-more button (flag 1). getView asks
 * getItemViewType for the row kind and passes the recycled view to the matching bind method, which
 * reuses a holder stored in the view tag. Grid rows keep one SubItemAdapter per grid and feed it
 * the topic's sub-items. Banner images and load-more buttons carry their row position as a tag and
 * open the topic's comic list. Grid taps open a detail screen chosen by the sub-item's origin.
 */
package com.obnevel.comics.read.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.comiclist.ComicListActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.read.bean.RecommandTopicsItem;
import com.obnevel.comics.read.bean.RecommandTopicsSubItem;
import com.obnevel.comics.widget.NoScrollGridView;

import java.util.List;

public class RecommandAdapter extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener{

	private List<RecommandTopicsItem> items;
	private Context context;
	private DisplayImageOptions imageOptions;//图片显示选项
	public RecommandAdapter(Context context) {
		super();
		this.context = context;
		initOptions();
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (items != null) {
			RecommandTopicsItem item = items.get(position);
			// Flag 0 maps to banner and flag 1 to list. Any other flag falls back to BaseAdapter's
			// type 0, which is the banner ordinal, so such items are bound as banners.
			return item.flag == 0 ? RecommandViewType.banner
					.ordinal() : (item.flag == 1 ? RecommandViewType.list
					.ordinal() : super.getItemViewType(position));
		}
		return super.getItemViewType(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == RecommandViewType.banner.ordinal()) {
			convertView = bindBannerView(convertView,position);
		} else if (viewType == RecommandViewType.list.ordinal()) {
			convertView = bindListView(convertView,position);
		}
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types keep separate recycle pools, so each bind method only receives views it
		// inflated itself, and the holder casts hold.
		return RecommandViewType.values().length;
	}
	
	public void setItems(List<RecommandTopicsItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	
	/**
	 * 初始化图片显示的形式
	 */
	private void initOptions() {
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * 绑定广告图片
	 * @param convertView
	 * @param position
	 * @return
	 */
	private View bindBannerView(View convertView, int position) {
		BannerViewHolder viewHolder = null;
		// A null convertView means a fresh row: inflate it and cache its views in a holder set as
		// the tag. Otherwise the holder from an earlier bind is reused.
		if (convertView == null) {
			viewHolder = new BannerViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommand_topics_banner, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.recommand_topics_banner_img);
			viewHolder.hint = (TextView) convertView
					.findViewById(R.id.recommand_topics_hint);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BannerViewHolder) convertView.getTag();
		}
		RecommandTopicsItem item = (RecommandTopicsItem) getItem(position);
		// An empty or null name is written as "" so a recycled row does not keep the previous
		// topic's text.
		if (!TextUtils.isEmpty(item.name)) {
			viewHolder.hint.setText(item.name);
		} else {
			viewHolder.hint.setText("");
		}
		// The row position is tagged on the image so onClick can look the topic up again.
		viewHolder.image.setTag(Integer.valueOf(position));
		viewHolder.image.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(item.picture,
				viewHolder.image, imageOptions);
		return convertView;
	}
	
	/**
	 * 绑定ListView视图
	 * @param convertView
	 * @param position
	 * @return
	 */
	private View bindListView(View convertView, int position) {
		UpdateViewHolder viewHolder = null;
		// Same inflate-or-reuse pattern as bindBannerView, with an UpdateViewHolder.
		if (convertView == null) {
			viewHolder = new UpdateViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommandupdate_layout, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.recommand_tilte_id);
			viewHolder.loadMore = (Button) convertView
					.findViewById(R.id.load_more);
			viewHolder.grid = (NoScrollGridView) convertView
					.findViewById(R.id.update_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UpdateViewHolder) convertView.getTag();
		}
		
		RecommandTopicsItem item = (RecommandTopicsItem) getItem(position);
		if (!TextUtils.isEmpty(item.name)) {
			viewHolder.title.setText(item.name);
		} else {
			viewHolder.title.setText("");
		}
		// The load-more button carries the row position for onClick, just like the banner image.
		viewHolder.loadMore.setTag(Integer.valueOf(position));
		viewHolder.loadMore.setOnClickListener(this);
		
		// Runs on every bind, so a recycled grid is refilled with this topic's sub-items.
		bindSubItems(item.list,viewHolder.grid);
		return convertView;
	}
	
	/**
	 * 绑定子列表项
	 * @param list
	 * @param grid
	 */
	private void bindSubItems(List<RecommandTopicsSubItem> list,NoScrollGridView grid){
		grid.setFocusable(false);
		grid.setFocusableInTouchMode(false);
		// The grid's adapter is created once per grid view and kept across rebinds; later binds
		// only replace its items.
		SubItemAdapter adapter = (SubItemAdapter) grid.getAdapter();
		if(null == adapter){
			adapter = new SubItemAdapter(context);
			grid.setAdapter(adapter);
		}
		adapter.setItems(list);
		// This adapter handles grid taps itself in onItemClick.
		grid.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		  // The tag is the row position set by either bind method. The topic id is narrowed to int
		  // and passed with its name and the "topic" string.
		  int position = (Integer) v.getTag();
		  RecommandTopicsItem item = (RecommandTopicsItem)getItem(position);
		  ComicListActivity.start(context, (int)item.id, item.name,"topic");
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The tapped grid's own adapter is read back, so one listener serves every grid row.
		SubItemAdapter subAdapter = (SubItemAdapter)adapter.getAdapter();
		RecommandTopicsSubItem item = (RecommandTopicsSubItem)subAdapter.getItem(position);
		// Same rule as the banner pager: origin 2 or 4 opens StudioComicsDetailActivity, and any
		// other origin opens ComicDetailActivity.
		if(item.origin == 2 || item.origin == 4){
			StudioComicsDetailActivity.start(context, (int)item.id);
		}else{
			ComicDetailActivity.startActivity(context, (int)item.id);
		}
	}
	
}
