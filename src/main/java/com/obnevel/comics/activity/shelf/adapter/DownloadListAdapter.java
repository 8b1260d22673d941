/*
 * Lists downloaded comics with cover, title, author and the number of downloaded chapters. In edit
 * mode each row shows a check icon and greys the chapter text. Clicking the icon toggles the comic
 * in the adapter's own selection list and reports the change to HistoryItemCheckListener.
 * selectAll fills or empties that list.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ComicsDetail> comics;
	private Context context;
	private DisplayImageOptions displayOptions;
	/**
	 * Created empty for each adapter and filled by selectAll and check icon clicks; getView
	 * compares rows against it with contains.
	 */
	private List<ComicsDetail> selectedComics;
	private boolean editMode = false;
	private HistoryItemCheckListener listener;
	public DownloadListAdapter(List<ComicsDetail> comics,Context context) {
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
	public void setOnItemCheckedListener(HistoryItemCheckListener listener){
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
		DownloadViewHolder holder;
		if(null==convertView){
			convertView = View.inflate(context, R.layout.download_list_item, null);
			holder = new DownloadViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_comicname);
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_comicauthor);
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_comicimg);
			holder.checkView = (ImageView) convertView.findViewById(R.id.cb_history);
			holder.chapterLayout =(LinearLayout) convertView.findViewById(R.id.linear_downloaded_chapter);
			holder.chapterView = (TextView) convertView.findViewById(R.id.tv_downloaded_chapter);
			convertView.setTag(holder);
		}else{
			holder = (DownloadViewHolder) convertView.getTag();
		}
		holder.titleView.setText(comics.get(position).name);
		holder.authorView.setText(comics.get(position).author);
		// Clearing first keeps a recycled row from showing the previous comic's cover while the
		// new one loads.
		holder.coverView.setImageDrawable(null); // 重用复位
		FixImageAware imageAware = new FixImageAware(holder.coverView, AppConstants.thumbWidth, AppConstants.thumbMaxHeight);
		ImageLoader.getInstance().displayImage(comics.get(position).cover, imageAware, displayOptions);
	
		
		
		int downloadCount = comics.get(position).totalDownloadCount;
		// The downloaded chapter count is placed in the label; edit mode then shows the check icon
		// and sets this text to a lighter grey.
		holder.chapterView.setText("已下载"+downloadCount+"话");
		if(editMode){
			holder.checkView.setVisibility(View.VISIBLE);
			holder.chapterView.setTextColor(Color.parseColor("#bfbfbf"));
		}else{
			holder.checkView.setVisibility(View.GONE);
			holder.chapterView.setTextColor(context.getResources().getColor(R.color.color_999999));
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
		// Only clicks on the check icon change the selection. The listener receives 1 and the new
		// checked state, and it must be set before any click.
		int position = Integer.valueOf(v.getTag().toString());
		ComicsDetail comic = comics.get(position);
		switch (v.getId()) {
		case R.id.cb_history:
			if(selectedComics.contains(comic)){
				v.setBackgroundResource(R.drawable.radio_normal);
				selectedComics.remove(comic);
				listener.OnItemChecked(1,false,comic);
			}else{
				v.setBackgroundResource(R.drawable.radio_selected);
				selectedComics.add(comic);
				listener.OnItemChecked(1,true,comic);
			}
			break;
		default:
			break;
		}
	}
	
	
}
