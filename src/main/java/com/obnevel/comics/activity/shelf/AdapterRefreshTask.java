/*
 * Posted to the list fragment's handler, so the adapter refresh that follows the chapter-size
 * totals runs on that handler's thread rather than on the loader thread.
 */
package com.obnevel.comics.activity.shelf;

class AdapterRefreshTask implements Runnable {
    final ChapterSizeLoader loader;

    AdapterRefreshTask(ChapterSizeLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.fragment.adapter.notifyDataSetChanged();
    }
}
