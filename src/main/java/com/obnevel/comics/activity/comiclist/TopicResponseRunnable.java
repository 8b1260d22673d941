/*
 * Posted through the topic fragment's handler when a topic list request fails or returns no data.
 * It shows the message as a toast, rolls back the page and ends list loading, and on the first
 * load it shows the message in the extra view.
 */
package com.obnevel.comics.activity.comiclist;

import android.widget.Toast;

class TopicResponseRunnable implements Runnable {

  final ComicTopicListFragment fragment;

  TopicResponseRunnable(ComicTopicListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.errorMessage == null) {
      fragment.errorMessage = "无数据";
    }
    // Only the toast needs the activity; the page and view updates below run even when the
    // fragment is detached.
    if (fragment.getActivity() != null) {
      Toast.makeText(fragment.getActivity(), fragment.errorMessage, Toast.LENGTH_SHORT).show();
    }
    // The failed page was not loaded, so step back to retry it next time.
    if (fragment.page > 0) {
      fragment.page--;
    }
    if (fragment.topics.size() == 0) {
      fragment.listView.finishLoading(false);
    } else {
      fragment.listView.finishLoading(true);
    }
    if (fragment.loading) {
      fragment.loading = false;
      fragment.extralView.showLoading(false);
      fragment.extralView.getTextView().setText(fragment.errorMessage);
    }
  }
}
