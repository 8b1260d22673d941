/*
 * Shows the chapters of a DownloadSource passed in the host Intent, with the same select,
 * download, pause and resume controls as the regular chapter list. No list is requested. Instead,
 * initData takes the models from the DownloadSource, and restoreLoaderState overlays saved
 * progress from UserDownLoadDao before initViews hands the models to the adapter. The start and
 * refresh callbacks reach the adapter through its package-private field.
 */
package com.obnevel.comics.activity.comicchapter;

import android.os.Bundle;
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
import com.obnevel.comics.download.bean.DownloadSource;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.controller.ChapterController;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.core.manage.loader.LoaderManager;
import com.obnevel.comics.util.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StudioChapterListFragment extends Fragment implements View.OnClickListener,ChapterItemClickListener {

    /**
     * Set from the "isLoad" extra. When true, no DownloadSource is read, so initViews finishes the
     * host activity.
     */
    private boolean loadFromDb = false;

    private ListView listView;

    ChapterListAdapter adapter;

    private TextView selectInfoView;

    private Button selectAllButton;

    private View downloadButton;

    private boolean allSelected = false;

    private List<LoaderModel> loaderModels ;

    private TextView latestTimeView;

    private DownloadSource downloadSource;

    private UserDownLoadDao downloadDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("StudioChapterListFragment","onCreateView()");
        View content = inflater.inflate(R.layout.studio_chapter_list_fragment,container,false);
        initData();
        initViews(content);
        return content;
    }

    @Override
    public void onDestroy() {
        Log.v("StudioChapterListFragment", "onDestroy()");
        super.onDestroy();
        // Clears the cache keyed by the DownloadSource's comicId and name; skipped when no
        // DownloadSource was read.
        if(downloadSource!=null) CacheUtil.clearComicCache(downloadSource.comicId, downloadSource.name);
    }

    private void initViews(View content) {
        // Without a DownloadSource the host activity closes and no view is bound.
        if(downloadSource == null){
            getActivity().finish();
            return;
        }
        selectInfoView = (TextView) content.findViewById(R.id.chapter_select_info);
        selectAllButton = (Button) content.findViewById(R.id.chapter_select_all);
        selectAllButton.setOnClickListener(this);

        downloadButton = content.findViewById(R.id.chapter_select_loader);
        downloadButton.setEnabled(false);
        downloadButton.setOnClickListener(this);

        latestTimeView = (TextView) content.findViewById(R.id.tv_latest_time);
        latestTimeView.setText(ComicsCommonUtils.getDateFormatByMillis(downloadSource.time, "yyyy-MM-dd"));

        listView = (ListView) content.findViewById(R.id.studio_chapter_listview);
        //填充
        adapter.setLoaderModels(loaderModels);
        // The models are given to the adapter before it is attached. Its load state is set to
        // STATE_LOAD_CLICK, which ChapterListFragment leaves untouched.
        adapter.setLoadState(LoaderModel.STATE_LOAD_CLICK);
        listView.setAdapter(adapter);
        adapter.setOnChapterItemClickListener(this);

    }

    /**
     * The adapter and DAO are created whatever the extra says. When "isLoad" is false, the
     * "DownloadSource" extra is expected to be present, since its loaderModels are read directly.
     */
    private void initData() {
        downloadDao  = new UserDownLoadDao(getActivity());
        adapter = new ChapterListAdapter(getActivity(),false);
        loadFromDb = getActivity().getIntent().getBooleanExtra("isLoad", false);
        if(!loadFromDb){
            downloadSource = (DownloadSource) getActivity().getIntent().getSerializableExtra("DownloadSource");
            loaderModels = downloadSource.loaderModels;
            restoreLoaderState();
        }
    }

    /**
     * For each model, clears isReader and looks up the saved row by comic id, source name and
     * chapter index. Saved progress is copied only for a partly finished download: completed size
     * above zero, and completed plus start size below end size. For example, start 0, completed 40
     * and end 100 give 40 < 100, so the row is restored. Completed 100 gives 100, which is not
     * below 100, so the model keeps its own values.
     */
    private void restoreLoaderState() {
        for(LoaderModel model:loaderModels){
            model.isReader=false;
            LoaderModel dbModel = downloadDao.getLoaderModel(model.comicId,model.sourceName,model.chapter.index);
            if(dbModel!=null&&dbModel.loadCompeleteSize>0&&dbModel.loadCompeleteSize+dbModel.loadStartSize<dbModel.loadEndSize){
                // A partial download saved as not started is shown as started, so a tap on that
                // row pauses it instead of selecting it.
                if(dbModel.loadeState==LoaderModel.STATE_LOADER_NONE){
                    model.loadeState=LoaderModel.STATE_LOADER_START;
                }else{
                    model.loadeState=dbModel.loadeState;
                }
                model.loadCompeleteSize = dbModel.loadCompeleteSize;
                model.loadStartSize = dbModel.loadStartSize;
                model.loadEndSize = dbModel.loadEndSize;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == selectAllButton){
            allSelected = !allSelected;
            updateSelectAllState();
        }else if(v == downloadButton ){
            startDownload();
        }
    }

    private void resetSelectAll() {
        allSelected = false;
        updateSelectAllState();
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
     * Counts only selected rows still in STATE_LOADER_NONE, so restored partial downloads, now
     * started or paused, are never counted. For example, three selected rows with one of them
     * restored give "2话".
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
            downloadButton.setEnabled(selectNum>0);
            if(selectNum==0){
                selectInfoView.setText("选择需要下载章节");
            }else{
                selectInfoView.setText(selectNum+"话");
            }
        }else{
            downloadButton.setEnabled(false);
        }
    }

    /**
     * Passes the full model list with the DownloadSource's comic id and name, then resets the
     * select-all state. StudioStartCallback clears the adapter selection again when it fires.
     */
    protected void startDownload() {

        if(loaderModels!=null){
            ChapterController.instance().startDownload(downloadSource.comicId, downloadSource.name, loaderModels,new StudioStartCallback(this));
            resetSelectAll();
        }
    }


    /**
     * Started rows pause, and paused rows resume with StudioRefreshCallback redrawing the list.
     * Not-started rows toggle their selection. Rows in other states ignore the tap.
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
            LoaderManager.startLoaderState(model,new StudioRefreshCallback(this));
        }else if(model.loadeState==LoaderModel.STATE_LOADER_NONE){
            adapter.toggleSelect(position);
            updateSelectInfo();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Uses the same Umeng page name as ChapterListFragment.
        MobclickAgent.onPageStart("章节列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("章节列表");
    }

}
