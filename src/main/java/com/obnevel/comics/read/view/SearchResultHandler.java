/*
 * Turns the result listener's codes into changes on the search-result fragment: 1 means no
 * results, 2 means failure and 3 means the request finished. Codes 1 and 2 act differently while
 * isLoadingMore is set, and every screen change is skipped once getActivity() returns null.
 */
package com.obnevel.comics.read.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obnevel.comics.R;

class SearchResultHandler extends Handler {

    final SearchResultFragment fragment;

    SearchResultHandler(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.fragment.getActivity() != null) {
                    // While loading more, an empty page means the end of the results, so a short
                    // toast replaces the empty state.
                    if (!this.fragment.isLoadingMore) {
                        this.fragment.showEmptyState();
                    } else {
                        Toast.makeText(this.fragment.context, R.string.isbottom, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (!this.fragment.isLoadingMore && this.fragment.getActivity() != null) {
                    this.fragment.showLoadFailed();
                } else if (this.fragment.isLoadingMore) {
                    // A failed load-more takes page back by one; this happens even without an
                    // activity, since no view is touched.
                    this.fragment.page--;
                }
                break;
            case 3:
                if (this.fragment.getActivity() != null) {
                    this.fragment.completeRefresh();
                }
                break;
            default:
                return;
        }
    }
}
