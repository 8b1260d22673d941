/*
 * Shows a page in front of a chapter's pages that either points to the previous chapter or shows
 * the book's details. onCreateView inflates one of two layouts, registers an observer with the
 * shared ReaderObservable and binds the views. Model changes then reach showHint or showIntro on
 * the UI thread through FrontPageObserver and FrontPageUpdater. Touches become drags: the distance
 * from down to up is read along the axis picked by the animator's state and, once it passes the
 * touch slop, reported to the panel helper through onProgress. The observer is removed in
 * onDestroy.
 */
package com.obnevel.comics.reader.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.reader.controller.ProgressListener;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.controller.ReaderViewAnimator;
import com.obnevel.comics.reader.model.ReaderPageState;

public class FrontPageFragment extends Fragment implements View.OnTouchListener {

    private String tag = "FrontPageFragment";
    private View hintView;
    private TextView chapterView;
    private View introView;
    private TextView bookNameView;
    private TextView introContentView;
    private TextView authorView;
    private TextView sourceView;
    private Context context;

    /**
     * Created with the fragment so that the same instance is added in onCreateView and removed in
     * onDestroy.
     */
    private ReaderObserver observer = new FrontPageObserver(this);

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the start point for drag distances.
     */
    private float downX;
    private float downY;

    /**
     * Null when the no-argument constructor is used; onTouch then ignores drags and actionListener
     * stays null.
     */
    private ReaderViewAnimator source;
    private ProgressListener actionListener;
    /**
     * System touch slop in pixels, read in onCreateView; drags no longer than this are ignored.
     */
    private int touchSlop;
    /**
     * When true, the reader_jz_front_view layout is inflated instead of reader_front_view.
     */
    private boolean useJzLayout;
    
    public FrontPageFragment() {}

    public FrontPageFragment(ReaderViewAnimator source) {
        this.source = source;
        if (source != null)
            actionListener = source.getPanelHelper();
    }
    
    public FrontPageFragment(ReaderViewAnimator source, boolean useJzLayout) {
        this.source = source;
        if (source != null)
            actionListener = source.getPanelHelper();
        this.useJzLayout = useJzLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = null;
        if(useJzLayout) {
            content = LayoutInflater.from(context).inflate(R.layout.reader_jz_front_view, null);
        }
        else {
            content = LayoutInflater.from(context).inflate(R.layout.reader_front_view, null);
        }
        content.setDrawingCacheEnabled(false);
        content.setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // bindViews must have run before an update reaches showHint or showIntro, because both use
        // the bound view fields.
        registerObserver();
        bindViews(content);
        return content;
    }

    @Override
    public void onDestroy() {
        ReaderObservable.getInstance().deleteObserver(observer);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(tag, "FrontPageFragment action:" + event.getAction());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw coordinates keep the distance correct even if this view moves during the
            // gesture.
            downX = event.getRawX();
            downY = event.getRawY();
            break;

        case MotionEvent.ACTION_UP:
        // Cancel is handled like up, so an interrupted gesture can still count as a drag.
        case MotionEvent.ACTION_CANCEL:
            float deltaX = event.getRawX() - downX;
            float deltaY = event.getRawY() - downY;
            if (source == null)
                break;
            // Only animator states 1 and 3 are handled, horizontally and vertically; any other
            // state ignores the drag.
            if (source.getState() == 1)
                handleHorizontalDrag(deltaX);
            else if (source.getState() == 3) {
                handleVerticalDrag(deltaY);
            }
            break;
        }
        // Consuming ACTION_DOWN is what makes Android deliver the later UP and CANCEL events to
        // this listener.
        return true;
    }

    /**
     * Example with a slop of 16: deltaY 40 reports (3, 34) only when a previous chapter exists,
     * deltaY -40 always reports (3, 2), and deltaY 10 reports nothing. A missing listener drops
     * the report.
     */
    private void handleVerticalDrag(float deltaY) {
        if (deltaY > 0 && deltaY > touchSlop) {
            if (isInFrontMode())
                if (actionListener != null)
                    actionListener.onProgress(3, 34);
        } else if (deltaY < 0 && deltaY < -touchSlop) {
            if (actionListener != null)
                actionListener.onProgress(3, 2);
        }
    }

    /**
     * Follows the same rule as handleVerticalDrag on the X axis, with first argument 1; a positive
     * drag needs a previous chapter.
     */
    private void handleHorizontalDrag(float deltaX) {
        if (deltaX > 0 && deltaX > touchSlop) {
            if (isInFrontMode())
                if (actionListener != null)
                    actionListener.onProgress(1, 34);
        } else if (deltaX < 0 && deltaX < -touchSlop) {
            if (actionListener != null)
                actionListener.onProgress(1, 2);
        }
    }

    /**
     * Caches the child views that showHint and showIntro update. Both layouts must contain every
     * id looked up here, or those methods get null fields.
     */
    private void bindViews(View parent) {
        hintView = parent.findViewById(R.id.reader_front_hint);
        chapterView = (TextView) parent.findViewById(R.id.reader_front_chapter);
        introView = parent.findViewById(R.id.reader_front_intro);
        bookNameView = (TextView) parent.findViewById(R.id.reader_front_bookname);
        introContentView = (TextView) parent.findViewById(R.id.reader_front_intro_content);
        authorView = (TextView) parent.findViewById(R.id.reader_front_author);
        sourceView = (TextView) parent.findViewById(R.id.reader_front_source);
    }

    private void registerObserver() {
        ReaderObservable.getInstance().addObserver(observer);
    }

    /**
     * Fills the intro panel from the controller's current model and shows null fields as blank
     * text.
     */
    private void showBookInfo() {
        ReaderPageState state = ReaderController.getInstance().getReaderModel();
        String bookName = state.source.comicName;
        String intro = state.source.summary;
        String author = state.source.author;
        String source = state.source.title;
        bookNameView.setText(bookName == null ? "" : bookName);
        introContentView.setText(intro == null ? "" : intro);
        authorView.setText(author == null ? "" : author);
        sourceView.setText(source == null ? "" : source);
    }

    /**
     * Formats the previous chapter's name into the read_front_hint string; a missing name becomes
     * blank.
     */
    private void showChapterName() {
        String chapterName = ReaderController.getInstance().getPreviousChapterName();
        chapterName = (chapterName == null) ? "" : chapterName;
        chapterView.setText(context.getString(R.string.read_front_hint, chapterName));
    }

    /**
     * Uses the same test FrontPageUpdater uses to choose the hint over the intro; here it gates
     * positive drags.
     */
    private boolean isInFrontMode() {
        return ReaderController.getInstance().hasPreviousChapter();
    }

    /**
     * showHint and showIntro always make one panel visible and the other gone.
     */
    public void showHint() {
        hintView.setVisibility(View.VISIBLE);
        introView.setVisibility(View.GONE);
        showChapterName();
    }

    public void showIntro() {
        hintView.setVisibility(View.GONE);
        introView.setVisibility(View.VISIBLE);
        showBookInfo();
    }
}
