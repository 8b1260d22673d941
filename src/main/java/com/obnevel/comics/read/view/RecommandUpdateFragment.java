/*
 * Update section of the recommend page: a grid of recently updated comics, plus a button that
 * opens the full update page. loadData asks ComicUpdateApi for a fixed page. onResponse sorts each
 * reply into a data update task or one of two message codes, all sent through a handler bound to
 * this fragment. The notify methods forward outcomes to the LoadCallback when one is set. Tapping
 * a grid item opens one of two comic detail screens, chosen by the item's origin.
 */
package com.obnevel.comics.read.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicbook.adapter.ComicGridAdapter;
import com.obnevel.comics.activity.comicbook.adapter.GridItemClickListener;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.api.ComicUpdateApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.mapping.MapUpdate;
import com.obnevel.comics.read.callback.LoadCallback;
import com.obnevel.comics.widget.NoScrollGridView;

import java.util.Map;

/**
 * 推荐最新更新的漫画
 * 
 * */
public class RecommandUpdateFragment extends Fragment implements View.OnClickListener,
        GridItemClickListener, OnRequestListener {

    private Context context;

    private Button loadMoreButton;

    private NoScrollGridView updateGrid;

    ComicGridAdapter updateAdapter;

    private ComicUpdateApi updateApi;

    private LoadCallback callback;

    /**
     * Nothing here changes page, so every load asks for page 1.
     */
    private int page = 1;

    /**
     * Created with the fragment itself; all results from onResponse pass through it rather than
     * touching views directly.
     */
    private Handler handler = new RecommandUpdateHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recommandupdate_layout, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // Needs a non-null activity, which holds while onCreateView runs.
        updateAdapter = new ComicGridAdapter(null, getActivity().getApplicationContext());
        updateGrid = (NoScrollGridView) rootView.findViewById(R.id.update_list);
        updateGrid.setAdapter(updateAdapter);
        updateGrid.setFocusable(false);
        updateGrid.setFocusableInTouchMode(false);
        updateAdapter.setGridItemClickListener(this);
        loadMoreButton = (Button) rootView.findViewById(R.id.load_more);
        loadMoreButton.setOnClickListener(this);
        // The API is created with this fragment as its OnRequestListener, so replies arrive in
        // onResponse.
        updateApi = new ComicUpdateApi(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.load_more:
            openUpdatePage();
            break;
        }
    }

    final void notifySuccess(){
        if (callback != null) {
            callback.success();
        }
    }

    final void notifyError(){
        if (callback != null) {
            callback.error();
        }
    }
    final void notifyNoData(){
        if (callback != null) {
            callback.noData();
        }
    }
    private void openUpdatePage() {
        // Uses the context stored in onAttach; the launch method adds NEW_TASK itself.
        ComicUpdatePageActivity.launch(context);
    }

    public void loadData() {
        // updateApi comes from initViews, so this must follow onCreateView.
        updateApi.requestComicsUpdateList(page, 6);
    }

    @Override
    public void onGridItemClick(View view, ComicsDetail comicsDetail, boolean isLocal) {
        // 跳转漫画详情页
        if (comicsDetail.origin == 2 || comicsDetail.origin == 4) {
            StudioComicsDetailActivity.launch(getActivity(), comicsDetail);
        } else {
            ComicDetailActivity.startActivity(getActivity(), comicsDetail);
        }
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String url, int statusCode, Object responseObj, int what, Request request,
            Map<String, String> headers) {
        // A null or other-typed response fails the instanceof and sends code 1.
        if (responseObj instanceof MapUpdate) {
            MapUpdate map = (MapUpdate) responseObj;
            if (map.ok && map.data != null) {
                // Example: ok is true with an empty list, so code 2 is sent; ok is false or data
                // is null, so code 1.
                if (map.data.list != null && map.data.list.size() > 0) {
                    handler.post(new RecommandDataUpdateTask(this, map));
                } else {
                    handler.sendEmptyMessage(2);
                }

            } else {
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(1);
        }

    }

}
