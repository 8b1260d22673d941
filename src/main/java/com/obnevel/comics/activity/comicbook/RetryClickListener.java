/*
 * Holds only the fragment and works through its package-private fields, so it must stay in the
 * same package as the 国漫 page. Each click sets the request flag, starts the request and then shows
 * the overlay's loading state.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

/**
 * Retries the 国漫 request (origin 4) at the current pageIndex with 30 items. isRequest lets the
 * data or error task end the loading overlay.
 */
class RetryClickListener implements View.OnClickListener {
    final ComicCNComicsPageFragment fragment;

    RetryClickListener(ComicCNComicsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isRequest = true;
        fragment.mStudioApi.requestStudioData(fragment.pageIndex, 30, 4);
        fragment.mExtralViewLayout.showLoading(true);
    }
};
