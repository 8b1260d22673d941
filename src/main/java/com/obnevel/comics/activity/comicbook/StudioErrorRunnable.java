/*
 * Reports a failed studio request with a toast of the fragment's message, steps the page back, and
 * resets the pull view and the retry view.
 */
package com.obnevel.comics.activity.comicbook;

import android.widget.Toast;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.R;

class StudioErrorRunnable implements Runnable {
    final ComicStudioPageFragment fragment;

    StudioErrorRunnable(ComicStudioPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Falls back to the data_empty text when the response handler set no message.
        if (fragment.resultStr == null) {
            fragment.resultStr = ComicsApplication.getAppContext().getResources().getString(R.string.data_empty);
        }
        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.resultStr, Toast.LENGTH_SHORT).show();
        // Undoes the load-more step so the next attempt asks for the same page; a failure on page
        // 2 leaves 1, and page 0 is left unchanged.
        if(fragment.pageIndex>0){
            fragment.pageIndex -=1;
        }

        fragment.mPullToRefreshListView.onRefreshComplete();
        // A retry from the extra view stops its spinner and shows the empty-data text.
        if (fragment.isRequest) {
            fragment.isRequest = false;
            fragment.mExtralViewLayout.showLoading(false);
            fragment.mExtralViewLayout.getTextView().setText(ComicsApplication.getAppContext().getResources().getString(R.string.data_empty));
        }
    }
};
