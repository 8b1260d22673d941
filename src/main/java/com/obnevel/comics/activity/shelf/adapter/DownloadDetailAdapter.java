/*
 * Binds a flat list of LoaderModel rows to a ListView. A row whose chapter is null becomes a
 * source header, and any other row becomes a chapter row with a check icon and a download progress
 * widget. Clicking a check icon toggles that model in the caller's selectedModels and notifies
 * ItemCheckListener. Each chapter bind registers a LoaderProgressCallback with LoaderManager, and
 * that callback posts ProgressUpdateTask runs to this adapter's handler. Each bind also attaches a
 * DownloadStateListener that starts or pauses the download when the progress widget changes mode.
 */
package com.obnevel.comics.activity.shelf.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.manage.loader.LoaderManager;
import com.obnevel.comics.util.CacheUtil;
import com.obnevel.comics.widget.DownloadProgress;

import java.util.ArrayList;
import java.util.List;

public class DownloadDetailAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Rows in display order; a model with a null chapter is drawn as a source title header, and
	 * any other model as a chapter row.
	 */
	private List<LoaderModel> loaderModels = new ArrayList<LoaderModel>();

	private Context context;
	private ItemCheckListener listener;
	/**
	 * When true, chapter rows show the check icon instead of their download state, whatever the
	 * model's load state is.
	 */
	private Boolean editMode = false;
	/**
	 * Supplied by the caller and changed in place by onClick, so the caller sees the same
	 * selection that the rows are drawn from.
	 */
	private List<LoaderModel> selectedModels = new ArrayList<LoaderModel>();
	private final int chapterViewType = 0;
	private final int titleViewType = 1;
	/**
	 * Created in the constructor, so it runs on the constructing thread's looper; progress
	 * callbacks post their row updates through it.
	 */
	Handler handler;

	public DownloadDetailAdapter(final Context context,
			List<LoaderModel> models, List<LoaderModel> selectedModels,
			ListView listView) {
		this.context = context;
		this.loaderModels = models;
		this.selectedModels = selectedModels;
		this.handler = new Handler();
	}

	/**
	 * Start and pause show the progress widget in modes 1 and 2, which DownloadStateListener maps
	 * back to start and pause. Complete hides both views. Any other value, including the -1 passed
	 * in edit mode, shows only the check icon.
	 */
	final void updateStateViews(int state, ImageView check,
			DownloadProgress progress) {
		if (state == LoaderModel.STATE_LOADER_START) {
			check.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			progress.setMode(1);
		} else if (state == LoaderModel.STATE_LOADER_PAUSE) {
			check.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			progress.setMode(2);
		} else if (state == LoaderModel.STATE_LOADER_COMPLETE) {
			check.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
		} else {
			check.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
		}
	}

	// 绑定进度监听
	private void bindProgress(final View convertView,
			final LoaderModel loaderModel) {
		LoaderManager.registerProgress(convertView, loaderModel,
				new LoaderProgressCallback(this, loaderModel));

	}

	/**
	 * Returns null instead of throwing when the list is null or the position is at or past its
	 * end.
	 */
	public LoaderModel getModel(int position) {
		if (null != loaderModels && position < loaderModels.size()) {
			return loaderModels.get(position);
		} else {
			return null;
		}
	}

	public void setOnSelectChangeListener(ItemCheckListener listener) {
		this.listener = listener;
	}

	public void setEditMode(Boolean edit) {
		this.editMode = edit;
	}

	@Override
	public int getCount() {
		return null == loaderModels ? 0 : loaderModels.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Together with getViewTypeCount returning 2, this lets ListView hand back only a recycled
	 * view of the same type, so the tag cast in getView matches the holder class.
	 */
	@Override
	public int getItemViewType(int position) {
		return loaderModels.get(position).chapter == null ? titleViewType
				: chapterViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		DownloadDetailViewHolder detailHolder = null;
		DownloadTitleViewHolder titleHolder = null;
		// Each new view keeps its holder as its tag, so later reuse skips the findViewById
		// lookups.
		if (null == convertView) {
			switch (type) {
			case chapterViewType:
				convertView = View.inflate(context,
						R.layout.download_detail_list_item, null);
				detailHolder = new DownloadDetailViewHolder(this);
				detailHolder.chapterNameView = (TextView) convertView
						.findViewById(R.id.tv_down_chaptername);
				detailHolder.checkView = (ImageView) convertView
						.findViewById(R.id.iv_down_check);
				detailHolder.sizeHideView = (TextView) convertView
						.findViewById(R.id.tv_chapter_size_hide);
				detailHolder.progressView = (DownloadProgress) convertView
						.findViewById(R.id.downprogress);
				detailHolder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.relative_down_item);
				convertView.setTag(detailHolder);
				break;
			case titleViewType:
				convertView = View.inflate(context,
						R.layout.download_detail_list_title, null);
				titleHolder = new DownloadTitleViewHolder(this);
				titleHolder.sourceNameView = (TextView) convertView
						.findViewById(R.id.tv_down_srcname);
				titleHolder.chapterCountView = (TextView) convertView
						.findViewById(R.id.tv_chapter_count);
				titleHolder.chapterSizeView = (TextView) convertView
						.findViewById(R.id.tv_chapter_size);
				convertView.setTag(titleHolder);
				break;
			}
		} else {
			switch (type) {
			case chapterViewType:
				detailHolder = (DownloadDetailViewHolder) convertView.getTag();
				break;
			case titleViewType:
				titleHolder = (DownloadTitleViewHolder) convertView.getTag();
				break;
			}
		}
		final LoaderModel model = getModel(position);
		if (null != model) {
			switch (type) {
			case chapterViewType:
				detailHolder.chapterNameView.setText(model.chapter.name);
				// A size of 0 hides the label; otherwise the label shows the size formatted with
				// "%.1f" and an MB suffix.
				if (model.srcChapterSize == 0) {
					detailHolder.sizeHideView.setVisibility(View.GONE);
				} else {
					detailHolder.sizeHideView.setVisibility(View.VISIBLE);
					detailHolder.sizeHideView.setText(CacheUtil.formatFloat(
							model.srcChapterSize, "%.1f") + "MB");
				}
				if (editMode) {
					updateStateViews(-1, detailHolder.checkView,
							detailHolder.progressView);
				} else {
					updateStateViews(model.loadeState, detailHolder.checkView,
							detailHolder.progressView);
				}
				// If no picture index has been recorded yet, the index is estimated from bytes.
				// For example, 30 pictures with 512 of 2048 bytes done gives 512*30/2048 = 7 by
				// integer division, drawn as 7 out of 29.
				if (model.loadeState == LoaderModel.STATE_LOADER_START
						|| model.loadeState == LoaderModel.STATE_LOADER_PAUSE) {
					int size = model.chapter.pictures == null ? 0
							: model.chapter.pictures.size();

					int loaderIndex = model.loadePicIndex;
					if (model.loadePicIndex == 0 && size > 0) {
						if (model.loadCompeleteSize > 0) {
							loaderIndex = (model.loadCompeleteSize * (size))
									/ model.loadEndSize;
						}
					}
					detailHolder.progressView.setProgress(loaderIndex,
							size - 1);
				}
				if (selectedModels.contains(model)) {
					detailHolder.checkView
							.setBackgroundResource(R.drawable.radio_selected);
				} else {
					detailHolder.checkView
							.setBackgroundResource(R.drawable.radio_normal);
				}
				// The position tag lets onClick find the model, and the layout's tag holds the
				// model itself.
				detailHolder.checkView.setTag(Integer.valueOf(position));
				detailHolder.checkView.setOnClickListener(this);
				detailHolder.itemLayout.setTag(model);
				// 进度重用绑定
				bindProgress(convertView, model);
				// A new mode listener is attached on each bind, so a recycled row starts or pauses
				// the model it now shows.
				detailHolder.progressView
						.setOnModeChangeListener(new DownloadStateListener(
								this, model));
				break;
			case titleViewType:
				titleHolder.sourceNameView.setText(model.sourceName);
				titleHolder.chapterCountView.setText(model.srcChapterCount
						+ "");

				if (model.srcChapterSize == 0) {
					titleHolder.chapterSizeView.setVisibility(View.GONE);
				} else {
					titleHolder.chapterSizeView.setVisibility(View.VISIBLE);
					titleHolder.chapterSizeView.setText(CacheUtil.formatFloat(
							model.srcChapterSize, "%.1f") + "MB");
				}
				break;
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The listener is called without a null check, so setOnSelectChangeListener must run before
	 * any check icon can be clicked.
	 */
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		LoaderModel model = loaderModels.get(position);
		if (null != model) {
			if (selectedModels.contains(model)) {
				v.setBackgroundResource(R.drawable.radio_normal);
				selectedModels.remove(model);
			} else {
				v.setBackgroundResource(R.drawable.radio_selected);
				selectedModels.add(model);
			}
			listener.onSelectChanged();
		}

	}

}
