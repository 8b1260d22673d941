/*
 * Keeps the topic list fragment and finishes its activity on a type 0 touch. Once the fragment has
 * no activity, the touch does nothing.
 */
package com.obnevel.comics.activity.comiclist;

import com.obnevel.comics.base.frame.ActionBarView;
import com.obnevel.comics.base.frame.ActionBarView.ActionBarItem;

/**
 * The list's action bar: the back item (type 0) closes the screen.
 */
class TopicActionBarClickListener implements ActionBarView.OnActionBarClickListener {

  final ComicTopicListFragment fragment;

  TopicActionBarClickListener(ComicTopicListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onActionBarTouchEvent(ActionBarItem item) {
    if (item.type == 0 && fragment.getActivity() != null) {
      fragment.getActivity().finish();
    }
    // False is returned for every item, whether or not it was handled.
    return false;
  }
}
