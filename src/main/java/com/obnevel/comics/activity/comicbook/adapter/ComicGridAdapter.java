/*
 * Feeds a grid of comic cells. getView inflates or reuses a cell, saves the position in its
 * ComicGridViewHolder, binds it and then starts the cover load. One shared
 * ComicGridCellClickListener sends every tap back to onCellClick, which finds the comic by the
 * saved position and reports it with the current edit mode. A null list counts as zero cells.
 */
package com.obnevel.comics.activity.comicbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.util.RatingStarHelper;

import java.util.List;

/**
 * Grid of comics: cover, name, rating and the latest chapter of the last source. The list given
 * to the constructor (or setItems/setData) is shown as is, so callers change it and call
 * notifyDataSetChanged.
 */
public class ComicGridAdapter extends BaseAdapter {
	/**
	 * Replaced by setItems and may be null, which getCount treats as empty.
	 */
	private List<ComicsDetail> items;
	private final Context context;
	private final DisplayImageOptions imageOptions;
	/**
	 * One instance serves all cells; they are told apart by the holder in their tag.
	 */
	private final ComicGridCellClickListener cellClickListener = new ComicGridCellClickListener(this);
	/**
	 * Null until set; taps are dropped while it is null.
	 */
	private GridItemClickListener listener;
	/**
	 * Read both when binding, for the delete mark, and when a tap is reported.
	 */
	private boolean editMode;

	public ComicGridAdapter(List<ComicsDetail> items, Context context) {
		this.items = items;
		this.context = context;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Redraws at once; setData is the same call under another name.
	 */
	public void setItems(List<ComicsDetail> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setData(List<ComicsDetail> items) {
		setItems(items);
	}

	/**
	 * setGridItemClickListener, setOnGridItemClickListener and setClickListener all replace the
	 * one listener, so the last call wins.
	 */
	public void setGridItemClickListener(GridItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnGridItemClickListener(GridItemClickListener listener) {
		this.listener = listener;
	}

	public void setClickListener(GridItemClickListener listener) {
		this.listener = listener;
	}

	/** In edit mode each cell shows its delete mark and a tap reports true. */
	public void setEditMode(boolean editMode) {
		// Does not redraw; notifyDataSetChanged or updateItemView is needed before shown marks
		// follow the new mode.
		this.editMode = editMode;
	}

	/** Binds a shown cell again, e.g. after its comic changed. */
	public void updateItemView(View view) {
		// Views with no holder tag, or whose saved position is past the list end, are left as they
		// are; the cover is not reloaded here.
		ComicGridViewHolder holder = view == null ? null : (ComicGridViewHolder) view.getTag();
		if (holder != null && holder.position < getCount()) {
			bind(holder, items.get(holder.position));
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list instead of throwing.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComicGridViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.page_comicbooks_sub_update_griditem_gridview, null);
			holder = new ComicGridViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_update_name_left);
			holder.latest = (TextView) convertView.findViewById(R.id.tv_update_hua_left);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_update_left);
			holder.rating = (LinearLayout) convertView.findViewById(R.id.rating_layou);
			holder.edit = (TextView) convertView.findViewById(R.id.tv_edit_right);
			convertView.setTag(holder);
			// The listener is attached only when a cell is created; reused cells keep it.
			convertView.setOnClickListener(cellClickListener);
		} else {
			holder = (ComicGridViewHolder) convertView.getTag();
		}
		// Saved on every bind because a reused cell may now show another comic; onCellClick and
		// updateItemView both rely on it.
		holder.position = position;
		ComicsDetail detail = items.get(position);
		bind(holder, detail);
		// Clearing first keeps a reused cell from showing the previous comic's cover while the new
		// one loads.
		holder.cover.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(detail.cover, holder.cover, imageOptions);
		return convertView;
	}

	private void bind(ComicGridViewHolder holder, ComicsDetail detail) {
		// The latest chapter comes from the last source, while ComicStudioAdapter uses the first;
		// e.g. sources [A, B] show B's latest.
		holder.name.setText(detail.name);
		// A comic without sources shows no latest chapter (M-17).
		holder.latest.setText(detail.source == null || detail.source.isEmpty() ? ""
				: detail.source.get(detail.source.size() - 1).latest);
		RatingStarHelper.getInstance().setRatingStars(holder.rating, detail.rating);
		// The delete mark follows editMode as it was at the last bind.
		holder.edit.setVisibility(editMode ? View.VISIBLE : View.GONE);
	}

	/**
	 * A saved position at or past the list end, e.g. 9 with 8 items after the list shrank without
	 * a redraw, drops the tap.
	 */
	final void onCellClick(View view) {
		ComicGridViewHolder holder = (ComicGridViewHolder) view.getTag();
		if (listener != null && holder.position < getCount()) {
			listener.onGridItemClick(view, items.get(holder.position), editMode);
		}
	}
}
