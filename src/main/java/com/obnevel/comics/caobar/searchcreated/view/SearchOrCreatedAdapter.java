/*
 * Turns the activity's merged rows into list items, one layout for both kinds of row.
 */
package com.obnevel.comics.caobar.searchcreated.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.ComicsDetail;

import java.util.ArrayList;
import java.util.List;

/** Rows: a found caobar (name, followers) or a comic without caobar (create it). */
class SearchOrCreatedAdapter extends BaseAdapter {
	final SearchOrCreatedActivity activity;
	private List<Object> rows = new ArrayList<Object>();

	SearchOrCreatedAdapter(SearchOrCreatedActivity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the list rather than copying it. The activity builds a new list for each search, so
	 * the old one is never changed while it is shown.
	 */
	void setRows(List<Object> rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not follow its row when the rows change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, because both kinds of row use the same layout and
		// set both texts.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_or_created_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.search_or_created_item_name);
		TextView info = (TextView) convertView.findViewById(R.id.search_or_created_item_info);
		Object row = rows.get(position);
		if (row instanceof CaoBarModel) {
			CaoBarModel caobar = (CaoBarModel) row;
			name.setText(caobar.caobarName);
			// Example: a followTotal of 12 shows the label followed by " 12".
			info.setText(activity.getString(R.string.caobar_follow_total_label) + " " + caobar.followTotal);
		} else {
			name.setText(activity.getString(R.string.search_or_created_create, ((ComicsDetail) row).name));
			info.setText(((ComicsDetail) row).author);
		}
		return convertView;
	}
}
