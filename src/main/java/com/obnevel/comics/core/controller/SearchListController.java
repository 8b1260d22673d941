/*
 * Coordinates keyword search for the comics app through one shared instance. UI state changes go
 * out to every registered OnSearchStateListener. Search history is inserted, read or cleared on
 * new threads through SearchHistoryDao, and the current list goes to the single
 * OnSearchDbReceiver. requestListForKey posts a paged keyword query whose JSON is parsed into
 * MapSearchList, and onResponse then passes either the result list or an error message to the
 * single SearchDataCallback. That callback has to be registered before the request is made, or the
 * response is dropped.
 */
package com.obnevel.comics.core.controller;

import android.text.TextUtils;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.bean.MangaItemBean;
import com.obnevel.comics.core.bean.SearchHistoryModel;
import com.obnevel.comics.core.db.SearchHistoryDao;
import com.obnevel.comics.core.mapping.MapSearchList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索数据操作类
 * */

public class SearchListController implements OnRequestListener {

    private static SearchListController INSTANCE;
    private static final String TAG = "SearchListController";

    private SearchListController() {}

    /**
     * The instance is created on the first call and reused after that.
     */
    public static SearchListController instance() {
        if (INSTANCE == null) {
            INSTANCE = new SearchListController();
        }
        return INSTANCE;
    }

    /**
     * Listeners are compared by identity, so one object is held at most once.
     */
    private List<OnSearchStateListener> mOnSearchStateListener = new ArrayList<OnSearchStateListener>();

    /**
     * 监听搜索的状态
     * 
     * */
    public synchronized void registSearchStateListener(OnSearchStateListener listener) {
        if (listener != null) {
            // A listener that is already present is ignored, so it will not receive each event
            // twice.
            for (OnSearchStateListener l : mOnSearchStateListener) {
                if (l == listener) {
                    return;
                }
            }
            mOnSearchStateListener.add(listener);
        }
    }

    /**
     * 取消监听
     * */
    public synchronized void unRegistSearchStateListener(OnSearchStateListener listener) {
        if (listener != null) {
            mOnSearchStateListener.remove(listener);
        }
    }

    /**
     * 让监听的UI准备接受搜索
     * */
    public void readyUiForSearch() {
        // The list is read in registration order, and each listener is called on the caller's
        // thread.
        for (OnSearchStateListener l : mOnSearchStateListener) {
            l.onUiReadyForSearch();
        }
    }

    /**
     * 开始搜索数据, 发送需要监听的数据
     * */
    public void startUiSearch(String key) {
        for (OnSearchStateListener l : mOnSearchStateListener) {
            l.onUiStartSearch(key);
        }
    }

    /**
     * 让监听的UI搜索结果
     * */
    public void searchUiComplete() {
        for (OnSearchStateListener l : mOnSearchStateListener) {
            l.onUiSearchComplete();
        }
    }

    /**
     * 搜索数据数据监听
     * */
    SearchListController.OnSearchDbReceiver mOnSearchDbReceiver;

    /**
     * Only one receiver is held at a time. A new non-null one replaces the old one, and null is
     * ignored.
     */
    public synchronized void registSearchDbReceiver(SearchListController.OnSearchDbReceiver receiver) {
        if (receiver != null) {
            mOnSearchDbReceiver = receiver;
        }
    }

    public synchronized void unRegistSearchDbReceiver(SearchListController.OnSearchDbReceiver receiver) {
        // The slot is cleared whatever receiver is passed in.
        mOnSearchDbReceiver = null;
    }

    /**
     * 搜索数据回调
     * */
    private SearchListController.SearchDataCallback mSearchDataCallback;

    /**
     * One callback slot. A later registration replaces the earlier one, and null is accepted.
     */
    public void registSearchDataCallback(SearchListController.SearchDataCallback callback) {
        mSearchDataCallback = callback;
    }

    public void unRegistSearchDataCallback(SearchListController.SearchDataCallback callback) {
        mSearchDataCallback = null;
    }

    SearchHistoryDao mSearchHistoryDao = new SearchHistoryDao(ComicsApplication.getAppContext());

