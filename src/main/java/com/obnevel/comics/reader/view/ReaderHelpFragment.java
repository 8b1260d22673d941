/*
 * Full-screen overlay that holds either BookmarkFragment or ChapterFragment inside a FrameLayout
 * it builds in code. A HelpObserver on ReaderObservable passes state events to
 * onReaderStateChange. STATE_LOADING puts in bookmarks, STATE_LOADED puts in the chapter list, and
 * any other state hides this fragment. The overlay takes every touch, and a short tap asks the
 * controller for STATE_NONE.
 */
package com.obnevel.comics.reader.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;
import com.obnevel.comics.reader.controller.ReaderController;
import com.obnevel.comics.reader.controller.ReaderObservable;
import com.obnevel.comics.reader.controller.ReaderObserver;
import com.obnevel.comics.reader.model.ReaderPageState;

public class ReaderHelpFragment extends Fragment implements View.OnTouchListener {
    static String TAG = "ReaderHelpFragment";
    private FrameLayout container;
    /**
     * Position and time of the last ACTION_DOWN, compared on ACTION_UP to detect a tap.
     */
    private float downX;
    private float downY;
    private long downTime;
    private ReaderObserver readerObserver;

    public ReaderHelpFragment() {
        super();
    }

    /**
     * The container starts GONE and is only made visible once a bookmark or chapter state arrives.
     */
    private void setupContainer(View view) {
        container.setOnTouchListener(this);
        container.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier observer so a recreated view does not double-subscribe.
     */
    private void registerObserver() {
        if (readerObserver != null) {
            ReaderObservable.getInstance().deleteObserver(readerObserver);
        }
        readerObserver = new HelpObserver(this);
        ReaderObservable.getInstance().addObserver(readerObserver);
    }

    /**
     * Ignored unless isModelEnable(false) holds. Each loading or loaded event replaces the child
     * fragment with a new one, even if the same pane is already showing.
     */
    protected void onReaderStateChange(ReaderPageState event) {
        if (ReaderController.getInstance().isModelEnable(false)) {
            if (event.retryCount == ReaderPageState.STATE_LOADING || event.retryCount == ReaderPageState.STATE_LOADED) {
                if (event.retryCount == ReaderPageState.STATE_LOADING) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.reader_container_layout, new BookmarkFragment());
                    transaction.commit();
                } else if (event.retryCount == ReaderPageState.STATE_LOADED) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.reader_container_layout, new ChapterFragment());
                    transaction.commit();
                }
                // Needed because setupContainer leaves the container GONE.
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                if (!isVisible()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.show(this);
                    transaction.commit();
                }
            } else if (isVisible()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.commit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        // The id must be set before any state event arrives, because the child transactions
        // replace into R.id.reader_container_layout.
        this.container = new FrameLayout(getActivity());
        this.container.setId(R.id.reader_container_layout);
        // -1 is MATCH_PARENT for both width and height, so the overlay covers its whole parent.
        this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        registerObserver();
        setupContainer(this.container);
        return this.container;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        if (readerObserver != null) {
            ReaderObservable.getInstance().deleteObserver(readerObserver);
            readerObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.v(TAG, "onTouch()");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long upTime = System.currentTimeMillis();
            float upX = event.getX();
            float upY = event.getY();
            if (upTime - downTime <= 1000L && Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
                ReaderController.getInstance().setModelVisibleState(ReaderPageState.STATE_NONE);
            }
        }
        return true;
    }
}
