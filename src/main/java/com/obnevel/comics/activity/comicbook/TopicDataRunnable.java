/*
 * Applies a topic response. Its entries are appended without clearing, the placeholder is hidden
 * when the request came from an empty page, and a non-empty list is written to the local cache.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

import com.obnevel.comics.core.mapping.MapTopic;

class TopicDataRunnable implements Runnable{
    final ComicTopicPageFragment fragment;
    private final MapTopic topic;


    TopicDataRunnable(ComicTopicPageFragment fragment, MapTopic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void run() {
        fragment.data.addAll(topic.data);
        fragment.adapter.notifyDataSetChanged();
        // isIntoPage is one-shot, so only the first response after an empty-page request hides the
        // placeholder.
        if (fragment.isIntoPage) {
            fragment.isIntoPage = false;
            fragment.extralViewLayout.setVisibility(View.GONE);
        }
        if (fragment.data != null&&fragment.data.size() > 0) {
            fragment.handleNativeCache();
        }
    }
};
