/*
 * Applies one reader model event to a LandReaderFragment by its pageIndex: 0 calls loadChapter, 1
 * onChapterLoad, 3 onChapterSelect, 2 scrollToChapter and 7 notifyActivityTap, while 9 captures
 * the fragment's view as a bitmap and starts PreScreenShotActivity. A null event, or one arriving
 * after the fragment is no longer added, is dropped first, because every branch uses the
 * fragment's view or activity.
 */
package com.obnevel.comics.reader.view;

import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.util.DensityUtils;

class ViewUpdateTask implements Runnable {
    final LandReaderObserver holder;
    private final ReaderPageState event;

    ViewUpdateTask(LandReaderObserver holder, ReaderPageState event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void run() {
        Log.v(LandReaderFragment.TAG, "update()");
        if (null == event || !holder.fragment.isAdded()) {
            return;
        }
        if (event.pageIndex == 0) {
            holder.fragment.loadChapter(event);
        } else if (event.pageIndex == 1) {
            holder.fragment.onChapterLoad(event);
        } else if (event.pageIndex == 3) {
            holder.fragment.onChapterSelect(event);
        } else if (event.pageIndex == 2) {
            holder.fragment.scrollToChapter(event);
        } else if (event.pageIndex == 7) {
            holder.fragment.notifyActivityTap();
        } else if (event.pageIndex == 9) {
            // The drawing cache is enabled and built before it is read; the controller's old
            // bitmap is recycled, and a copy of the cache replaces it, so the screenshot does not
            // depend on this view's cache.
            holder.fragment.getView().setDrawingCacheEnabled(true);
            holder.fragment.getView().buildDrawingCache();
            holder.fragment.getView().invalidate();
            try {
                ReaderController.getInstance().recycleBitmap();
                ReaderController.getInstance().cachedBitmap = DensityUtils.copyBitmap(holder.fragment.getView().getDrawingCache());
                PreScreenShotActivity.start(holder.fragment.getActivity(), 2, holder.fragment.readerManager.getComicId());
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
        }
    }
}
