/*
 * Task posted with one page of topic results. It appends them to the fragment's shared topics list
 * and updates the list view's paging state.
 */
package com.obnevel.comics.activity.comiclist;

import android.view.View;

import com.obnevel.comics.core.mapping.MapTopicList;

/**
 * Appends a loaded page to the list on the handler's thread. A full page (30) means more may
 * follow; after the first page the overlay goes away.
 */
class TopicDataRunnable implements Runnable {

  final ComicTopicListFragment fragment;
  private final MapTopicList result;

  TopicDataRunnable(ComicTopicListFragment fragment, MapTopicList result) {
    this.fragment = fragment;
    this.result = result;
  }

  @Override
  public void run() {
    fragment.topics.addAll(result.data);
    fragment.adapter.notifyDataSetChanged();
    // For example, 30 rows keep paging on, while 12 rows tell the list view that no more pages
    // follow.
    fragment.listView.finishLoading(result.data.size() >= 30);
    if (fragment.loading) {
      fragment.loading = false;
      // The loading flag ties this step to requests that showed the overlay, such as a retry.
      fragment.extralView.setVisibility(View.GONE);
    }
  }
}
