/*
 * Task posted with one page of category results. It appends them to the fragment's shared comics
 * list and updates the list view's paging state.
 */
package com.obnevel.comics.activity.comiclist;

import android.view.View;

import com.obnevel.comics.core.mapping.MapClassifyList;

/**
 * Appends a loaded page to the list on the handler's thread. A full page (30) means more may
 * follow; after the first page the overlay goes away.
 */
class ClassifyDataRunnable implements Runnable {

  final ComicClassifyListFragment fragment;
  private final MapClassifyList result;

  ClassifyDataRunnable(ComicClassifyListFragment fragment, MapClassifyList result) {
    this.fragment = fragment;
    this.result = result;
  }

  @Override
  public void run() {
    fragment.comics.addAll(result.data);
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
