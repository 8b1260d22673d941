/*
 * Draws a rectangular crop selection over the whole view: a dimmed mask outside it, a
 * three-by-three grid, corner handles and a border. The selection lives in four corner points that
 * are created on the first draw once the view has a size. A touch-down decides whether the gesture
 * moves the whole selection (touch well inside it) or drags edges (touch within 40 pixels of an
 * edge line). Each later move applies only the delta since the previous handled event, then makes
 * the current position the new reference. getSelectRect hands the result to callers in view
 * coordinates.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FreeCutView extends View {
    
    private Paint paint = new Paint();
    /**
     * Corners in the order top-left, top-right, bottom-left, bottom-right. Every drag or move
     * copies the shared coordinates between corners, so the four points always form an
     * axis-aligned rectangle. The array stays null until a draw happens with a non-zero size.
     */
    private Point[] cropPoints;
    /**
     * Despite the name, this holds the position of the last handled touch event. It is reset after
     * each handled move, so deltas are incremental rather than measured from the first touch-down.
     */
    private float downX;
    private float downY;
    /**
     * The edge and inside flags are fixed at ACTION_DOWN and hold for the rest of the gesture.
     */
    private boolean touchOnTop;
    private boolean touchOnBottom;
    private boolean touchOnLeft;
    private boolean touchOnRight;
    private boolean insideSelection;
    private CutTouchCallback touchCallback;
    private int viewWidth;
    private int viewHeight;

    public FreeCutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FreeCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FreeCutView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
    }

    /**
     * Places the selection 100 pixels in from the left and right and 200 pixels in from the top
     * and bottom. In a 1080 by 1920 view, for example, it spans (100,200) to (980,1720).
     */
    private void initCropPoints() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Before layout the size is zero, so the points are left null and creation is retried on
        // the next draw.
        if (viewWidth == 0 || viewHeight == 0) return;

        cropPoints = new Point[4];

        cropPoints[0] = new Point();
        cropPoints[1] = new Point();
        cropPoints[2] = new Point();
        cropPoints[3] = new Point();

        cropPoints[0].x = 100;
        cropPoints[0].y = 200;

        cropPoints[1].x = viewWidth - cropPoints[0].x;
        cropPoints[1].y = cropPoints[0].y;

        cropPoints[2].x = cropPoints[0].x;
        cropPoints[2].y = viewHeight - 200;

        cropPoints[3].x = cropPoints[1].x;
        cropPoints[3].y = cropPoints[2].y;
    }

    /**
     * Darkens everything outside the selection with four bands. The top and bottom bands span the
     * full width, while the side bands cover only the selection's height, so no area is darkened
     * twice.
     */
    private void drawMask(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 125 gives roughly half-transparent black.
        paint.setARGB(125, 0, 0, 0);

        // top, bottom, left, right
        canvas.drawRect(0, 0, viewWidth, cropPoints[0].y, paint);
        canvas.drawRect(0, cropPoints[2].y, viewWidth, viewHeight, paint);
        canvas.drawRect(0, cropPoints[0].y, cropPoints[2].x, cropPoints[2].y, paint);
        canvas.drawRect(cropPoints[1].x, cropPoints[1].y, viewWidth, cropPoints[3].y, paint);
    }

    /**
     * Splits the selection into thirds. A selection from x 100 to 980 gives a step of about 293.3,
     * so vertical lines fall near x 393.3 and 686.7. The horizontal lines are placed the same way
     * using the height.
     */
    private void drawGrid(Canvas canvas) {
        setupGridPaint();

        float horizontalStep = 1f * (cropPoints[1].x - cropPoints[0].x) / 3;
        canvas.drawLine(cropPoints[0].x + horizontalStep, cropPoints[0].y, cropPoints[2].x + horizontalStep, cropPoints[2].y, paint);
        canvas.drawLine(cropPoints[0].x + 2 * horizontalStep, cropPoints[0].y, cropPoints[0].x + 2 * horizontalStep, cropPoints[2].y, paint);

        float verticalStep = 1f * (cropPoints[2].y - cropPoints[0].y) / 3;
        canvas.drawLine(cropPoints[0].x, cropPoints[0].y + verticalStep, cropPoints[1].x, cropPoints[1].y + verticalStep, paint);
        canvas.drawLine(cropPoints[0].x, cropPoints[0].y + 2 * verticalStep, cropPoints[1].x, cropPoints[1].y + 2 * verticalStep, paint);
    }

    /**
     * Switches the shared paint to STROKE so only the outline is drawn.
     */
    private void drawSelectBorder(Canvas canvas) {
        setupBorderPaint();
        canvas.drawRect(cropPoints[0].x, cropPoints[0].y, cropPoints[3].x, cropPoints[3].y, paint);
    }

    /**
     * Each handle is an L made of two filled bars, 10 pixels thick, hugging the corner from the
     * outside. They use whatever style drawMask left on the shared paint, which is FILL.
     */
    private void drawHandles(Canvas canvas) {
        setupHandlePaint();

        drawTopLeftHandle(canvas);

        drawTopRightHandle(canvas);

        drawBottomLeftHandle(canvas);

        drawBottomRightHandle(canvas);
    }

    private void drawTopLeftHandle(Canvas canvas) {
        canvas.drawRect(cropPoints[0].x - 10, cropPoints[0].y - 10, cropPoints[0].x + 30, cropPoints[0].y, paint);
        canvas.drawRect(cropPoints[0].x - 10, cropPoints[0].y, cropPoints[0].x, cropPoints[0].y + 30, paint);
    }

    private void drawTopRightHandle(Canvas canvas) {
        canvas.drawRect(cropPoints[1].x - 30, cropPoints[1].y - 10, cropPoints[1].x + 10, cropPoints[1].y, paint);
        canvas.drawRect(cropPoints[1].x, cropPoints[1].y, cropPoints[1].x + 10, cropPoints[1].y + 30, paint);
    }

    private void drawBottomLeftHandle(Canvas canvas) {
        canvas.drawRect(cropPoints[2].x - 10, cropPoints[2].y - 30, cropPoints[2].x, cropPoints[2].y + 10, paint);
        canvas.drawRect(cropPoints[2].x, cropPoints[2].y, cropPoints[2].x + 30, cropPoints[2].y + 10, paint);
    }

    private void drawBottomRightHandle(Canvas canvas) {
        canvas.drawRect(cropPoints[3].x, cropPoints[3].y - 30, cropPoints[3].x + 10, cropPoints[3].y + 10, paint);
        canvas.drawRect(cropPoints[3].x - 30, cropPoints[3].y, cropPoints[3].x, cropPoints[3].y + 10, paint);
    }

    private void setupGridPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#b1b1b1"));
        paint.setStrokeWidth(2f);
    }

    private void setupHandlePaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#519f36"));
        // setColor also sets the alpha from the colour, so the alpha must be applied after it.
        paint.setAlpha(125);
        paint.setStrokeWidth(15f);
    }

    private void setupBorderPaint() {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#519f36"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
    }

    /**
     * Compares only the y of the last touch with the top edge line, so a touch anywhere along that
     * line's full horizontal extent counts. A touch near a corner sets two flags, which lets one
     * gesture drag two edges at once.
     */
    private boolean isNearTop() {
        if (cropPoints == null) return false;
        return Math.abs(cropPoints[0].y - downY) < 40;
    }

    private boolean isNearBottom() {
        if (cropPoints == null) return false;
        return Math.abs(cropPoints[2].y - downY) < 40;
    }

    private boolean isNearLeft() {
        if (cropPoints == null) return false;
        return Math.abs(cropPoints[0].x - downX) < 40;
    }

    private boolean isNearRight() {
        if (cropPoints == null) return false;
        return Math.abs(cropPoints[1].x - downX) < 40;
    }

    /**
     * Requires the touch to be more than 40 pixels inside every edge. A point exactly 40 pixels
     * from an edge counts as neither inside nor near that edge. A selection 80 pixels or less
     * across can only be resized, never moved.
     */
    private boolean isInsideSelection(float x, float y) {
        if (cropPoints == null) return false;

        return x > cropPoints[0].x + 40 && x < cropPoints[1].x - 40 && y > cropPoints[0].y + 40 && y < cropPoints[2].y - 40;
    }

    /**
     * Keeps the height at 60 pixels or more: if the move would go below that, the top snaps to
     * bottom minus 60. Otherwise the delta is added, with the fraction dropped by the int field,
     * and the top is clamped at 0. For example, top 200 with dy -250 gives -50, which clamps to 0.
     */
    private void dragTop(float dx, float dy) {
        if (cropPoints[2].y - cropPoints[0].y - dy < 60) {
            cropPoints[0].y = cropPoints[2].y - 60;
        } else {
            cropPoints[0].y += dy;
            cropPoints[0].y = cropPoints[0].y < 0 ? 0 : cropPoints[0].y;
        }
        // Copies the new top to the top-right corner to keep the rectangle consistent.
        cropPoints[1].y = cropPoints[0].y;
    }

    /**
     * Mirrors dragTop for the bottom edge: at least 60 pixels below the top, and clamped to
     * viewHeight.
     */
    private void dragBottom(float dx, float dy) {
        if (cropPoints[2].y + dy - cropPoints[0].y < 60) {
            cropPoints[2].y = cropPoints[0].y + 60;
        } else {
            cropPoints[2].y += dy;
            cropPoints[2].y = cropPoints[2].y > viewHeight ? viewHeight : cropPoints[2].y;
        }
        cropPoints[3].y = cropPoints[2].y;
    }

    /**
     * Same rule as dragTop, applied on the x axis. The width stays at 60 pixels or more, and the
     * left edge is clamped at 0.
     */
    private void dragLeft(float dx, float dy) {
        if (cropPoints[1].x - cropPoints[0].x - dx < 60) {
            cropPoints[0].x = cropPoints[1].x - 60;
        } else {
            cropPoints[0].x += dx;
            cropPoints[0].x = cropPoints[0].x < 0 ? 0 : cropPoints[0].x;
        }
        cropPoints[2].x = cropPoints[0].x;
    }

    /**
     * Moves the right edge, keeping it at least 60 pixels right of the left edge and no further
     * than viewWidth.
     */
    private void dragRight(float dx, float dy) {
        if (cropPoints[1].x + dx - cropPoints[0].x < 60) {
            cropPoints[1].x = cropPoints[0].x + 60;
        } else {
            cropPoints[1].x += dx;
            cropPoints[1].x = cropPoints[1].x > viewWidth ? viewWidth : cropPoints[1].x;
        }
        cropPoints[3].x = cropPoints[1].x;
    }

    /**
     * A move under 2 pixels on both axes is ignored. Because the reference point is not reset
     * then, small moves add up until they pass the threshold.
     */
    private boolean isNegligibleMove(float dx, float dy) {
        return Math.abs(dx) < 2 && Math.abs(dy) < 2;
    }

    /**
     * Returns the selection from its top-left to its bottom-right corner in this view's
     * coordinates, or null if no draw has created it yet.
     */
    public Rect getSelectRect() {
        if (cropPoints != null) {
            Rect r = new Rect(cropPoints[0].x, cropPoints[0].y, cropPoints[3].x, cropPoints[3].y);
            return r;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is known only after layout, so the points are created here rather than in a
        // constructor.
        if (cropPoints == null) {
            initCropPoints();
        }

        // The order matters because all four steps share one Paint. drawMask resets the style to
        // FILL, the handles rely on that FILL, and the border switches to STROKE last.
        drawMask(canvas);
        drawGrid(canvas);
        drawHandles(canvas);
        drawSelectBorder(canvas);
    }

    /**
     * Shifts the selection without resizing it, clamping each axis to the view. For example, in a
     * 1080-wide view, a selection from x 100 to 980 (width 880) moved by dx 150 would end at 1130,
     * so startX becomes 1080 - 880 = 200.
     */
    private void moveSelection(float dx, float dy) {
        if (cropPoints == null) return;
        int width = cropPoints[1].x - cropPoints[0].x;
        int height = cropPoints[2].y - cropPoints[0].y;

        int startX = (int) (cropPoints[0].x + dx);
        int startY = (int) (cropPoints[0].y + dy);

        startY = exceedsTop(dy) ? 0 : startY;
        startX = exceedsLeft(dx) ? 0 : startX;

        // The bottom and right clamps run after the top and left ones, so they take precedence if
        // both apply.
        startY = exceedsBottom(dy) ? viewHeight - height : startY;
        startX = exceedsRight(dx) ? viewWidth - width : startX;

        cropPoints[0].x = startX;
        cropPoints[0].y = startY;

        cropPoints[1].x = cropPoints[0].x + width;
        cropPoints[1].y = cropPoints[0].y;

        cropPoints[2].x = cropPoints[0].x;
        cropPoints[2].y = cropPoints[0].y + height;

        cropPoints[3].x = cropPoints[0].x + width;
        cropPoints[3].y = cropPoints[0].y + height;

        invalidate();
    }

    /**
     * Each test checks where the corner would land after the delta is applied.
     */
    private boolean exceedsRight(float dx) {
        return this.cropPoints[3].x + dx > viewWidth;
    }

    private boolean exceedsBottom(float dy) {
        return this.cropPoints[3].y + dy > viewHeight;
    }

    private boolean exceedsLeft(float dx) {
        return this.cropPoints[0].x + dx < 0;
    }

    private boolean exceedsTop(float dy) {
        return this.cropPoints[0].y + dy < 0;
    }
    

    /**
     * Returns true for every action so the view keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Every classification uses the same touch-down position, and each one returns
                // false until the points exist.
                insideSelection = isInsideSelection(downX, downY);
                touchOnTop = isNearTop();
                touchOnBottom = isNearBottom();
                touchOnLeft = isNearLeft();
                touchOnRight = isNearRight();
                if (touchCallback != null) touchCallback.onTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float dx = moveX - downX;
                float dy = moveY - downY;

                if (!isNegligibleMove(dx, dy)) {
                    // Moving the whole selection takes priority over edge drags and ends the event
                    // early. moveSelection already invalidates the view.
                    if (insideSelection) {
                        moveSelection(dx, dy);
                        downY = event.getY();
                        downX = event.getX();
                        return true;
                    }

                    // The edge checks are independent, so a corner touch resizes two edges in the
                    // same move.
                    if (touchOnTop) {
                        dragTop(dx, dy);
                    }
                    if (touchOnBottom) {
                        dragBottom(dx, dy);
                    }
                    if (touchOnLeft) {
                        dragLeft(dx, dy);
                    }
                    if (touchOnRight) {
                        dragRight(dx, dy);
                    }
                    // Requests a single redraw after all edge drags for this event have been
                    // applied.
                    invalidate();

                    downY = event.getY();
                    downX = event.getX();
                }

                break;
            case MotionEvent.ACTION_UP:
            // Both a normal release and a cancelled gesture notify the callback, so onTouchStart
            // is always paired with an end call.
            case MotionEvent.ACTION_CANCEL:
                if (touchCallback != null) touchCallback.onTouchEnd();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Only one callback is kept, and passing null stops notifications.
     */
    public void setTouchCallback(CutTouchCallback listener) {
        touchCallback = listener;
    }
}
