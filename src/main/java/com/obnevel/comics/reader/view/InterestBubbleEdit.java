/*
 * An EditText that passes each size change on to an optional callback after the superclass has
 * handled it. The other overrides only delegate to the superclass.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class InterestBubbleEdit extends EditText {

    /**
     * Single listener. When it is null, size changes are not reported.
     */
    private SizeChangedCallback sizeChangedCallback;

    public InterestBubbleEdit(Context context) {
        super(context);
    }

    public InterestBubbleEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterestBubbleEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The callback receives the new and previous width and height. It is skipped when none is set,
     * and setting a new one replaces the old one.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedCallback != null) {
            sizeChangedCallback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setSizeChangedCallback(SizeChangedCallback callback) {
        sizeChangedCallback = callback;
    }
}
