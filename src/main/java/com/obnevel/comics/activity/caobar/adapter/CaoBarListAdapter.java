package com.obnevel.comics.activity.caobar.adapter;

import android.content.Context;
import android.graphics.Bitmap.Config;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.a.a.c.a.e;
import com.a.a.c.d_2;
import com.a.a.c.e_2;
import com.a.a.c.f_2;
import com.obnevel.comics.R;
import com.obnevel.comics.caobar.image.CaoBarImageProcessor;
import com.obnevel.comics.core.bean.CaoBarModel;

import java.util.List;

/**
 * 吐槽吧适配器
 *
 */
public class CaoBarListAdapter extends BaseAdapter {

	private Context context;
	List<CaoBarModel> data;
	private d_2 imageOptions;

	public CaoBarListAdapter(Context context, List<CaoBarModel> data) {
		this.context = context;
		this.data = data;
		// Built once per adapter and shared by every row.
		imageOptions = new e_2().a(false).b(true)
				.a(e.EXACTLY).a(new CaoBarImageProcessor())
				.c(R.drawable.img_bg_default).a(R.drawable.img_bg_default)
				.b(R.drawable.img_bg_default).a(Config.RGB_565).a();
	}

	/**
	 * An empty iconPath leaves the ImageView untouched, including on a recycled row.
	 */
	private void loadIcon(CaoBarModel model, ImageView imageView) {
		if (TextUtils.isEmpty(model.iconPath)) {
			return;
		}
		imageView.setScaleType(ScaleType.CENTER_CROP);
		f_2.a().a(model.iconPath, imageView, imageOptions);
	}

	/**
	 * The list is held by reference. Changes made to it elsewhere show only after
	 * notifyDataSetChanged.
	 */
	public void setData(List<CaoBarModel> data) {
		this.data = data;
		notifyDataSetChanged();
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
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaoBarViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CaoBarViewHolder();
			// Passing the parent with attachToRoot false keeps the row's XML layout params and
			// leaves attaching to the ListView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_caobar_sub_caobar_listitem, parent, false);
			viewHolder.portrait = (ImageView) convertView
					.findViewById(R.id.caobar_portrait);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.caobar_name);
			viewHolder.followTotal = (TextView) convertView
					.findViewById(R.id.caobar_follow_total);
			viewHolder.tucaoTotal = (TextView) convertView
					.findViewById(R.id.caobar_tucao_total);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CaoBarViewHolder) convertView.getTag();
		}
		CaoBarModel model = (CaoBarModel) getItem(position);
		loadIcon(model, viewHolder.portrait);
		viewHolder.name.setText(model.caobarName);
		viewHolder.followTotal.setText(String.valueOf(model.followTotal));
		viewHolder.tucaoTotal.setText(String.valueOf(model.tucaoTotal));
		return convertView;
	}

}
