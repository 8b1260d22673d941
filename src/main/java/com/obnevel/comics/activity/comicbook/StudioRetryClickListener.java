/*
 * Retry button for the studio page: it marks the request as a retry so the response runnables
 * reset the extra view, asks again for the current page of 30, and shows the spinner.
 */
package com.obnevel.comics.activity.comicbook;

import android.view.View;

class StudioRetryClickListener implements View.OnClickListener {
    final ComicStudioPageFragment fragment;

    StudioRetryClickListener(ComicStudioPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isRequest = true;
        fragment.mStudioApi.requestStudioData(fragment.pageIndex, 30, 2);
        fragment.mExtralViewLayout.showLoading(true);
    }
};
