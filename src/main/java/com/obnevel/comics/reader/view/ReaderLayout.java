/*
 * RelativeLayout that animates its own scroll offset with a decelerating Scroller. startScroll
 * begins a run, and computeScroll moves the view to each interpolated offset on every draw until
 * the Scroller ends. At the end it calls the position callback once with (0,0) and then drops it.
 * While the layout is scrolled off its origin it intercepts ACTION_DOWN, so the press goes to this
 * layout and not its children.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 阅读容器布局，内部用 Scroller 做平滑滚动；未回到原位时拦截按下事件。
 */
public class ReaderLayout extends RelativeLayout {

    private Scroller scroller;
    /**
     * Set by startScroll and cleared when the run ends, so computeScroll only steps during a
     * started scroll.
     */
    private boolean scrolling;
    private PositionListener scrollCallback;

    public ReaderLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ReaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ReaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void dispatchScroll(int offsetX, int offsetY) {
        if (scrollCallback != null) {
            scrollCallback.onPositionChanged(offsetX, offsetY);
        }
    }

    /**
     * After abortAnimation the next computeScroll sees no offset, fires the end callback and
     * stops, without moving the view to the final position.
     */
    public void stopScroll() {
        scroller.abortAnimation();
    }

    /**
     * Distances are relative: a start of 0 with distanceX -300 ends at scrollX -300. invalidate
     * starts the draw passes that drive computeScroll.
     */
    public void startScroll(int startX, int startY, int distanceX, int distanceY, int duration) {
        scrolling = true;
        scroller.startScroll(startX, startY, distanceX, distanceY, duration);
        invalidate();
    }

    public void initScroller(Context context) {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    /**
     * The callback gets (0,0) whatever the final offset is. It is then cleared, so callers must
     * set it again before each scroll.
     */
    @Override
    public void computeScroll() {
        if (scrolling) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                invalidate();
            } else {
                dispatchScroll(0, 0);
                scrolling = false;
                scrollCallback = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // When the content is offset from 0,0 the press is intercepted and goes to this
                // layout's onTouchEvent, not to its children.
                if (getScrollX() != 0 || getScrollY() != 0) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    protected void onMeasure(int arg0, int arg1) {
        super.onMeasure(arg0, arg1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

        }
        return super.onTouchEvent(event);
    }

    /**
     * The callback is one-shot: computeScroll clears it when the current scroll ends.
     */
    public void setScrollCallback(PositionListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
