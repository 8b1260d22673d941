/*
 * Retry button for the topic page. It acts only while the list is empty, setting isIntoPage so the
 * response hides the placeholder, then requests the topics and shows the spinner.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

class TopicRetryClickListener implements View.OnClickListener {
    final ComicTopicPageFragment fragment;

    TopicRetryClickListener(ComicTopicPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.data.size() == 0) {
            fragment.isIntoPage = true;
            fragment.topicApi.requestTopicList();
            fragment.extralViewLayout.showLoading(true);
        }
    }
};
