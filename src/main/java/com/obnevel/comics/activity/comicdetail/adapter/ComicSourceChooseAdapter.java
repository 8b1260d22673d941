/*
 * Binds a list of Source beans to rows showing the source name, the date of its time, the latest
 * entry and, when positive, a download count. Rows are recycled through a ViewHolder stored in the
 * view's tag, and names pass through mappingTitle before display.
 */
package com.obnevel.comics.activity.comicdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.main.ComicsCommonUtils;
import com.obnevel.comics.core.bean.Source;

import java.util.List;

public class ComicSourceChooseAdapter extends BaseAdapter {

  private List<Source> data;
  private Context context;

  public ComicSourceChooseAdapter(List<Source> data, Context context) {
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
    // A null convertView means a new row: inflate it, look up its child views once and keep them
    // in the tag; a recycled row reuses that holder.
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.comic_source_choose_list_item, null);
      holder = new ViewHolder();
      holder.tvSource = (TextView) convertView.findViewById(R.id.tv_source_name);
      holder.tvDate = (TextView) convertView.findViewById(R.id.tv_source_date);
      holder.tvLatest = (TextView) convertView.findViewById(R.id.tv_source_list_latest);
      holder.layoutLoad = (LinearLayout) convertView.findViewById(R.id.download_detail);
      holder.tvLoadCount = (TextView) convertView.findViewById(R.id.tv_source_download_count);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    int downloadCount = data.get(position).loadCount;
    // Both branches set visibility because a recycled row may still show the previous item's
    // count. A count of 3 shows both views with "3" plus the suffix in the count text, while 0 or
    // less hides both.
    if (downloadCount > 0) {
      holder.layoutLoad.setVisibility(View.VISIBLE);
      holder.tvLoadCount.setVisibility(View.VISIBLE);
      holder.tvLoadCount.setText(downloadCount + "话");
    } else {
      holder.layoutLoad.setVisibility(View.GONE);
      holder.tvLoadCount.setVisibility(View.GONE);
    }

    holder.tvSource.setText(mappingTitle(data.get(position).title));
    holder.tvDate.setText(ComicsCommonUtils.getDateFormatByMillis(data.get(position).time,
        "yyyy-MM-dd"));
    holder.tvLatest.setText(data.get(position).latest);

    return convertView;
  }

  // Maps a web source name to its client display name; unknown names are returned unchanged.
  private String mappingTitle(String title) {
    // The two arrays are matched by index, so entry i of the web-name array maps to entry i of the
    // client-name array. The first equal name wins, and the resources are read again on every
    // call.
    String[] sourceName = ComicsApplication.getAppContext().getResources()
        .getStringArray(R.array.source_web_name);
    String[] soruceCName = ComicsApplication.getAppContext().getResources()
        .getStringArray(R.array.source_client_name);
    for (int i = 0; i < sourceName.length; i++) {
      if (sourceName[i].equals(title)) {
        return soruceCName[i];
      }

    }
    return title;
  }

  public static class ViewHolder {
    public TextView tvSource;
    public TextView tvDate;
    public TextView tvLatest;
    public LinearLayout layoutLoad;
    public TextView tvLoadCount;

  }

}
