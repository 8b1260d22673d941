/*
 * Applies one reader model change to RightToLeftFragment, dispatching on state.pageIndex: 0 to
 * showPage, 1 to onPageLoaded, 3 to onPageRestored, 2 to restorePosition, 7 to notifyViewTap. A
 * pageIndex of 9 captures the whole fragment view and opens a screenshot preview. Other values, a
 * null state or a fragment no longer added are ignored.
 */
package com.obnevel.comics.reader.view;

import android.util.Log;

import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.util.DensityUtils;

class RightToLeftUpdateRunnable implements Runnable {

	final RightToLeftObserver observer;

	private final ReaderPageState state;

	RightToLeftUpdateRunnable(RightToLeftObserver observer, ReaderPageState state) {

		this.observer = observer;
		this.state = state;
	}

	@Override
	public void run() {
		Log.v(RightToLeftFragment.TAG, "update()");
		if (state != null && observer.fragment.isAdded()) {
			if (state.pageIndex == 0) {
				observer.fragment.showPage(state);
			} else if (state.pageIndex == 1) {
				observer.fragment.onPageLoaded(state);
			} else if (state.pageIndex == 3) {
				observer.fragment.onPageRestored(state);
			} else if (state.pageIndex == 2) {
				observer.fragment.restorePosition(state);
			} else if (state.pageIndex == 7) {
				 observer.fragment.notifyViewTap();
			}
            else if (state.pageIndex != 8 && state.pageIndex == 9) {
            	// Capture the whole list as a screenshot preview
            	observer.fragment.getView().setDrawingCacheEnabled(true);
            	observer.fragment.getView().buildDrawingCache();
            	observer.fragment.getView().invalidate();
                try {
                	ReaderController.getInstance().recycleBitmap();
                	// The drawing cache bitmap belongs to the view, so a copy is stored on the
                	// controller after recycleBitmap is called for the earlier one.
                	ReaderController.getInstance().cachedBitmap = DensityUtils.copyBitmap(observer.fragment.getView().getDrawingCache());
                    PreScreenShotActivity.start(observer.fragment.getActivity(), 2, observer.fragment.controller.getComicId());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.gc();
            }
		}
	}
}
