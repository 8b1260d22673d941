/*
 * Shows saved search keys, one search_history_item row per SearchModel with its key as the row
 * text. The list is supplied whole through setModels and stays null until then, so before that
 * getCount reports zero and getModel returns null.
 */
package com.obnevel.comics.activity.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.SearchModel;

import java.util.List;

/**
 * 搜索 历史记录Adapter
 */

public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SearchModel> models;

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public SearchModel getModel(int position) {
        Log.v("SearchListRecordAdapter", "getItem()");
        if (models != null && position < models.size()) {
            return models.get(position);
        }

        return null;
    }

    public void clear() {
        if (models != null) {
            models.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list object itself, so a later clear empties that same list, and changes
     * made to it elsewhere show up at the next refresh.
     */
    public void setModels(List<SearchModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Log.v("SearchListRecordAdapter", "getCount()");
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int i) {
        Log.v("SearchListRecordAdapter", "getItemId()");
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("SearchListRecordAdapter", "getView()");
        // Recycled rows are reused as they are; since no holder is kept, the text view is looked
        // up again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_item, null);
        }

        SearchModel model = getModel(position);
        // When getModel returns null, the row is returned without setting its text.
        if (model != null) {
            TextView tvName = (TextView) convertView.findViewById(R.id.search_history_view);
            tvName.setText(model.key);
        }
        return convertView;
    }
}
