/*
 * Lists read-history comics with cover, title, author and rating stars. In edit mode each row
 * shows a check icon. Clicking the icon toggles the comic in the adapter's own selection list and
 * reports the new state to OnItemCheckListener. selectAll fills or empties that list.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.obnevel.comics.config.AppConstants;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.imageloader.FixImageAware;
import com.obnevel.comics.util.RatingStarHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryAdapter extends BaseAdapter implements
		View.OnClickListener {

	private List<ComicsDetail> comics;
	private Context context;
	private DisplayImageOptions displayOptions;
	/**
	 * Owned by the adapter; filled by selectAll and check icon clicks, and read by getView to pick
	 * the selected or normal check image.
	 */
	private List<ComicsDetail> selectedComics;
	private boolean editMode = false;
	private OnItemCheckListener listener;
	public ReadHistoryAdapter(List<ComicsDetail> comics,Context context) {
		this.comics = comics;
		this.context = context;
		// Covers are cached on disk only, decoded as RGB_565 at the exact target size, with a
		// corner radius of 0.
		this.displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(0))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		selectedComics = new ArrayList<ComicsDetail>();
	}
	public void setOnItemCheckedListener(OnItemCheckListener listener){
		this.listener = listener;
	}
	
	public void setEditMode(boolean edit){
		this.editMode = edit;
	}
	/**
	 * Only changes the selection list; rows reflect it the next time getView runs, and the
	 * listener is not notified.
	 */
	public void selectAll(boolean isAll) {
		if(isAll){
			selectedComics.clear();
			selectedComics.addAll(comics);
		}else{
			selectedComics.clear();
		}
	}
	
	
	@Override
	public int getCount() {
		return comics.size();
	}
	@Override
	public Object getItem(int position) {
		return comics.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReadHistoryViewHolder holder;
		if(null==convertView){
			convertView = View.inflate(context, R.layout.readhistory_list_item, null);
			holder = new ReadHistoryViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_comicname);
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_comicauthor);
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_comicimg);
			holder.checkView = (ImageView) convertView.findViewById(R.id.cb_history);
			holder.ratingLayout = (LinearLayout)convertView.findViewById(R.id.rating_layout);
			convertView.setTag(holder);
		}else{
			holder = (ReadHistoryViewHolder) convertView.getTag();
		}
		holder.titleView.setText(comics.get(position).name);
		holder.authorView.setText(comics.get(position).author);
		double rating = comics.get(position).rating;
		// Called on every bind, so a recycled row is given the current comic's rating.
		RatingStarHelper.getInstance().setRatingStars(holder.ratingLayout, rating);
		// Clearing first keeps a recycled row from showing the previous comic's cover while the
		// new one loads.
		holder.coverView.setImageDrawable(null); // 重用复位
		FixImageAware imageAware = new FixImageAware(holder.coverView, AppConstants.thumbWidth, AppConstants.thumbMaxHeight);
		ImageLoader.getInstance().displayImage(comics.get(position).cover, imageAware, displayOptions, null);
		if(editMode){
			holder.checkView.setVisibility(View.VISIBLE);
		}else{
			holder.checkView.setVisibility(View.GONE);
		}
		if(selectedComics.contains(comics.get(position))){
			holder.checkView.setBackgroundResource(R.drawable.radio_selected);
		}else{
			holder.checkView.setBackgroundResource(R.drawable.radio_normal);
		}
		// The position is stored as a String tag and parsed back in onClick.
		holder.checkView.setTag(String.valueOf(position));
		holder.checkView.setOnClickListener(this);
		return convertView;
	}
	
	
	@Override
	public void onClick(View v) {
		// Toggles the clicked comic in the selection and reports its new state. The listener is
		// used without a null check, so setOnItemCheckedListener must be called first.
		int position = Integer.valueOf(v.getTag().toString());
		ComicsDetail comic = comics.get(position);
		if(selectedComics.contains(comic)){
			v.setBackgroundResource(R.drawable.radio_normal);
			selectedComics.remove(comic);
			listener.OnItemChecked(false,comic);
		}else{
			v.setBackgroundResource(R.drawable.radio_selected);
			selectedComics.add(comic);
			listener.OnItemChecked(true,comic);
		}
	}
	
	
}
