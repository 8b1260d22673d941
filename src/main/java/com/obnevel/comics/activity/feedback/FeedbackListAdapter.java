/*
 * Holds the feedback list by reference and binds each item's content, creation date and reply into
 * feedback_list_item. setItems swaps the list and refreshes the rows.
 */
package com.obnevel.comics.activity.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.feedback.bean.FeedbackItem;

import java.util.List;

/**
 * Rows of the feedback list: what was sent and the answer to it.
 */
class FeedbackListAdapter extends BaseAdapter {
	private final Context context;
	private List<FeedbackItem> items;

	FeedbackListAdapter(Context context) {
		this.context = context;
	}

	void setItems(List<FeedbackItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setItems is called, or after it is given null, the adapter shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps its layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.feedback_list_item, parent, false);
		}
		// The three text views are looked up on every bind, since no holder is kept.
		FeedbackItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.feedback_item_content)).setText(item.content);
		((TextView) convertView.findViewById(R.id.feedback_item_date)).setText(item.createDate);
		((TextView) convertView.findViewById(R.id.feedback_item_reply)).setText(item.reply);
		return convertView;
	}
}
