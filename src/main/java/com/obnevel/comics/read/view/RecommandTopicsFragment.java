/*
 * Topics section of the recommend page: a NoScrollListView backed by RecommandAdapter. loadData
 * requests topics through RecommandApi with a listener built from this fragment. Error and no-data
 * messages are forwarded to the LoadCallback when one has been set.
 */
package com.obnevel.comics.read.view;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.core.view.BaseFragment;
import com.obnevel.comics.read.adapter.RecommandAdapter;
import com.obnevel.comics.read.api.RecommandApi;
import com.obnevel.comics.read.callback.LoadCallback;
import com.obnevel.comics.widget.NoScrollListView;

/**
 * 推荐页面的话题
 * */
public class RecommandTopicsFragment extends BaseFragment {

    RecommandAdapter adapter;

    private NoScrollListView listView;

    private RecommandApi dataApi;

    private LoadCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recommandtopics_layout, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        adapter = new RecommandAdapter(mContext);
        listView = (NoScrollListView) rootView.findViewById(R.id.recommand_topics_list);
        listView.setAdapter(adapter);
        // Both calls keep the list from taking focus on layout or on touch.
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
    }

    final void notifySuccess(){
        if (callback != null) {
            callback.success();
        }
    }

    private void notifyError(){
        if (callback != null) {
            callback.error();
        }
    }
    private void notifyNoData(){
        if (callback != null) {
            callback.noData();
        }
    }
    @Override
    protected void handlerMessage(Message msg) {
    }

    public void loadData() {
        // A new API object is made on every call, so unlike the adapter, loading doesn't depend on
        // initViews.
        dataApi = new RecommandApi();
        dataApi.loadTopics(mContext, new TopicsResponseListener(this));
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void handlerError(Message msg) {
        // With no callback set, the error is dropped.
        notifyError();
    }

    @Override
    protected void handlerNoData(Message msg) {
        notifyNoData();
    }
}
