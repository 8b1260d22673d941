/*
 * Shows a comic's chapters with multi-select download controls. onCreateView first reads the
 * Source from the host activity's Intent and builds the adapter, then binds views, registers with
 * the ChapterController singleton and requests the list. The result arrives through
 * onLoaderModelCallback, which posts a ChapterListUpdateTask on the fragment's Handler; that task
 * stores the models and fills the adapter. Package-private fields let the update task and the
 * start and refresh callbacks reach the adapter, source, models and extra-view layout.
 */
package com.obnevel.comics.activity.comicchapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterListAdapter;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterItemClickListener;
import com.obnevel.comics.activity.main.ComicsCommonUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ChapterController;
import com.obnevel.comics.core.controller.ChapterController.OnLoaderModelCallback;
import com.obnevel.comics.core.manage.loader.LoaderManager;
import com.obnevel.comics.util.CacheUtil;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class ChapterListFragment extends Fragment implements View.OnClickListener,ChapterItemClickListener,OnLoaderModelCallback {

    private ListView listView;

    ChapterListAdapter adapter;

    private TextView selectInfoView;

    Source source;

    private Button selectAllButton;

    private View downloadView;

    private boolean allSelected;

    /**
     * This is the same list the adapter shows. ChapterListUpdateTask sets it and
     * reverseLoaderModels reverses it in place, so selection counts and downloads read the rows in
     * the order they are displayed.
     */
    List<LoaderModel> loaderModels ;

    private TextView latestTimeView;

    ExtralViewLayout extralViewLayout;

    /**
     * Created in initData during onCreateView, so it posts to the looper of the thread that builds
     * the view.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("ChapterListFragment","onCreateView()");
        View content = inflater.inflate(R.layout.chapter_list_fragment,container,false);
        // initData must run first, because initViews needs both source and adapter.
        initData();
        initViews(content);
        return content;
    }

    @Override
    public void onDestroy() {
        Log.v("ChapterListFragment", "onDestroy()");
        super.onDestroy();
        // Skipped when no Source was read, since the cache is keyed by its comicId and name.
        if(source!=null) CacheUtil.clearComicCache(source.comicId, source.name);
    }

    private void initViews(View content) {
        // Without a Source the host activity is closed, and no views are bound and no chapter list
        // is requested.
        if(source == null){
            getActivity().finish();
            return;
        }
        selectInfoView = (TextView) content.findViewById(R.id.chapter_select_info);
        selectAllButton = (Button) content.findViewById(R.id.chapter_select_all);
        selectAllButton.setOnClickListener(this);

        downloadView = content.findViewById(R.id.chapter_select_loader);
        downloadView.setEnabled(false);
        downloadView.setOnClickListener(this);

        latestTimeView = (TextView) content.findViewById(R.id.tv_latest_time);
        latestTimeView.setText(ComicsCommonUtils.getDateFormatByMillis(source.time, "yyyy-MM-dd"));

        listView = (ListView) content.findViewById(R.id.listview);
        extralViewLayout = (ExtralViewLayout) content.findViewById(R.id.extral_viewgroup);
        //填充
        listView.setAdapter(adapter);
        adapter.setOnChapterItemClickListener(this);
        ChapterController.instance().setOnLoaderModelCallback(this);
        ChapterController.instance().requestChapterList(source.comicId,source.name,source.origin);

    }

    private void initData() {
        source = (Source) getActivity().getIntent().getSerializableExtra("source");
        handler = new Handler();
        adapter = new ChapterListAdapter(getActivity(),false);
    }

    @Override
    public void onClick(View v) {
        if(v == selectAllButton){
            // Each tap flips between selecting every row and clearing the selection;
            // updateSelectAllState then relabels the button and recounts.
            allSelected = !allSelected;
            updateSelectAllState();
        }else if(v == downloadView ){
            startDownload();
        }
    }

    private void resetSelectAll() {
        allSelected = false;
        updateSelectAllState();
    }


    /**
     * Reverses the shared list in place and hands it back to the adapter. Does nothing until the
     * first result has set loaderModels.
     */
    protected void reverseLoaderModels() {

        if(loaderModels!=null){
            Collections.reverse(loaderModels);
            adapter.setLoaderModels(loaderModels);
            if(getActivity()==null){
            }
        }
    }

    protected void updateSelectAllState() {
        if(allSelected){
            adapter.selectAll();
            selectAllButton.setText("取消全选");
        }else{
            adapter.clearSelection();
            selectAllButton.setText("全选");
        }
        updateSelectInfo();
    }

    /**
     * Counts only rows that are both selected and still in STATE_LOADER_NONE; rows that are
     * downloading or paused are not counted. For example, five selected rows with two of them
     * started give 3: the label reads "3话" and the download button is enabled. With no models the
     * button stays disabled and the label is left unchanged.
     */
    protected void updateSelectInfo() {
        if(loaderModels!=null){
            int selectNum = 0;
            for(LoaderModel model:loaderModels){
                if(model.loadeState==LoaderModel.STATE_LOADER_NONE){
                    if(model.isSelect){
                        selectNum +=1;
                    }
                }
            }
            downloadView.setEnabled(selectNum>0);
            if(selectNum==0){
                selectInfoView.setText("选择需要下载章节");
            }else{
                selectInfoView.setText(selectNum+"话");
            }
        }else{
            downloadView.setEnabled(false);
        }
    }

    /**
     * Passes the whole model list with the comic id and name, then clears the selection at once.
     * ChapterListStartCallback clears the adapter's selection again when it fires.
     */
    protected void startDownload() {

        if(loaderModels!=null){
            ChapterController.instance().startDownload(source.comicId, source.name, loaderModels,new ChapterListStartCallback(this));
            resetSelectAll();
        }
    }


    /**
     * A tap on a started row pauses it, and a tap on a paused row resumes it with a callback that
     * redraws the list. A tap on a not-started row toggles its selection. Rows in any other state
     * ignore the tap.
     */
    @Override
    public void onChapterItemClickListener(int position, LoaderModel model) {
        if(model.loadeState==LoaderModel.STATE_LOADER_START){
            //暂停下载
            model.loadeState = LoaderModel.STATE_LOADER_PAUSE;
            LoaderManager.pauseLoaderState(model);
            adapter.notifyDataSetChanged();
        }else if(model.loadeState==LoaderModel.STATE_LOADER_PAUSE){
            //继续下载
            model.loadeState = LoaderModel.STATE_LOADER_START;
            LoaderManager.startLoaderState(model,new ChapterListRefreshCallback(this));
        }else if(model.loadeState==LoaderModel.STATE_LOADER_NONE){
            adapter.toggleSelect(position);
            updateSelectInfo();
        }
    }

    /**
     * Defers the update to the Handler, so ChapterListUpdateTask touches the views and the list on
     * the Handler's thread, whichever thread the controller calls from.
     */
    @Override
    public void onLoaderModelCallback(final List<Chapter> chapters, final List<LoaderModel> loaderModels) {
        handler.post(new ChapterListUpdateTask(this,chapters,loaderModels));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking; onPause ends the same page name.
        MobclickAgent.onPageStart("章节列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("章节列表");
    }

}