    /**
     * 保存和搜索相关的数据到db
     * */
    public void saveSearchKey2DB(final String key) {
        // A null or empty key is neither saved nor reported.
        if (!TextUtils.isEmpty(key)) {
            new Thread() {

                @Override
                public void run() {
                    SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
                    searchHistoryModel.name = key;
                    // The timestamp is the insertion time in epoch milliseconds.
                    searchHistoryModel.time = System.currentTimeMillis();
                    mSearchHistoryDao.insertSearchHistoryModel(searchHistoryModel);

                    // The receiver is copied into a local so that the null check and the call use
                    // the same reference, even if it is unregistered meanwhile.
                    SearchListController.OnSearchDbReceiver receiver = mOnSearchDbReceiver;
                    if (receiver != null) {
                        List<SearchHistoryModel> searchHistoryModels = mSearchHistoryDao.getSearchHistoryModels();
                        // The receiver gets the full history after the insert, on this worker
                        // thread.
                        receiver.onSearchDbReceiver(searchHistoryModels);
                    }
                }
            }.start();

        }
    }

    public void searchListFromDB() {
        new Thread() {

            @Override
            public void run() {
                SearchListController.OnSearchDbReceiver receiver = mOnSearchDbReceiver;
                // If no receiver is registered, the database is not queried at all.
                if (receiver != null) {
                    List<SearchHistoryModel> searchHistoryModels = mSearchHistoryDao.getSearchHistoryModels();
                    receiver.onSearchDbReceiver(searchHistoryModels);
                }
            }
        }.start();
    }

    public void clearRecordDB() {
        new Thread() {

            @Override
            public void run() {
                mSearchHistoryDao.clearSearchHistoryModels();
                // The history is read again after clearing, so the receiver sees the list as it
                // stands after the clear.
                SearchListController.OnSearchDbReceiver receiver = mOnSearchDbReceiver;
                if (receiver != null) {
                    List<SearchHistoryModel> searchHistoryModels = mSearchHistoryDao.getSearchHistoryModels();
                    receiver.onSearchDbReceiver(searchHistoryModels);
                }
            }
        }.start();
    }

    public void requestListForKey(String key, int page) {
        Map<String, String> params = new HashMap<String, String>();
        // Shared base parameters go in first. Keys put after them replace any base entry with the
        // same name.
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), params);
        params.put("pageIndex", String.valueOf(page));
        // Every page holds 20 items; the page index is passed through unchanged.
        params.put("pageSize", String.valueOf(20));
        params.put("key", key);
        Request request = new Request("http://api.example/manhuaserver/app/temp/getManhuasByKey");
        request.setUriParam(params);
        request.setOnRequestListener(this);
        request.setParser(new JsonParser(MapSearchList.class));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext()).doPost(request);
    }

    /**
     * Results reach the callback only if one is registered when the response arrives.
     */
    @Override
    public void onResponse(String strUrl, int id, Object obj, int code, Request request, Map<String, String> header) {
        Log.v(TAG, "onResponse()");
        if (strUrl == "http://api.example/manhuaserver/app/temp/getManhuasByKey" && mSearchDataCallback != null) {
            // A parsed MapSearchList gives a null error and its data list.
            if (obj instanceof MapSearchList) {
                mSearchDataCallback.onSearchDataCallback(null, ((MapSearchList) obj).data);
            } else {
                String errorMessage = null;
                // A String result is passed on as the server's error text. Any other object,
                // including null, becomes the localized no-network message.
                if (obj instanceof String) {// 接口返回数据错误
                    errorMessage = (String) obj;
                } else {// 接口请求失败
                    errorMessage = ComicsApplication.getAppContext().getResources().getString(R.string.no_network);
                }
                mSearchDataCallback.onSearchDataCallback(errorMessage, null);
            }
        }
    }

    /**
     * 开始搜索之前的准备和搜索状态
     */
    public interface OnSearchStateListener {
        /**
         * Called first to prepare the UI, then onUiStartSearch with the key, then
         * onUiSearchComplete.
         */
        public void onUiReadyForSearch();

        public void onUiStartSearch(String result);

        public void onUiSearchComplete();
    }

    /**
     * 数据库中相关搜索数据
     * */
    interface OnSearchDbReceiver {
        /**
         * The list is delivered on the worker thread that read it.
         */
        public void onSearchDbReceiver(List<SearchHistoryModel> result);
    }

    /**
     * 请求返回的数据回调
     * */
    public interface SearchDataCallback {
        /**
         * onResponse passes either an error with a null list or a null error with the parsed data.
         */
        public void onSearchDataCallback(String errorMessage, List<MangaItemBean> result);
    }
}
