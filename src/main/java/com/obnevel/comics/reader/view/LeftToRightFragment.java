/*
 * Shows a chapter's pictures one per page in a ReaderViewPage pager. initBase builds the adapter,
 * gesture detector and a LeftToRightObserver registered on the shared ReaderObservable, and
 * initViews then attaches that adapter to the pager. Model changes come back through
 * LeftToRightUpdateRunnable to showPage, onPageLoaded, onPageRefreshed, restoreSelection or
 * notifyViewTap. When the user swipes to a page, it is reported to ReaderController and nearby
 * loads are queued. Reaching either end of the pager reports progress to an optional
 * ProgressListener.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.reader.adapter.VerticalPageAdapter;
import com.obnevel.comics.reader.controller.ComicsLoaderStrategy;
import com.obnevel.comics.reader.controller.ProgressListener;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.download.ImageCallback;
import com.obnevel.comics.reader.download.ReaderActivityListener;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.widget.ReaderViewPage;
import com.obnevel.comics.widget.ViewPageBoundListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LeftToRightFragment extends Fragment implements ViewPager.OnPageChangeListener, ImageCallback, ViewPageBoundListener, PhotoViewAttacher.OnViewTapListener {

    /**
     * Registered on the shared ReaderObservable in initBase and removed in onDestroy. Replacing it
     * in initBase keeps at most one registration per fragment.
     */
    private ReaderObserver observer;
    private ReaderViewPage viewPager;
    VerticalPageAdapter adapter;
    static String TAG = "VerticalReaderFragment";
    /**
     * Pager position last handled by updateCurrentPage. It starts at 0, so a first selection of
     * position 0 queues no loads.
     */
    private int currentPage;
    private Handler handler;
    GestureDetector gestureDetector;
    private int pageScrollState;
    private Runnable checkSplitRunnable = new LeftToRightCheckRunnable(this);

    /**
     * Shared by onStartReached and onEndReached and flipped on each call, so only every other
     * boundary event reports progress. Example: start reports (1, 4) and sets it; a following end
     * only clears it; the next end then reports (2, 4).
     */
    boolean boundaryHandled;
    /**
     * Null when the no-argument constructor was used; the boundary handlers then report nothing.
     */
    private ProgressListener progressListener;

    public LeftToRightFragment(){}

    public LeftToRightFragment(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    /**
     * Keys on the pager position but queues loads by data index. Re-selecting the same position
     * loads nothing.
     */
    private void updateCurrentPage(int current, int index) {
        if (currentPage != current) {
            currentPage = current;
            ComicsLoaderStrategy.getInstance(getActivity()).loadTasks(index);
        }
    }

    /**
     * Depends on initBase having created adapter first. The support ViewPager raises an offscreen
     * limit below 1 to its default of 1. startReader is called last so that any update it leads to
     * finds the pager already wired.
     */
    private void initViews(View view) {
        viewPager = (ReaderViewPage) view.findViewById(R.id.vertical_reader_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnScroolBoundListener(this);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPageMargin(CommonUtils.dp2sp(getActivity(), 5.0F));
        ReaderController.getInstance().startReader();
    }

    /**
     * Any earlier observer is removed before the new one is added. This way, rebuilding the view
     * does not leave two observers feeding one fragment.
     */
    private void initBase() {
        Log.v(TAG, "initBase()");
        gestureDetector = new GestureDetector(getActivity(), new LeftToRightGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new LeftToRightDoubleTapListener(this));
        handler = new Handler();

        adapter = new VerticalPageAdapter(getActivity());
        adapter.setViewTapListener(this);
        adapter.setPageListener(this);
        adapter.setTouchListener(new LeftToRightTouchListener(this));

        if (observer != null) {
            ReaderObservable.getInstance().deleteObserver(observer);
        }
        observer = new LeftToRightObserver(this);
        ReaderObservable.getInstance().addObserver(observer);
    }

    /**
     * Jumps without animation to the adapter position for the model's height value, then notifies
     * the adapter. It does nothing while the controller reports the model not enabled.
     */
    final void checkSplit() {
        ReaderPageState m = ReaderController.getInstance().getReaderModel();
        if (ReaderController.getInstance().isModelEnable(true)) {
            Log.v(TAG, "checkOkSplit()");

            viewPager.setCurrentItem(adapter.getPositionOf(m.height), false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the onFullScreenClick(false) overload, whereas a tap on a picture (onViewTap) uses the
     * no-argument form.
     */
    final void notifyViewTap() {
        Log.v(TAG, "onViewTap()");
        FragmentActivity activity = getActivity();

        if (activity instanceof ReaderActivityListener) {
        	((ReaderActivityListener) activity).onFullScreenClick(false);
        }
    }

    @Override
    public void onStartReached() {
        if (boundaryHandled) {
            boundaryHandled = false;
        } else {
            boundaryHandled = true;
            if (progressListener != null) {
                progressListener.onProgress(1, 4);
            }
        }
    }

    @Override
    public void onViewTap(View arg0, float arg1, float arg2) {
        Log.v(TAG, "onViewTap()");
        FragmentActivity activity = getActivity();

        if (activity instanceof ReaderActivityListener) {
        	((ReaderActivityListener) activity).onFullScreenClick();
        }
    }

    protected void onPageLoaded(ReaderPageState model) {
        showPage(model);
    }

    @Override
    public void onEndReached() {
        if (boundaryHandled) {
            boundaryHandled = false;
        } else {
            boundaryHandled = true;
            if (progressListener != null) {
                progressListener.onProgress(2, 4);
            }
        }
    }

    protected void onPageRefreshed(ReaderPageState model) {
        showPage(model);
    }

    /**
     * Moves with animation, unlike showPage, and only when the pager's current item differs from
     * model.height. Any exception is printed and swallowed, so a bad model cannot crash the
     * UI-thread update.
     */
    protected void restoreSelection(ReaderPageState model) {
        try {
            if (ReaderController.getInstance().isModelEnable(true)) {
                if (viewPager.getCurrentItem() != model.height) {
                    viewPager.setCurrentItem(adapter.getPositionOf(model.height));
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Finds the chapter selected by model.width among the source's chapters. If one is found, it
     * starts loading that chapter's pictures from model.height, gives the adapter the chapter data
     * and jumps to that picture. It returns without change when the model is disabled or no
     * chapter matches.
     */
    public void showPage(ReaderPageState model) {
    	
        if (ReaderController.getInstance().isModelEnable(true)) {
            List<Chapter> chapters = model.source.chapters;
            Chapter chapter = ReaderController.getInstance().findChapter(chapters, model.width);
            if (chapter != null) {
            	ComicsLoaderStrategy.getInstance(getActivity()).loadChapter(model.source.name, chapter.url, chapter.pictures, model.height);
            	adapter.setData(model.source.name, model.totalPages, chapter.url, chapter.pictures, model.loadedPages, model.loading, model.visible);
                // Sent before the jump, so that the pager knows the new page count when it moves.
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(adapter.getPositionOf(model.height), false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        // With a null parent, the layout root's own layout params are not applied. The fragment
        // manager adds the returned view to its container.
        View view = inflater.inflate(R.layout.vertical_reader_fragment, null);
        view.setDrawingCacheEnabled(false);
        initBase();
        initViews(view);

        return view;
    }

    /**
     * The observer must be removed, or the shared observable would keep posting updates to this
     * destroyed fragment and holding it in memory.
     */
    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        if (observer != null) {
            ReaderObservable.getInstance().deleteObserver(observer);
            observer = null;
        }
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.v(TAG, "onPageScrollStateChanged()");
        pageScrollState = state;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Converts the pager position to the adapter's data index, queues loads around it and reports
     * it to the controller as the current page.
     */
    @Override
    public void onPageSelected(int position) {
        Log.v(TAG, "onPageSelected():" + position);
        int current = adapter.getDataIndex(position);
        updateCurrentPage(position, current);
        ReaderController.getInstance().scrollToPage(current);
    }
    
	/**
	 * Closes the analytics page session that onResume opens under the same page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("竖屏普通阅读");
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("竖屏普通阅读");
	}
}
