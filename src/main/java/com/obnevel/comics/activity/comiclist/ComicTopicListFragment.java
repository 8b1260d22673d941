/*
 * Shows the comics of one topic as a paged pull list. onCreateView reads the topic id and name
 * from the activity's intent, sets up the list and action bar and requests page 0, and onLoad asks
 * for the next page. onResponse posts TopicDataRunnable or TopicResponseRunnable to the handler.
 * TopicResponseRunnable changes this fragment's package-visible page, loading and errorMessage
 * fields.
 */
package com.obnevel.comics.activity.comiclist;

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
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.comiclist.adapter.TopicListAdapter;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.base.widget.OnLoadListener;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.api.ComicTopicListApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.mapping.MapTopicList;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicTopicListFragment extends Fragment implements AdapterView.OnItemClickListener,
    OnRequestListener, OnLoadListener {

  TopicListAdapter adapter;
  /**
   * Backing list shared with TopicListAdapter; TopicResponseRunnable checks its size to decide how
   * the list finishes loading.
   */
  List<ComicsDetail> topics = new ArrayList<ComicsDetail>();
  boolean loading;

  ExtralViewLayout extralView;
  ComicTopicListApi topicListApi;
  String errorMessage;
  private Handler handler;
  int page = 0;
  int topicId;
  PullListView listView;
  private String topicName;
  private ActionBarView actionBar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.comic_list_fragment, container, false);
    // readArguments must run first because initActionBar needs topicName and loadFirstPage needs
    // topicId. initViews must run before loadFirstPage, which shows the loading state in
    // extralView.
    readArguments();
    initViews(view);
    initActionBar();
    loadFirstPage();
    return view;
  }

  private void readArguments() {
    topicId = getActivity().getIntent().getIntExtra("topicID", -1);
    topicName = getActivity().getIntent().getStringExtra("topicName");
  }

  private void initViews(View view) {
    actionBar = (ActionBarView) view.findViewById(R.id.base_action_bar);
    listView = (PullListView) view.findViewById(R.id.lv_topic_comiclist);
    adapter = new TopicListAdapter(topics, getActivity().getApplicationContext());
    listView.setAdapter(adapter);
    listView.setMode(1);
    listView.setOnLoadListener(this);
    listView.setOnItemClickListener(this);
    extralView = (ExtralViewLayout) view.findViewById(R.id.extral_viewgroup);
    extralView.getButton().setOnClickListener(new TopicRetryClickListener(this));
  }

  private void initActionBar() {
    ActionBarConfig actionBarConfig = ActionBarView.getDefaultBarConfig();
    actionBarConfig.leftConfig.text = topicName;
    actionBarConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
    actionBar.setOnActionBarClickListener(new TopicActionBarClickListener(this));
    actionBar.loadConfig(actionBarConfig);
  }

  private void loadFirstPage() {
    // Created here on the thread that runs onCreateView, so posted runnables touch views on that
    // thread whatever thread delivers onResponse.
    handler = new Handler();
    topicListApi = new ComicTopicListApi(this);
    topicListApi.requestComicTopicList(topicId, page, 30);
    extralView.showLoading(true);
    loading = true;
  }

  @Override
  public void onResponse(String url, int requestId, Object response, int resultCode,
      Request reuqest, Map<String, String> responseHeaders) {

    // A MapTopicList with data is handed to TopicDataRunnable and the method returns. One whose
    // data is null sets the default message, a String reply is shown as the message, and null
    // gives the no-network string. Other types leave errorMessage as it was, and the runnable
    // substitutes the default if it is null.
    if (response instanceof MapTopicList) {
      MapTopicList data = (MapTopicList) response;
      if (data.data != null) {
        handler.post(new TopicDataRunnable(this, data));
        return;
      } else {

        errorMessage = "无数据";
      }
    }
    if (response instanceof String) {
      errorMessage = response.toString();
    }
    if (response == null) {
      errorMessage = ComicsApplication.getAppContext().getResources().getString(R.string.no_network);
    }
    handler.post(new TopicResponseRunnable(this));
  }

  @Override
  public void onItemClick(AdapterView<?> pAdapter, View arg1, int position, long id) {
    ComicsDetail comicsDetail = (ComicsDetail) pAdapter.getItemAtPosition(position);
    // Origin 2 or 4 opens the studio detail screen, and any other origin opens the regular detail
    // screen; both get the comic under the comicDetail extra.
    if (comicsDetail.origin == 2 || comicsDetail.origin == 4) {
      Intent intent = new Intent(getActivity(), StudioComicsDetailActivity.class);
      intent.putExtra("comicDetail", comicsDetail);
      startActivity(intent);
    } else {
      Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
      intent.putExtra("comicDetail", comicsDetail);
      startActivity(intent);
    }

  }

  @Override
  public void onLoad() {
    // Incremented before the request so it names the page being fetched; TopicResponseRunnable
    // decrements it on failure, so a failed page 2 is requested again as page 2.
    page++;
    topicListApi.requestComicTopicList(topicId, page, 30);

  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("专题列表界面");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("专题列表界面");
  }

}
