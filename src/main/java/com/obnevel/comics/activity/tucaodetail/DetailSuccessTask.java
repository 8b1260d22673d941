/*
 * Merges a loaded page into the fragment's comments, takes the server's comment count, and decides
 * whether paging goes on before refreshing the footer and the list.
 */
package com.obnevel.comics.activity.tucaodetail;

import com.obnevel.comics.core.mapping.MapTucaoDetail;

/**
 * Adds a loaded page of comments; more pages exist while fewer than commentCount are shown.
 */
class DetailSuccessTask implements Runnable {
    final TucaoDetailFragment fragment;
    private final MapTucaoDetail detail;

    DetailSuccessTask(TucaoDetailFragment fragment, MapTucaoDetail detail) {
        this.fragment = fragment;
        this.detail = detail;
    }

    @Override
    public void run() {
        fragment.mergeComments(fragment.comments, detail.data.comments);
        fragment.tucao.commentCount = detail.data.commentCount;
        // An empty page always stops paging. With a commentCount of 25, 20 shown comments mean
        // more pages remain and 25 mean none.
        fragment.hasMore = detail.data.comments.size() > 0 && fragment.comments.size() < detail.data.commentCount;
        fragment.isLoadingMore = false;
        fragment.updateFooter();
        fragment.adapter.notifyDataSetChanged();
    }
}
