/*
 * Applies one reader model change to LeftToRightFragment, dispatching on state.pageIndex: 0 to
 * showPage, 1 to onPageLoaded, 3 to onPageRefreshed, 2 to restoreSelection, 7 to notifyViewTap. A
 * pageIndex of 9 captures the current page's picture and opens a screenshot preview. Other values
 * are ignored.
 */
package com.obnevel.comics.reader.view;

import android.graphics.Bitmap;
import android.view.View;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.util.DensityUtils;

class LeftToRightUpdateRunnable implements Runnable {
    final LeftToRightObserver observer;
    private final ReaderPageState state;

    LeftToRightUpdateRunnable(LeftToRightObserver observer, ReaderPageState state) {
        this.observer = observer;
        this.state = state;
    }

    @Override
    public void run() {
        Log.v(LeftToRightFragment.TAG, "update()");
        // isAdded skips changes that arrive after the fragment has left its activity, when
        // getActivity and the views could no longer be used.
        if (state != null && observer.fragment.isAdded()) {
            if (state.pageIndex == 0) {
                observer.fragment.showPage(state);
            } else if (state.pageIndex == 1) {
                observer.fragment.onPageLoaded(state);
            } else if (state.pageIndex == 3) {
                observer.fragment.onPageRefreshed(state);
            } else if (state.pageIndex == 2) {
                observer.fragment.restoreSelection(state);
            } else if (state.pageIndex == 7) {
                observer.fragment.notifyViewTap();
            } else if (state.pageIndex == 9) {
                // Capture the current page's picture as a screenshot preview
                View currentView = observer.fragment.adapter.getCurrentView();
                if (currentView != null) {
                    View rootView1 = currentView.findViewById(R.id.reader_photoview);
                    if (rootView1 != null) {
                        try {
                            // Building the drawing cache yields a bitmap of the photo view as
                            // currently drawn. That bitmap belongs to the view, so a copy is
                            // stored on the controller before the cache bitmap is recycled and
                            // caching is turned off again.
                            rootView1.setDrawingCacheEnabled(true);
                            rootView1.buildDrawingCache();
                            Bitmap bitmap = rootView1.getDrawingCache();
                            ReaderController.getInstance().recycleBitmap();
                            ReaderController.getInstance().cachedBitmap = DensityUtils.copyBitmap(bitmap);
                            PreScreenShotActivity.start(observer.fragment.getActivity(), 1, ReaderController.getInstance().getComicId());
                            bitmap.recycle();
                            rootView1.setDrawingCacheEnabled(false);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.gc();
                    } else {
                        Log.i(LeftToRightFragment.TAG, "current view is null.");
                    }
                } else {
                    Log.i(LeftToRightFragment.TAG, "viewP pager current view is null.");
                }
            }
        }
    }
}
