/*
 * Shows the comics of one category as a paged pull list. onCreateView reads the category id and
 * name from the activity's intent, builds the list and action bar, then requests page 0, and
 * onLoad requests later pages. onResponse sorts each answer into data or an error and posts
 * ClassifyDataRunnable or ClassifyResponseRunnable to the handler. ClassifyResponseRunnable reads
 * and changes this fragment's package-visible fields page, comics, loading and errorMessage.
 */
package com.obnevel.comics.activity.comiclist;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;
import com.obnevel.comics.activity.comicdetail.ComicDetailActivity;
import com.obnevel.comics.activity.comiclist.adapter.ClassifyListAdapter;
import com.obnevel.comics.activity.studiocomicsdetail.StudioComicsDetailActivity;
import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarConfig;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.base.widget.OnLoadListener;
import com.obnevel.comics.base.widget.PullListView;
import com.obnevel.comics.core.api.ComicClassifyListApi;
import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.mapping.MapClassifyList;
import com.obnevel.comics.widget.ExtralViewLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComicClassifyListFragment extends Fragment implements AdapterView.OnItemClickListener,
    OnRequestListener, OnLoadListener {

  ClassifyListAdapter adapter;
  List<ComicsDetail> comics = new ArrayList<ComicsDetail>();
  /**
   * Set when the first page request starts; ClassifyResponseRunnable clears it on failure and then
   * puts the error text in the extra view.
   */
  boolean loading;

  ExtralViewLayout extralView;
  ComicClassifyListApi classifyListApi;
  String errorMessage;
  private Handler handler;
  int page = 0;
  int classifyId;
  PullListView listView;
  private String classifyName;
  private ActionBarView actionBar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.comic_list_fragment, container, false);
    // Order matters: the arguments must be read before the action bar uses classifyName and the
    // first request uses classifyId. initViews must create extralView before loadFirstPage shows
    // its loading state.
    readArguments();
    initViews(view);
    initActionBar();
    loadFirstPage();
    return view;
  }

  private void readArguments() {
    classifyId = getActivity().getIntent().getIntExtra("classifyID", -1);
    classifyName = getActivity().getIntent().getStringExtra("classifyName");
  }

  private void initViews(View view) {
    actionBar = (ActionBarView) view.findViewById(R.id.base_action_bar);
    listView = (PullListView) view.findViewById(R.id.lv_topic_comiclist);
    adapter = new ClassifyListAdapter(comics, getActivity().getApplicationContext());
    listView.setAdapter(adapter);
    listView.setMode(1);
    listView.setOnLoadListener(this);
    listView.setOnItemClickListener(this);
    extralView = (ExtralViewLayout) view.findViewById(R.id.extral_viewgroup);
    extralView.getButton().setOnClickListener(new ClassifyRetryClickListener(this));
  }

  private void initActionBar() {
    ActionBarConfig actionBarConfig = ActionBarView.getDefaultBarConfig();
    actionBarConfig.leftConfig.text = classifyName;
    actionBarConfig.leftConfig.backgoundId = R.drawable.actionbar_back_selector;
    actionBar.setOnActionBarClickListener(new ClassifyActionBarClickListener(this));
    actionBar.loadConfig(actionBarConfig);
  }

  private void loadFirstPage() {
    // A Handler built with no looper argument binds to the thread running onCreateView, so
    // runnables posted from onResponse update views on that thread.
    handler = new Handler();
    classifyListApi = new ComicClassifyListApi(this);
    classifyListApi.requestComicClassifyList(classifyId, page, 30);
    extralView.showLoading(true);
    loading = true;
  }

  @Override
  public void onResponse(String url, int requestId, Object response, int resultCode,
      Request reuqest, Map<String, String> responseHeaders) {

    // A MapClassifyList with data goes to ClassifyDataRunnable and returns. One without data sets
    // the default message, a String reply becomes the message, and null means the network string.
    // Any other type keeps the earlier errorMessage, which the runnable replaces with the default
    // if it is still null.
    if (response instanceof MapClassifyList) {
      MapClassifyList data = (MapClassifyList) response;
      if (data.data != null) {
        handler.post(new ClassifyDataRunnable(this, data));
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
    handler.post(new ClassifyResponseRunnable(this));
  }

  @Override
  public void onItemClick(AdapterView<?> pAdapter, View arg1, int position, long id) {
    ComicsDetail comicsDetail = (ComicsDetail) pAdapter.getItemAtPosition(position);
    if (comicsDetail == null) {
      Toast.makeText(getActivity(), R.string.openfail, Toast.LENGTH_LONG).show();
      return;
    } else if (comicsDetail.origin == 2 || comicsDetail.origin == 4) {
      StudioComicsDetailActivity.start(getActivity(), comicsDetail);
    } else {
      ComicDetailActivity.startActivity(getActivity(), comicsDetail);
    }

  }

  @Override
  public void onLoad() {
    // The page is advanced before the request and ClassifyResponseRunnable steps it back on
    // failure, so after page 1 fails the next onLoad asks for page 1 again.
    page++;
    classifyListApi.requestComicClassifyList(classifyId, page, 30);

  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("分类列表界面");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("分类列表界面");
  }

}
