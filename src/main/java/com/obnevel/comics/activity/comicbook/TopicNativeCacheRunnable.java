/*
 * Reloads the topic fragment's list from its local cache when run, on whichever thread it is
 * posted to.
 */
package com.obnevel.comics.activity.comicbook;

class TopicNativeCacheRunnable implements Runnable {
    final ComicTopicPageFragment fragment;

    TopicNativeCacheRunnable(ComicTopicPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.getNativeCache();
    }
};
