/*
 * Shows a chapter's pictures as one continuously scrolling ReaderJZListView. initBase creates the
 * adapter and a RightToLeftObserver on the shared ReaderObservable, and initViews then attaches
 * the adapter. Model changes come back through RightToLeftUpdateRunnable to showPage,
 * onPageLoaded, onPageRestored, restorePosition or notifyViewTap. When the scroll state changes,
 * the picture at the list's top centre drives load queueing and the one at its centre is reported
 * to ReaderController. Finger drags past either end report progress to an optional
 * ProgressListener.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.obnevel.comics.R;
import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.reader.adapter.PictureAdapter;
import com.obnevel.comics.reader.controller.ComicsLoaderStrategy;
import com.obnevel.comics.reader.controller.ProgressListener;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.download.ImageCallback;
import com.obnevel.comics.reader.download.ReaderActivityListener;
import com.obnevel.comics.reader.model.ReaderPageState;
import com.obnevel.comics.widget.ReaderJZListView;
import com.obnevel.comics.widget.ScrollBoundListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class RightToLeftFragment extends Fragment implements OnScrollListener, ImageCallback, ScrollBoundListener, PhotoViewAttacher.OnViewTapListener {
    private ReaderObserver observer;
    private PictureAdapter adapter;
    static String TAG = "LandReaderFragment";
    private ReaderJZListView listView;
    /**
     * Set in initBase. showPage and RightToLeftUpdateRunnable read it, so both need initBase to
     * have run.
     */
    ReaderController controller;
    /**
     * Latest list scroll state. The boundary handlers report only during
     * SCROLL_STATE_TOUCH_SCROLL, so flings and idle arrivals at an end report nothing.
     */
    private int scrollState;
    private int firstVisibleItem;
    /**
     * List position under the top centre probe. It starts at 0 and becomes -1
     * (AbsListView.INVALID_POSITION) when no item is at that point.
     */
    private int selectedPosition;
    /**
     * While true, both boundary handlers stay silent. It is package-visible and is not changed
     * within this class.
     */
    boolean boundaryHandled;
    private ProgressListener progressListener;

    public RightToLeftFragment(){}

    public RightToLeftFragment(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    /**
     * Attaches the adapter built by initBase, registers scroll, bound and single-tap handling, and
     * only then starts the reader.
     */
    private void initViews(View view) {
        listView = (ReaderJZListView) view.findViewById(R.id.land_reader_listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnScroolBoundListener(this);
        listView.setSingleTapUp(new RightToLeftSingleTapListener(this));
        ReaderController.getInstance().startReader();
    }

    /**
     * Any earlier observer is removed first, so repeated view creation leaves one registration on
     * the shared observable.
     */
    private void initBase() {
        Log.v(TAG, "initBase()");
        controller = ReaderController.getInstance();

        adapter = new PictureAdapter(getActivity());
        adapter.setZoomListener(this);
        adapter.setPageListener(this);

        if (observer != null) {
            ReaderObservable.getInstance().deleteObserver(observer);
        }
        observer = new RightToLeftObserver(this);
        ReaderObservable.getInstance().addObserver(observer);
    }

    /**
     * Update selected position by the item at the top centre of the list.
     */
    private void updateSelectedPosition() {
        int midX = listView.getWidth() / 2;
        // y = 10 probes just below the top edge; for example, a 1080-pixel-wide list probes (540,
        // 10). Loads are queued only when this position changes.
        int p = listView.pointToPosition(midX, 10);
        if(selectedPosition != p) {
            selectedPosition = p;
            
            ComicsLoaderStrategy.getInstance(getActivity()).loadTasks(adapter.toPictureIndex(selectedPosition));
        }
    }

    final void notifyViewTap() {
        Log.v(TAG, "onViewTap()");
        FragmentActivity activity = getActivity();

        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).onFullScreenClick(false);
        }
    }

    @Override
    public void onTopReached() {
        Log.v(TAG, "onScroolTop()");
        // Passes (3, 4) only for a finger drag at the top, with a listener present and
        // boundaryHandled false. onBottomReached applies the same test and passes (4, 4).
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !boundaryHandled && progressListener != null) {
            progressListener.onProgress(3, 4);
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
    public void onBottomReached() {
        Log.v(TAG, "onScroolBottom()");
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !boundaryHandled && progressListener != null) {
            progressListener.onProgress(4, 4);
        }
    }

    /**
     * Jumps to the adapter position of model.height, then recomputes the top item so that loading
     * follows the jump. Exceptions are printed and swallowed.
     */
    protected void restorePosition(ReaderPageState model) {
        try {
            if (ReaderController.getInstance().isModelEnable(true)) {
                if (listView.getSelectedItemPosition() != model.height) {
                    listView.setSelection(adapter.getPositionForPicture(model.height));
                    updateSelectedPosition();
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    protected void onPageRestored(ReaderPageState model) {
        showPage(model);
    }

    /**
     * Finds the chapter selected by model.width. If one is found, it starts loading that chapter's
     * pictures from model.height, hands them to the adapter and jumps the list to that picture
     * without animation. It does nothing when the model is disabled or no chapter matches.
     */
    public void showPage(ReaderPageState model) {
        if (controller.isModelEnable(true)) {
            List<Chapter> chapters = model.source.chapters;
            Chapter chapter = controller.findChapter(chapters, model.width);
            if (chapter != null) {
            	ComicsLoaderStrategy.getInstance(getActivity()).loadChapter(model.source.name, chapter.url, chapter.pictures, model.height);
            	adapter.setChapter(model.source.name, model.totalPages, chapter.url, chapter.pictures, model.loadedPages, model.loading, model.visible);
                listView.setSelection(adapter.getPositionForPicture(model.height));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Inflated without a parent. The fragment manager adds the returned view to its container.
        View view = inflater.inflate(R.layout.vertical_jz_reader_fragment, null);
        view.setDrawingCacheEnabled(false);
        initBase();
        initViews(view);
        return view;
    }

    /**
     * Unregisters the observer so that no more updates are posted for this fragment, then releases
     * the adapter.
     */
    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        Log.i("sss", "VerticalJZReaderFragment onDestroy()");
        if (observer != null) {
            ReaderObservable.getInstance().deleteObserver(observer);
            observer = null;
        }
        if (adapter != null) {
            adapter.release();            
        }
        super.onDestroy();
    }
	
	/**
	 * Closes the analytics page session opened in onResume under the same page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("竖屏卷轴阅读");
	}
	
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("竖屏卷轴阅读");
	}

    /**
     * Only remembers the first visible position the list reports.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.v(TAG, "onScroll()");
        if (this.firstVisibleItem != firstVisibleItem) {
            this.firstVisibleItem = firstVisibleItem;
        }
    }

    /**
     * Runs on every state change, including the return to idle. It first stores the state for the
     * boundary handlers and refreshes the top-centre position. It then reports the picture at the
     * list's centre; for example, a 1080x1920 list probes (540, 960). A -1 result, when the centre
     * falls between or past items, is not reported.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.v(TAG, "onScrollStateChanged():" + scrollState);
        this.scrollState = scrollState;
        updateSelectedPosition();
        int midX = listView.getWidth() / 2;
        int midY = listView.getHeight()/ 2;
        int p = listView.pointToPosition(midX, midY);
        if (p >= 0)
        ReaderController.getInstance().scrollToPage(adapter.toPictureIndex(p));
    }
}
