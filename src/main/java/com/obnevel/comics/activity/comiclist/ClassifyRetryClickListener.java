/*
 * Works on the fragment's shared fields. It requests classifyId again at the current page, then
 * shows the overlay's loading state.
 */
package com.obnevel.comics.activity.comiclist;

import android.view.View;

/**
 * Retry button of the list overlay: asks for the current page again.
 */
class ClassifyRetryClickListener implements View.OnClickListener {

  final ComicClassifyListFragment fragment;

  ClassifyRetryClickListener(ComicClassifyListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // The page is not advanced. The size 30 matches the full-page test in ClassifyDataRunnable.
    fragment.classifyListApi.requestComicClassifyList(fragment.classifyId, fragment.page, 30);
    fragment.extralView.showLoading(true);
    fragment.loading = true;
  }
}
