/*
 * Shows the topic list. On entry with no rows and no load running, it shows the loading overlay
 * and requests the topics. A result with data is posted as TopicDataRunnable; any other result
 * sets resultStr and posts TopicNativeCacheRunnable. handleNativeCache and getNativeCache are the
 * write and read sides of the "topic" cache, and isIntoPage marks an overlay-driven load so only
 * that load changes the overlay text. A tap opens ComicListActivity for the topic.
 */
package com.obnevel.comics.activity.comicbook;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicbook.adapter.ComicClassifyAdapter;
import com.obnevel.comics.activity.comiclist.ComicListActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicTopicApi;
import com.obnevel.comics.core.bean.ClassifyModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapTopic;
import com.obnevel.comics.nativecache.comicsbook.ComicCacheEntry;
import com.obnevel.comics.nativecache.comicsbook.ComicNativeCacheManager;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题 (topics): the topic list from the server, kept in the "topic" cache, which is shown when
 * the request fails. A tap opens the topic's comic list.
 */
public class ComicTopicPageFragment extends PageFragment implements
		AdapterView.OnItemClickListener, OnRequestListener {
	private final String TITLE = "专题";
	/**
	 * Made in onCreatePage; results reach the views only through tasks posted to it.
	 */
	private Handler handler;
	private ComicNativeCacheManager mNativeCacheManager;
	ComicTopicApi topicApi;
	/**
	 * Holds the same list as data, so edits to data followed by notifyDataSetChanged redraw the
	 * rows.
	 */
	BaseAdapter adapter;
	List<ClassifyModel> data = new ArrayList<ClassifyModel>();
	/**
	 * True from the start of an overlay load until getNativeCache ends it; while true, onIntoPage
	 * starts no second request.
	 */
	boolean isIntoPage;
	ExtralViewLayout extralViewLayout;
	/**
	 * Set in onResponse before the failure task is posted; getNativeCache shows it as a toast and,
	 * during an overlay load, as the overlay text.
	 */
	private String resultStr;

	@Override
	public String getPageTitle() {
		return TITLE;
	}

	@Override
	public ActionBarConfig getActionBarConfig() {
		return null;
	}

	@Override
	public void backupActionBarConfig(ActionBarConfig config) {
	}

	@Override
	public ActionBarConfig restoreActionBarConfig() {
		return null;
	}

	@Override
	public void changeTitle(String title) {
	}

	@Override
	public void resetTitle() {
	}

	@Override
	public View onCreatePage(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.page_comicbooks_sub_topic_fragment, null);
		handler = new Handler();
		topicApi = new ComicTopicApi(this);
		mNativeCacheManager = ComicNativeCacheManager.getInstance(getActivity());
		// Given the application context, so the adapter keeps no reference to the activity.
		adapter = new ComicClassifyAdapter(data, getActivity().getApplicationContext());
		ListView listView = (ListView) view.findViewById(R.id.lv_topic);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		extralViewLayout = (ExtralViewLayout) view.findViewById(R.id.extral_viewgroup);
		// The overlay's retry button goes to TopicRetryClickListener.
		extralViewLayout.getButton().setOnClickListener(new TopicRetryClickListener(this));
		return view;
	}

	@Override
	public void onIntoPage() {
		// Loads only while nothing is shown and no first load is running.
		if (data.size() == 0 && !isIntoPage) {
			isIntoPage = true;
			extralViewLayout.showLoading(true);
			topicApi.requestTopicList();
		}
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	public void onLeavePage() {
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onResponse(String url, int requestId, Object result, int what,
			Request request, Map<String, String> params) {
		// Only a MapTopic whose data is non-null counts as success; an empty data list still takes
		// this path.
		if (result instanceof MapTopic && ((MapTopic) result).data != null) {
			handler.post(new TopicDataRunnable(this, (MapTopic) result));
			return;
		}
		if (result instanceof MapTopic) {
			resultStr = ComicsApplication.getAppContext().getString(R.string.data_empty);
		} else if (result instanceof String) {
			resultStr = result.toString();
		} else if (result == null) {
			// For a result of any other type, resultStr keeps its earlier value.
			resultStr = ComicsApplication.getAppContext().getString(R.string.no_network);
		}
		// The request failed: show the cached topics instead, if any.
		handler.post(new TopicNativeCacheRunnable(this));
	}

	/** Replaces the cached "topic" entries with the shown topics. */
	void handleNativeCache() {
		long userId = PreferenceManager.getUserID();
		// Deletes without checking first, so the cache mirrors data exactly, and empty data leaves
		// it empty.
		mNativeCacheManager.deleteCache("topic");
		for (ClassifyModel model : data) {
			ComicCacheEntry entry = new ComicCacheEntry();
			entry.id = model.id;
			entry.userId = userId;
			entry.name = model.name;
			if (!TextUtils.isEmpty(model.picture)) {
				// Saves the path of the picture file already in ImageLoader's disk cache, so
				// getNativeCache can load it back as a file URI.
				entry.cover = ImageLoader.getInstance().getDiskCache().get(model.picture).getAbsolutePath();
			}
			entry.count = model.count;
			entry.type = "topic";
			mNativeCacheManager.saveCache(entry);
		}
	}

	/**
	 * With cached entries it replaces data, ends any overlay load and hides the overlay. With none
	 * it toasts resultStr and, only during an overlay load, stops the spinner and puts resultStr
	 * in the overlay beside its retry button.
	 */
	void getNativeCache() {
		List<ComicCacheEntry> entries = mNativeCacheManager.getCacheList("topic");
		if (entries.size() > 0) {
			data.clear();
			for (ComicCacheEntry entry : entries) {
				ClassifyModel model = new ClassifyModel();
				model.id = entry.id;
				model.name = entry.name;
				// Local paths are wrapped in the file scheme; a null path stays null and the
				// adapter shows its placeholder.
				model.picture = entry.cover == null ? null : Scheme.FILE.wrap(entry.cover);
				model.count = entry.count;
				data.add(model);
			}
			adapter.notifyDataSetChanged();
			isIntoPage = false;
			extralViewLayout.setVisibility(View.GONE);
		} else {
			// The toast needs an attached activity, so a result that arrives after the page is
			// gone shows none.
			if (getActivity() != null) {
				Toast.makeText(getActivity().getApplicationContext(), resultStr, Toast.LENGTH_SHORT).show();
			}
			if (isIntoPage) {
				isIntoPage = false;
				extralViewLayout.showLoading(false);
				extralViewLayout.getTextView().setText(resultStr);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClassifyModel topic = (ClassifyModel) parent.getItemAtPosition(position);
		// Passes the topic's id and name with the list type "topic".
		ComicListActivity.start(getActivity(), topic.id, topic.name, "topic");
	}
}
