/*
 * Backs a list of comic search results. Callers append pages of ComicsDetail with addDetails or
 * empty the list with clear, and each change calls notifyDataSetChanged so the list redraws.
 * getView inflates comic_list_item only when no recycled row is offered, caches its cover, name
 * and author views in a ComicViewHolder stored as the view's tag, and fills them from the entry at
 * that position.
 */
package com.obnevel.comics.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Adapter
 */

public class ComicsDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty and is only appended to or cleared, so rows keep the order in which pages were
     * added.
     */
    private List<ComicsDetail> details = new ArrayList<ComicsDetail>();

    public ComicsDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null instead of throwing when the position is at or past the end, e.g. position 5
     * with 5 entries.
     */
    public ComicsDetail getDetail(int position) {
        Log.v("SearchListRecordAdapter", "getItem()");
        if (details != null && position < details.size()) {
            return details.get(position);
        }

        return null;
    }

    public void clear() {
        if (details != null) {
            details.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, so a second page of results lands after the first; the
     * argument must not be null.
     */
    public void addDetails(List<ComicsDetail> details) {
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.v("SearchListRecordAdapter", "getCount()");
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    @Override
    public long getItemId(int i) {
        Log.v("SearchListRecordAdapter", "getItemId()");
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("SearchListRecordAdapter", "getView()");
        ComicViewHolder viewHolder;
        // A row is inflated only when no recycled view is given; otherwise the holder saved in the
        // tag is reused, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comic_list_item, null);
            viewHolder = new ComicViewHolder(this);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_comicimg);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_comicname);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.tv_comicauthor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder    = (ComicViewHolder) convertView.getTag();
        }

        ComicsDetail model = getDetail(position);
        if (model != null) {
            // The placeholder is set first so a recycled row does not keep the previous comic's
            // cover while ImageLoader fetches the new one.
            viewHolder.coverView.setImageResource(R.drawable.img_null_default_classify);
            ImageLoader.getInstance().displayImage(model.cover, viewHolder.coverView);
            viewHolder.nameView.setText(model.name);
            viewHolder.authorView.setText(model.author);
        }
        return convertView;
    }

}
