/*
 * Binds Source beans to rows of the plain source list, showing each title as given with no name
 * mapping, the date of its time, the latest entry and a download flag with count when the count is
 * positive. Row views are cached in a ViewHolder kept in the view's tag.
 */
package com.obnevel.comics.activity.comicdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.main.ComicsCommonUtils;
import com.obnevel.comics.core.bean.Source;

import java.util.List;

public class ComicSourceListAdapter extends BaseAdapter {

  private List<Source> data;
  private Context context;

  public ComicSourceListAdapter(List<Source> data, Context context) {
    this.data = data;
    this.context = context;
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // New rows are inflated and their child views found once; recycled rows get the same holder
    // back from their tag, so findViewById is not repeated while scrolling.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.comic_source_list_item, null);
      holder = new ViewHolder();
      holder.tvSource = (TextView) convertView.findViewById(R.id.tv_source_name);
      holder.tvDate = (TextView) convertView.findViewById(R.id.tv_source_date);
      holder.tvLatest = (TextView) convertView.findViewById(R.id.tv_source_list_latest);
      holder.tvLoadFlag = (TextView) convertView.findViewById(R.id.tv_source_download_flag);
      holder.tvLoadCount = (TextView) convertView.findViewById(R.id.tv_source_download_count);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    int downloadCount = data.get(position).loadCount;
    // The flag and count are set in both branches because a recycled row keeps the visibility of
    // whatever item it showed before; a count of 0 or below hides both.
    if (downloadCount > 0) {
      holder.tvLoadFlag.setVisibility(View.VISIBLE);
      holder.tvLoadCount.setVisibility(View.VISIBLE);
      holder.tvLoadCount.setText(downloadCount + "话");
    } else {
      holder.tvLoadFlag.setVisibility(View.GONE);
      holder.tvLoadCount.setVisibility(View.GONE);
    }

    holder.tvSource.setText(data.get(position).title);
    holder.tvDate.setText(ComicsCommonUtils.getDateFormatByMillis(data.get(position).time,
        "yyyy-MM-dd"));
    holder.tvLatest.setText(data.get(position).latest);

    return convertView;
  }

  public static class ViewHolder {
    public TextView tvSource;
    public TextView tvDate;
    public TextView tvLatest;
    public TextView tvLoadFlag;
    public TextView tvLoadCount;

  }

}
