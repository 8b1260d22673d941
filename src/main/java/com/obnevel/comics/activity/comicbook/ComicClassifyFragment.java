/*
 * Shows comic categories in a list and opens the comic list for the category tapped. onCreatePage
 * builds the helpers and views, then either shows an error overlay when offline or shows a loading
 * overlay and requests the category list. onResponse hands the parsed result to the handler as a
 * data, remove-overlay or error runnable. The overlay is a PreLoadView that is created lazily,
 * added to contentView and removed again. Categories can be written to and read back from the
 * local comic cache under the "classify" type.
 */
package com.obnevel.comics.activity.comicbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicbook.adapter.ComicClassifyAdapter;
import com.obnevel.comics.activity.comiclist.ComicListActivity;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.NetWorkUtils;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.api.ComicClassifyApi;
import com.obnevel.comics.core.bean.ClassifyModel;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapClassify;
import com.obnevel.comics.nativecache.comicsbook.ComicCacheEntry;
import com.obnevel.comics.nativecache.comicsbook.ComicNativeCacheManager;
import com.obnevel.comics.widget.PreLoadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicClassifyFragment extends PageFragment implements
		AdapterView.OnItemClickListener, OnRequestListener {
    private final String TITLE = "分类";
    private final String TAG = ComicClassifyFragment.class.getSimpleName();
    private Handler handler;
    private ComicClassifyApi classifyApi;
    private ComicNativeCacheManager mNativeCacheManager;

    private ViewGroup contentView;
    private PreLoadView extralViewLayout;
    private PullListView listView;

    
    ComicClassifyAdapter adapter;
    /**
     * Backing list owned by the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<ClassifyModel> data = new ArrayList<ClassifyModel>();

    /**
     * Message for getNativeCache's toast, set to "无数据" when a response has no data.
     */
    private String resultStr;
    private boolean isIntoPage;

    @Override
    public void backupActionBarConfig(ActionBarConfig config) {

    }

    @Override
    public void changeTitle(String title) {

    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return null;
    }

    @Override
    public String getPageTitle() {
        return TITLE;
    }

    /**
     * Replaces all "classify" cache entries with the rows in data, storing each picture as the
     * absolute path of its image-loader disk-cache file and keeping the category count.
     */
    protected void handleNativeCache() {
    	long userId = PreferenceManager.getUserID();
    	if (mNativeCacheManager.countCache("classify") > 0) {
    		mNativeCacheManager.deleteCache("classify");
    	}

    	for (ClassifyModel classifyModel : data) {
    		ComicCacheEntry cacheEntry = new ComicCacheEntry();
    		cacheEntry.id = classifyModel.id;
    		cacheEntry.userId = userId;
    		cacheEntry.name = classifyModel.name;
    		cacheEntry.cover = ImageLoader.getInstance().getDiskCache()
    				.get(classifyModel.picture).getAbsolutePath();
    		cacheEntry.count = classifyModel.count;
    		cacheEntry.type = "classify";
    		mNativeCacheManager.saveCache(cacheEntry);
    	}
    }

@Override
    public View onCreatePage(LayoutInflater inflater, ViewGroup parent) {
        Log.v(TAG, "onCreatePage");
        contentView = (ViewGroup) inflater.inflate(
                R.layout.page_comicbooks_sub_classify_fragment, null);
        initBase();
        initUI(contentView);
        // Chooses the overlay before any request: offline shows the error view, and online shows
        // loading and starts the request.
        if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
            showErrorLoadView();
        } else {
            showProgress();
            LoadData();
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");
    }

    @Override
    public void onIntoPage() {
        Log.v(TAG, "onIntoPage");
        MobclickAgent.onPageStart(TITLE);
    }

    @Override
    public void onLeavePage() {
        Log.v(TAG, "onLeavePage");
        MobclickAgent.onPageEnd(TITLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isCurrentPage(this)) {
            Log.v(TAG, "onPause");
            MobclickAgent.onPageEnd(TITLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentPage(this)) {
            Log.v(TAG, "onResume");
            MobclickAgent.onPageStart(TITLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isCurrentPage(this)) {
            Log.v(TAG, "onStart");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isCurrentPage(this)) {
            Log.v(TAG, "onStop");
        }
    }

    @Override
    public void resetTitle() {

    }

    @Override
    public ActionBarConfig restoreActionBarConfig() {
        return null;
    }

    @Override
    public void onResponse(String url, int errorCode, Object response,
            int statusCode, Request request, Map<String, String> responseHeaders) {
        // Any MapClassify ends here. Null data records "无数据" and only removes the overlay, while
        // present data goes to the data runnable. Any other response type, including null, posts
        // the error runnable.
        if (response instanceof MapClassify) {
            MapClassify map = (MapClassify) response;
            if (map.data == null) {
                resultStr = "无数据";
                handler.post(new ClassifyRemovePreLoadRunnable(this));
            } else {
                handler.post(new ClassifyDataRunnable(this, map));
            }
            return;
        }
        handler.post(new ClassifyErrorRunnable(this));
    }

    private void initBase() {
    	handler = new Handler();
    	classifyApi = new ComicClassifyApi(this);
    	mNativeCacheManager = ComicNativeCacheManager.getInstance(getActivity());
    }

    private void initUI(View view) {
        adapter = new ComicClassifyAdapter(data, getActivity().getApplicationContext());

        listView = (PullListView) view.findViewById(R.id.lv_classify);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 添加加载视图
     *
     */
    private void addPreLoadView() {
        // The overlay is built only while the fragment has an activity and a view; otherwise
        // extralViewLayout stays null.
        if (getActivity() != null && getView() != null) {
            extralViewLayout = new PreLoadView(getActivity());
            extralViewLayout.setTryButtonOnClick(new ClassifyRetryClickListener(this));
            extralViewLayout.setGotoOnClick(new ClassifyDownloadClickListener(this));
            contentView.addView(extralViewLayout);
        }
    }

    /**
     * 删除加载视图
     *
     */
    final void removePreLoadView() {
        if (extralViewLayout != null) {
            // The click listeners are cleared and the field nulled, so the next showProgress or
            // showErrorLoadView builds a new overlay.
            contentView.removeView(extralViewLayout);
            extralViewLayout.setTryButtonOnClick(null);
            extralViewLayout.setGotoOnClick(null);
            extralViewLayout = null;
        }
    }

    /**
     * 显示进度
     *
     */
    final void showProgress() {
        if (extralViewLayout == null) {
            addPreLoadView();
        }
        // Checked again because addPreLoadView may have created nothing while the fragment was
        // detached.
        if (extralViewLayout != null) {
            extralViewLayout.showLoading();
        }
    }

    /**
     * 显示错误
     *
     */
    final void showErrorLoadView() {
        if (extralViewLayout == null) {
            addPreLoadView();
        }
        if (extralViewLayout != null) {
            extralViewLayout.showError();
        }
    }

    final void LoadData() {
        classifyApi.requestClassifyList();
    }

    /**
     * Rebuilds rows from cached entries, wrapping stored paths in the file scheme, and then hides
     * the overlay. With no cache it toasts resultStr, falling back to "无数据" when no message was
     * recorded, and clears isIntoPage.
     */
    private void getNativeCache() {
    	List<ComicCacheEntry> cacheEntries = mNativeCacheManager
    			.getCacheList("classify");
    	if (cacheEntries != null && cacheEntries.size() > 0) {
    		if (data.size() > 0) {
    			data.clear();
    		}

    		ClassifyModel classifyModel = null;
    		for (ComicCacheEntry cacheEntry : cacheEntries) {
    			classifyModel = new ClassifyModel();
    			classifyModel.id = cacheEntry.id;
    			classifyModel.name = cacheEntry.name;
    			classifyModel.picture = Scheme.FILE.wrap(
						cacheEntry.cover);
    			classifyModel.count = cacheEntry.count;
    			data.add(classifyModel);
    		}
    		adapter.notifyDataSetChanged();
    		extralViewLayout.setVisibility(View.GONE);
    	} else {
    		if (resultStr == null) {
    			resultStr = "无数据";
    		}
    		Toast.makeText(getActivity().getApplicationContext(), resultStr,
    				Toast.LENGTH_SHORT).show();
    		if (isIntoPage) {
    			isIntoPage = false;
    		}
    	}
    }

@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ComicListActivity.class);
		// Reads the row through parent.getItemAtPosition, which maps the position through the
		// list's adapter, so any header rows do not need a manual offset.
		intent.putExtra("classifyID",
				((ClassifyModel) parent.getItemAtPosition(position)).id);
		intent.putExtra("classifyName",
				((ClassifyModel) parent.getItemAtPosition(position)).name);
		intent.putExtra("from", "classify");
		startActivity(intent);
	}
}
