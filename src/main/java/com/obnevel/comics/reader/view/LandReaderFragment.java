/*
 * Runs a landscape scrolling reader that lists a chapter's pictures in a ReaderJZListView backed
 * by a PictureAdapter. onCreateView runs initBase, which builds the gesture detector and adapter
 * and registers a LandReaderObserver. It then runs bindViews, which attaches the adapter and
 * listeners and starts the reader. Model changes arrive through that observer on the UI thread.
 * Scroll-state changes report the centred picture to ReaderController and queue loads for the top
 * one. Touch scrolls that hit either end go to the ProgressListener, and taps go to the activity
 * when it implements ReaderActivityListener.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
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

public class LandReaderFragment extends Fragment implements AbsListView.OnScrollListener, ImageCallback, ScrollBoundListener,
        PhotoViewAttacher.OnViewTapListener {

    static String TAG = "LandReaderFragment";

    private ReaderObserver observer;

    private ReaderJZListView listView;

    private PictureAdapter adapter;

    /**
     * First visible list item, kept current by onScroll.
     */
    private int firstVisibleItem;

    /**
     * Last scroll state reported by the list; the end-of-list callbacks act only during a touch
     * scroll.
     */
    private int scrollState;


    ReaderController readerManager;

    /**
     * While true, reaching the top or bottom reports nothing.
     */
    boolean isPageLoading;
    /**
     * Created in initBase; ReaderTouchListener feeds it every touch the adapter reports.
     */
    GestureDetector gestureDetector;

    /**
     * List position whose load tasks were last queued, starting at 0.
     */
    private int lastPosition;
    /**
     * Null when the no-argument constructor is used; end-of-list reports are then dropped.
     */
    private ProgressListener actionListener;

    public LandReaderFragment() {
    }

    public LandReaderFragment(ProgressListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Needs initBase to have built the adapter first. The reader starts last, after the list and
     * its listeners are in place.
     */
    private void bindViews(View parent) {
        listView = (ReaderJZListView) parent.findViewById(R.id.land_reader_listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnScroolBoundListener(this);
        listView.setSingleTapUp(new ReaderActivityCallback(this));
        ReaderController.getInstance().startReader();
    }

    private void initBase() {
        Log.v(TAG, "initBase()");
        gestureDetector = new GestureDetector(getActivity(), new ReaderGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new ReaderTapListener(this));

        readerManager = ReaderController.getInstance();
        adapter = new PictureAdapter(getActivity());
        adapter.setZoomListener(this);
        adapter.setPageListener(this);
        adapter.setTouchListener(new ReaderTouchListener(this));

        // Removing any earlier observer keeps a recreated view from leaving two observers
        // registered.
        if (observer != null) {
            ReaderObservable.getInstance().deleteObserver(observer);
        }
        observer = new LandReaderObserver(this);
        ReaderObservable.getInstance().addObserver(observer);
    }

    private void updateCurrentPosition() {
        // Probes the item at the horizontal centre, 10 px below the top. Loading is queued only
        // when that position changed, so repeated scroll-state events on one item do not reload
        // it.
        int currentPosition = listView.pointToPosition(listView.getWidth() / 2, 10);
        if (lastPosition != currentPosition) {
            lastPosition = currentPosition;
            ComicsLoaderStrategy.getInstance(getActivity()).loadTasks(adapter.toPictureIndex(lastPosition));
        }
    }

    /**
     * Works like onViewTap, but calls the activity's onFullScreenClick with false.
     */
    final void notifyActivityTap() {
        Log.v(TAG, "onViewTap()");
        FragmentActivity activity = getActivity();
        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).onFullScreenClick(false);
        }
    }

    @Override
    public void onTopReached() {
        Log.v(TAG, "onScroolTop()");
        // Reports (3, 4) only for a finger-driven scroll, not a fling, and only while no page is
        // loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && !isPageLoading
                && actionListener != null)
            actionListener.onProgress(3, 4);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        Log.v(TAG, "onViewTap()");
        FragmentActivity activity = getActivity();
        if (activity instanceof ReaderActivityListener) {
            ((ReaderActivityListener) activity).onFullScreenClick();
        }
    }

    protected void onChapterLoad(ReaderPageState model) {
        loadChapter(model);
    }

    @Override
    public void onBottomReached() {
        Log.v(TAG, "onScroolBottom()");
        // Uses the same gate as onTopReached and reports (4, 4).
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && !isPageLoading
                && actionListener != null)
            actionListener.onProgress(4, 4);
    }

    /**
     * Uses model.height as the picture index. When the list's selected position differs, the
     * adapter maps the picture to a list position and the list jumps there. Any exception is
     * printed and ignored.
     */
    protected void scrollToChapter(ReaderPageState model) {

        try {
            if (ReaderController.getInstance().isModelEnable(true)) {
                int position = listView.getSelectedItemPosition();
                int expected = model.height;
                if (position != expected) {
                    position = adapter.getPositionForPicture(expected);
                    listView.setSelection(position);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onChapterSelect(ReaderPageState model) {
        loadChapter(model);
    }

    /**
     * Acts only when the controller's model is enabled. model1.width selects the chapter and
     * model1.height the picture. Loading starts from that picture, the adapter gets the chapter's
     * pictures and page state, and the list jumps to it. An unknown chapter changes nothing.
     */
    public void loadChapter(ReaderPageState model1) {
        if (readerManager.isModelEnable(true)) {
            List<Chapter> chapters = model1.source.chapters;
            Chapter chapter = readerManager.findChapter(chapters, model1.width);

            if (chapter != null) {
                ComicsLoaderStrategy.getInstance(getActivity()).loadChapter
                        (model1.source.name, chapter.url, chapter.pictures, model1.height);
                adapter.setChapter(model1.source.name, model1.totalPages, chapter.url,
                        chapter.pictures, model1.loadedPages, model1.loading, model1.visible);
                int localPosition = adapter.getPositionForPicture(model1.height);
                listView.setSelection(localPosition);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        View content = inflater.inflate(R.layout.land_reader_fragment, null);
        content.setDrawingCacheEnabled(false);
        initBase();
        bindViews(content);
        return content;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");

        if (observer != null) {
            ReaderObservable.getInstance().deleteObserver(observer);
            observer = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page session that onResume starts under the same page name.
        MobclickAgent.onPageEnd("横屏卷纸阅读");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("横屏卷纸阅读");
    }

    @Override
    public void onScroll(AbsListView view, int firstItem, int paramInt2, int paramInt3) {
        Log.v(TAG, "onScroll()");
        if (firstVisibleItem != firstItem) {
            firstVisibleItem = firstItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.v(TAG, "onScrollStateChanged():" + scrollState);
        // Each change queues loading for the top item and tells the controller which picture is at
        // the list's centre. A result of -1 from pointToPosition means no item is there, and the
        // report is skipped.
        this.scrollState = scrollState;
        updateCurrentPosition();
        int position = listView.pointToPosition(listView.getWidth() / 2, listView.getHeight() / 2);
        if (position >= 0)
        ReaderController.getInstance().scrollToPage(adapter.toPictureIndex(position));
    }
}
