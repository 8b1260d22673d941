/*
 * Binds LoaderModel rows into chapter_list_item. Each row's name, colour, state text and check box
 * are worked out from the model's download state, the read index and the mode fixed at
 * construction. Selection is kept in each model's isSelect flag; selectAll, clearSelection and
 * toggleSelect change it and then refresh the list. Row taps come back to this adapter through the
 * position stored in the row's tag, and are passed to the single listener that both setters
 * assign.
 */
package com.obnevel.comics.activity.comicchapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.LoaderModel;

import java.util.List;

/**
 * Chapter rows. In reader mode (the detail tab) a row shows the read mark and the download state;
 * otherwise (download chooser) it shows a check box for chapters not yet downloaded, or the state.
 */
public class ChapterListAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final boolean readerMode;
	private List<LoaderModel> models;
	private ChapterItemClickListener listener;
	/**
	 * Compared with chapter.index, not with the row position.
	 */
	private int readIndex = -1;

	public ChapterListAdapter(Context context, boolean readerMode) {
		this.context = context;
		this.readerMode = readerMode;
	}

	public void setOnChapterItemClickListener(ChapterItemClickListener listener) {
		this.listener = listener;
	}

	public void setChapterItemClickListener(ChapterItemClickListener listener) {
		this.listener = listener;
	}

	public void setLoaderModels(List<LoaderModel> models) {
		// The list is held by reference, and the selection methods change its models in place.
		this.models = models;
		notifyDataSetChanged();
	}

	public void setData(List<LoaderModel> models) {
		setLoaderModels(models);
	}

	/** The chooser names the tap state (LoaderModel.STATE_LOAD_CLICK); rows act on their own state. */
	public void setLoadState(int state) {
	}

	/** Chapter index last read; -1 marks none. */
	public void setReadIndex(int index) {
		this.readIndex = index;
		notifyDataSetChanged();
	}

	public void selectAll() {
		setSelection(true);
	}

	public void clearSelection() {
		setSelection(false);
	}

	private void setSelection(boolean select) {
		if (models != null) {
			for (LoaderModel model : models) {
				// Only chapters in STATE_LOADER_NONE can be checked, so selectAll never ticks a
				// chapter in any other state.
				model.isSelect = select && model.loadeState == LoaderModel.STATE_LOADER_NONE;
			}
		}
		notifyDataSetChanged();
	}

	public void toggleSelect(int position) {
		// Unlike setSelection, this flips the flag whatever the model's download state is.
		LoaderModel model = models.get(position);
		model.isSelect = !model.isSelect;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public LoaderModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chapter_list_item, null);
			// The click listener is set once, when the row is created. The tag set on each bind
			// tells onClick which position a recycled row now shows.
			convertView.setOnClickListener(this);
		}
		LoaderModel model = models.get(position);
		convertView.setTag(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_chapter_name);
		TextView stateView = (TextView) convertView.findViewById(R.id.tv_chapter_state);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_chapter_select);
		// A chapter with no name shows its index instead, for example "12".
		nameView.setText(model.chapter.name != null ? model.chapter.name : String.valueOf(model.chapter.index));
		boolean read = readerMode && model.chapter.index == readIndex;
		// Opaque orange marks the read chapter; every other row is opaque dark grey.
		nameView.setTextColor(read ? 0xffff6600 : 0xff333333);
		String state = stateText(model.loadeState);
		if (read) {
			// The mark and the state text are joined by a space. When the state text is empty,
			// only the mark is shown.
			state = context.getString(R.string.detail_read_mark) + (state.length() > 0 ? " " + state : "");
		}
		stateView.setText(state);
		// In reader mode the box is always hidden. The checked state is set even on hidden boxes,
		// so a recycled row never keeps a stale tick.
		boolean selectable = !readerMode && model.loadeState == LoaderModel.STATE_LOADER_NONE;
		checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
		checkBox.setChecked(model.isSelect);
		return convertView;
	}

	private String stateText(int state) {
		switch (state) {
		case LoaderModel.STATE_LOADER_START:
			return context.getString(R.string.chapter_loading);
		case LoaderModel.STATE_LOADER_PAUSE:
			return context.getString(R.string.chapter_paused);
		case LoaderModel.STATE_LOADER_COMPLETE:
			return context.getString(R.string.chapter_loaded);
		// STATE_LOADER_NONE and any unlisted state show no text.
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Positions beyond the current list size are ignored, for example after the list has
		// shrunk since the row was bound.
		if (listener != null && models != null && position < models.size()) {
			listener.onChapterItemClickListener(position, models.get(position));
		}
	}
}
