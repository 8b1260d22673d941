/*
 * Lists the sources of a comic and opens ChapterListActivity for the one tapped. The list fills
 * when ComicDetailController reports a result to this listener; the retry button asks the
 * controller to request again. A tap copies the comic's fields onto the source, sends it as the
 * "source" extra, and then updates the stored read count and comic record on a worker thread.
 * Later resumes replace the list with the downloaded sources.
 */
package com.obnevel.comics.activity.comicdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicchapter.ChapterListActivity;
import com.obnevel.comics.activity.comicdetail.adapter.ComicSourceListAdapter;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.ComicDetailController;
import com.obnevel.comics.core.controller.ComicDetailController.OnRequestStateListener;
import com.obnevel.comics.core.db.ComicInfoDao;
import com.obnevel.comics.core.db.UserDownLoadDao;
import com.obnevel.comics.widget.ExtralViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画源列表
 */
public class ComicDetailSourceListFragment extends Fragment implements AdapterView.OnItemClickListener, OnRequestStateListener {

    private final static String TAG = "ComicDetailSourceListFragment";
    ComicSourceListAdapter adapter;
    private PullListView pullListView;
    Handler handler;
    /**
     * Empty list handed to the adapter at construction; later contents arrive through
     * adapter.notifyDataSetChanged(list).
     */
    List<Source> data = new ArrayList<Source>();
    ExtralViewLayout extralViewLayout;
    ComicsDetail mComicsDetail;
    ComicInfoDao comicInfoDao;
    UserDownLoadDao mUserDownLoadDao;


    private void initBase() {
        handler = new Handler();
        comicInfoDao = new ComicInfoDao(getActivity());
        ComicDetailController.instance().registRequestStateListener(this);
    }


    private void initUI(View v) {
        pullListView = (PullListView) v.findViewById(R.id.lv_source_list);
        adapter = new ComicSourceListAdapter(data, getActivity());
        pullListView.setAdapter(adapter);
        pullListView.setOnItemClickListener(this);
        extralViewLayout = (ExtralViewLayout) v.findViewById(R.id.extral_viewgroup);
        // Retry goes through the controller's startUIRequest rather than calling onRequestStart
        // directly.
        extralViewLayout.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicDetailController.instance().startUIRequest();
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        View v = inflater.inflate(R.layout.comic_source_list_fragment, null);
        initUI(v);
        // initUI runs before the listener is registered, so callbacks always find the adapter and
        // overlay already built.
        initBase();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ComicDetailController.instance().unRequestStateListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChapterListActivity.class);
        // Requires mComicsDetail, which only onRequestComplete sets; the copied fields let
        // ChapterListActivity work without the detail object.
        Source source = (Source) parent.getItemAtPosition(position);
        source.comicId = mComicsDetail.id;
        source.comicName = mComicsDetail.name;
        source.author = mComicsDetail.author;
        source.summary = mComicsDetail.desc;
        source.cover = mComicsDetail.cover;
        source.origin = mComicsDetail.origin;
        intent.putExtra("source", source);
        startActivity(intent);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Always updates the first source, whichever row was tapped. Its chapters are
                // cleared before saving and readcount goes up by one, for example from 3 to 4.
                Source readModel = mComicsDetail.source.get(0);
                readModel.chapters = null;
                readModel.readcount = readModel.readcount + 1;
                readModel.comicName = mComicsDetail.name;
                readModel.summary = mComicsDetail.desc;
                readModel.cover = mComicsDetail.cover;
                readModel.origin = mComicsDetail.origin;
                comicInfoDao.addUpdateReadCount(readModel);
                comicInfoDao.udpate(mComicsDetail);
            }
        }).start();

    }

    @Override
    public void onRequestComplete(final String errorMessage, final ComicsDetail comicDetail) {
        // A null result keeps the overlay visible with the spinner stopped and errorMessage shown.
        mComicsDetail = comicDetail;
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (comicDetail != null) {
                    // Reads the field when the runnable runs, so the adapter gets the latest
                    // stored detail's source list.
                    adapter.notifyDataSetChanged(mComicsDetail.source);
                    extralViewLayout.setVisibility(View.GONE);
                } else {
                    extralViewLayout.setLoading(false);
                    extralViewLayout.getTextView().setText(
                            errorMessage);
                }

            }
        });
    }

    @Override
    public void onRequestStart() {
        extralViewLayout.setVisibility(View.VISIBLE);
        extralViewLayout.setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only creates the DAO. Later resumes replace the adapter list with this
        // comic's downloaded sources, read on a worker thread. This is skipped while mComicsDetail is not set.
        if (mUserDownLoadDao == null) {
            mUserDownLoadDao = new UserDownLoadDao(ComicsApplication.getAppContext());
        } else if (mComicsDetail != null) {
            // Copies the field into a final local so the worker queries the comic that was current
            // at resume time.
            final ComicsDetail detail = mComicsDetail;
            new Thread() {
                @Override
                public void run() {
                    final List<Source> list = mUserDownLoadDao.getAllSourceModelList(detail.id);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged(list);
                        }
                    });
                }
            }.start();
        }
    }
}
