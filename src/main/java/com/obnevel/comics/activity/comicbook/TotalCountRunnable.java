/*
 * Keeps the total given at construction and, when run, passes data.count to showPrompt, which
 * decides whether the banner is shown and stores the count.
 */
package com.obnevel.comics.activity.comicbook;

import com.obnevel.comics.core.mapping.MapTotal;

/**
 * Passes the new-comic total to the 国漫 prompt.
 */
class TotalCountRunnable implements Runnable {
    private final MapTotal total;
    final ComicCNComicsPageFragment fragment;

    TotalCountRunnable(ComicCNComicsPageFragment fragment, MapTotal total) {
        this.fragment = fragment;
        this.total = total;
    }

    @Override
    public void run() {
        // A response without data leaves the count unchanged.
        if (total.data != null) {
            fragment.showPrompt(total.data.count);
        }
    }
};
