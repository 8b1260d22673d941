/*
 * Shows the chapter list of one source of a comic, selected by mCurrentIndex, with a reverse-order
 * toggle and a marker for the last-read chapter. When ComicDetailController finishes,
 * onRequestComplete stores the detail and posts loadData. loadData either asks ChapterController
 * for the chapter list or hands it chapters the source already holds. ChapterController reports
 * back through onLoaderModelCallback, which sorts the models, resets in-progress states, fills the
 * adapter, reverses the list once and applies read history. Tapping a chapter saves the comic and
 * opens the reader. Resumes after the first load refresh either the read history or, after
 * setIsLoad(true), the download states, on a worker thread.
 */
package com.obnevel.comics.activity.comicdetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterItemClickListener;
import com.obnevel.comics.activity.comicchapter.adapter.ChapterListAdapter;
import com.obnevel.comics.activity.main.ComicsCommonUtils;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.LoaderModel;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ChapterController;
import com.obnevel.comics.core.controller.ChapterController.OnLoaderModelCallback;
import com.obnevel.comics.core.controller.ComicDetailController;
import com.obnevel.comics.core.controller.ComicDetailController.OnRequestStateListener;
import com.obnevel.comics.core.db.ComicInfoDao;
import com.obnevel.comics.core.db.ReadHistoryDao;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ChapterIndexComparator;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

/**
 * 源下载章节fragment
 *
 */
public class ComicDetailSourceFragment extends Fragment implements
        View.OnClickListener, ChapterItemClickListener, OnLoaderModelCallback, OnRequestStateListener {

    private TextView mLastTimeTv;
    private Button mOrderBtn;
    private ListView mListView;

    ChapterListAdapter mAdapter;
    /**
     * Flipped on each reversal in sortListView; the button label is chosen from the value it had
     * before the flip.
     */
    private boolean mOrder = false;
    ComicsDetail mComicsDetail;
    /**
     * Stays true until a non-empty loader list arrives; until then onResume only records the page
     * statistic.
     */
    boolean isFistInto = true;
    ExtralViewLayout mExtralViewLayout;
    Handler mHandler;
    /**
     * Set through setIsLoad. When true, the next later onResume merges download states instead of
     * reading history, then sets it back to false.
     */
    boolean isLoad = false;
    /**
     * Index into mComicsDetail.source of the source being shown; starts at the first source.
     */
    int mCurrentIndex = 0 ;
    /**
     * The same list the adapter shows. sortListView reverses it in place, so it always matches the
     * displayed order; null until the first callback.
     */
    List<LoaderModel> mLoaderModelList = null;
    ReadHistoryDao mReadHistoryDao;
    Source mSource;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.studio_comics_source_fragment, container, false);
        initBase();
        initUI(convertView);
        return convertView;
    }

    /**
     * True means the chapters must be fetched, because the list is null or empty.
     */
    private boolean checkChapterData(List<Chapter> data) {
        if (data == null || data.size() == 0) {
            return true;
        }
        return false;
    }

    private void initBase() {
        mHandler = new Handler();
        ComicDetailController.instance().registRequestStateListener(this);
        // Makes this fragment the receiver of ChapterController's chapter and loader results.
        ChapterController.instance().setOnLoaderModelCallback(this);
        mReadHistoryDao = new ReadHistoryDao(getActivity());
    }

    private void initUI(View convertView) {
        mLastTimeTv = (TextView) convertView.findViewById(R.id.tv_studiocomicsource_latest_time);
        mOrderBtn = (Button) convertView.findViewById(R.id.btn_studiocomicsource_order);
        mOrderBtn.setOnClickListener(this);
        mListView = (ListView) convertView.findViewById(R.id.studiocomicsource_listview);
        mAdapter = new ChapterListAdapter(getActivity(), true);
        mListView.setAdapter(mAdapter);
        mAdapter.setChapterItemClickListener(this);
        mExtralViewLayout = (ExtralViewLayout) convertView.findViewById(R.id.extral_viewgroup);

    }

   /**
    * Requires comicsDetail.source to have an element at index. Sets mOrder to false and the label
    * to order_dsc, so the single reversal in onLoaderModelCallback leaves mOrder true and the
    * label order_dsc.
    */
   final void loadData(ComicsDetail comicsDetail, int index) {
        mCurrentIndex = index;
        Source source = comicsDetail.source.get(index);
        // Copies the comic id onto the source, because the chapter request and later history
        // lookups key on source.comicId.
        source.comicId = comicsDetail.id;
        mLastTimeTv.setText(ComicsCommonUtils.getDateFormatByMillis(source.time, "yyyy-MM-dd"));
       mOrderBtn.setText(CaobarUtils.getString(R.string.order_dsc));
        mOrder = false;

        // Missing chapters trigger a request without pictures. Chapters the source already holds
        // go straight to onChapterResponse, with no network request.
        if (checkChapterData(source.chapters)) {
            ChapterController.instance().requestChapterListNoPic(source.comicId, source.name, source.origin);
        } else {
            ChapterController.instance().onChapterResponse(source.comicId, source.name, mComicsDetail.origin, source.chapters, true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_studiocomicsource_order:
                sortListView();
                break;
            default:
                break;
        }
    }

    /**
     * Only START and PAUSE become NONE; every other state is left as it is, so a listed chapter is
     * not shown as actively downloading.
     */
    protected void changeLoaderState(List<LoaderModel> list){
        for(LoaderModel model : list){
            if(model.loadeState == LoaderModel.STATE_LOADER_START || model.loadeState == LoaderModel.STATE_LOADER_PAUSE){
                model.loadeState = LoaderModel.STATE_LOADER_NONE;
            }
        }
    }

    /**
     * Does nothing for the current index. Otherwise it shows the loading overlay and reloads,
     * which requires mComicsDetail to be set.
     */
    public void changeSourceData(int index){
        if(mCurrentIndex != index){
            mExtralViewLayout.setLoading(true);
            CaobarUtils.showExtralView(mExtralViewLayout);
            loadData(mComicsDetail,index);
        }
    }

    public int getCurrentIndex(){
        return  mCurrentIndex ;
    }

    /**
     * Returns the list in its current display order, or null before any chapter callback.
     */
    public List<LoaderModel> getLoaderModels(){
        return mLoaderModelList;
    }

    /**
     * Uses the current source, not the tapped one's list position. Example: with source.index 5
     * and pictureIndex 12, tapping chapter 5 keeps page 12, while tapping chapter 7 sets index 7
     * and pictureIndex 0.
     */
    @Override
    public void onChapterItemClickListener(final int position, final LoaderModel loaderModel) {
        final Source source = mComicsDetail.source.get(mCurrentIndex);
        if (source != null) {
            int index = loaderModel.chapter.index;
            if (index != source.index) {
                source.index = loaderModel.chapter.index;
                source.pictureIndex = 0;
            }
            source.comicId = mComicsDetail.id;
            source.author = mComicsDetail.author;
            source.comicName = mComicsDetail.name;
            source.summary = mComicsDetail.desc;
            source.cover = mComicsDetail.cover;
            source.origin = mComicsDetail.origin;
            // Stores the comic's details before the reader opens.
            new ComicInfoDao(getActivity()).addOrUpdateComic(mComicsDetail);
            ReaderController.getInstance().openReader(getActivity(), source);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ComicDetailController.instance().unRequestStateListener(this);
    }


    @Override
    public void onLoaderModelCallback(final List<Chapter> chapters, final List<LoaderModel> loaderModels) {
        // All list and adapter updates happen inside this posted runnable, on the handler's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaderModelList = loaderModels;
                // With no models the overlay shows the no-chapter message with no retry button,
                // and isFistInto stays true.
                if (mLoaderModelList == null || mLoaderModelList.size() == 0) {
                    mExtralViewLayout.setLoading(false);
                    mExtralViewLayout.getTextView().setText(CaobarUtils.getString(R.string.no_chapter_data));
                    mExtralViewLayout.getButton().setVisibility(View.GONE);
                } else {
                    try {
                        // If sorting throws, the error is printed and the list is used in its
                        // unsorted order.
                        Collections.sort(mLoaderModelList, new ChapterIndexComparator());
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    mExtralViewLayout.setVisibility(View.GONE);
                    // Resets in-progress download states before the adapter first shows them.
                    changeLoaderState(mLoaderModelList);
                    mAdapter.setData(mLoaderModelList);
                    mAdapter.notifyDataSetChanged();
                    // The first reversal after the sort. Because loadData set mOrder to false,
                    // this sets the label to order_dsc and mOrder to true.
                    sortListView(); //设置正序还是逆序
                    if(mComicsDetail != null && mComicsDetail.source != null && mComicsDetail.source.size() > 0) {
                        Source source = mComicsDetail.source.get(mCurrentIndex);
                        source.chapters = chapters;
                        // The history entry is applied only if its source name matches this
                        // source; otherwise setReadIndex(-1) shows no read marker.
                        mSource = mReadHistoryDao.checkHistory(source.comicId);
                        if(mSource != null && mSource.name.equals(source.name)){
                            source.index = mSource.index;
                            source.pictureIndex = mSource.pictureIndex;
                            mAdapter.setReadIndex(source.index);
                        }else{
                            mAdapter.setReadIndex(-1);
                        }

                    }
                    isFistInto = false;
                }
            }
        });
    }


    /**
     * Reverses the shared list in place and resets the adapter. If the fragment is detached, the
     * list is still reversed but the label and mOrder stay unchanged.
     */
    protected void sortListView() {
        if (mLoaderModelList == null)
            return;
        Collections.reverse(mLoaderModelList);
        mAdapter.setData(mLoaderModelList);
        if (getActivity() == null) {
            return;
        }
        if (mOrder) {
            mOrderBtn.setText(CaobarUtils.getString(R.string.order_asc));
        } else {
            mOrderBtn.setText(CaobarUtils.getString(R.string.order_dsc));
        }
        mOrder = !mOrder;
    }

    @Override
    public void onRequestComplete(String errorMessage, final ComicsDetail comicDetail) {
        // Stored before the post, so a null detail also replaces any earlier one.
        mComicsDetail = comicDetail;
        if (mComicsDetail != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Reloads at mCurrentIndex, so a repeated request keeps the source the user
                    // chose.
                    loadData(comicDetail,mCurrentIndex);
                }
            });
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Skips the toast once the fragment is detached, since getActivity() then
                    // returns null.
                    if (getActivity() == null) {
                        return;
                    }
                   Toast.makeText(getActivity(),  CaobarUtils.getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                    mExtralViewLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onRequestStart() {
        mExtralViewLayout.setVisibility(View.VISIBLE);
        mExtralViewLayout.setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
       // Runs only after a first successful chapter load, which ensures mComicsDetail and
       // mLoaderModelList were set by earlier callbacks.
       if(!isFistInto){
           new Thread(new Runnable() {
               @Override
               public void run() {
                   if(mComicsDetail.source != null && mComicsDetail.source.size() > 0) {
                       Source source = mComicsDetail.source.get(mCurrentIndex);
                       if(!isLoad) {
                           // Uses the same name-match rule as onLoaderModelCallback; only the
                           // marker update is posted back to the handler.
                           mSource = mReadHistoryDao.checkHistory(source.comicId);
                           if (mSource != null && mSource.name.equals(source.name)) {
                               source.index = mSource.index;
                               source.pictureIndex = mSource.pictureIndex;
                               mHandler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       mAdapter.setReadIndex(mSource.index);
                                   }
                               });

                           }
                       }else {
                           // Cleared first, so each setIsLoad(true) causes exactly one merge.
                           isLoad = false;
                           UserDownLoadDao userDownLoadDao = new UserDownLoadDao(getActivity());
                           List<LoaderModel> list = userDownLoadDao.getLoaderModelList(source.comicId, source.name);
                           if (list != null && list.size() > 0) {
                               // Matches models by chapter index, comparing every stored model
                               // with every shown one. A match takes the stored chapter, and its
                               // state unless that state is START or PAUSE, which become NONE as
                               // in changeLoaderState.
                               for (LoaderModel model1 : list) {
                                   for (LoaderModel model : mLoaderModelList) {
                                       if (model.chapter.index == model1.chapter.index) {
                                           model.chapter = model1.chapter;
                                           if(model1.loadeState != LoaderModel.STATE_LOADER_START && model1.loadeState != LoaderModel.STATE_LOADER_PAUSE) {
                                               model.loadeState = model1.loadeState;
                                           }else {
                                               model.loadeState = LoaderModel.STATE_LOADER_NONE;
                                           }
                                       }
                                   }
                               }
                               // The adapter is refreshed only when the DAO returned at least one
                               // model.
                               mHandler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       mAdapter.setData(mLoaderModelList);
                                       mAdapter.notifyDataSetChanged();

                                   }
                               });
                           }
                       }
                   }
               }
           }).start();
        }

        // Records the page start with MobclickAgent on every resume, including the first.
        MobclickAgent.onPageStart("漫画详情页"); // 统计页面
    }

    public void setIsLoad(boolean isload){
        isLoad = isload;
    }

}
