/*
 * Shows an editable text bubble that can be dragged, pinch-scaled and typed into. Every touch is
 * intercepted here. One finger drags the container, and taps are timed to tell a double tap (hide
 * the keyboard, notify the listener) from a single tap (open the keyboard after a delay). Two
 * fingers scale the container between 0.5 and 3. When the edit text changes size,
 * BubbleSizeListener calls scaleBubble and scaleBubbleHeight so the container keeps its initial
 * proportion to the text. A dragged position is stored in bubbleRect and reapplied on each layout.
 */
package com.obnevel.comics.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obnevel.comics.R;
import com.obnevel.comics.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;

public class InterestBubbleView extends FrameLayout {
	private boolean editable = true;
	private InterestBubbleEdit bubbleEdit;
	private ImageView bubbleBkg;
	private Handler handler = new Handler();
	/**
	 * Times of the latest ACTION_DOWNs, oldest first; recordTap keeps at most two.
	 */
	private List<Long> tapTimes = new LinkedList<Long>();
	private BubbleLongPressTask longPressTask;
	/**
	 * Drag anchor in raw coordinates. Both values at zero means unset, and the next single-finger
	 * event sets them.
	 */
	private float lastRawX, lastRawY;
	private View bubbleParent;
	Rect editBounds = new Rect();
	/**
	 * Container-to-edit size ratios taken by updateRatios on the first sizing; the scale methods
	 * restore these ratios.
	 */
	private float initialWidthRatio;
	private float initialHeightRatio;
	/**
	 * Container scale when the current pinch began; reset to 1 whenever a single finger touches.
	 */
	private float baseScale = 1;
	/**
	 * Null until the first drag; afterwards it holds the container's dragged bounds.
	 */
	private Rect bubbleRect;
	/**
	 * Finger distance at the start of a pinch; 0 means no pinch is in progress.
	 */
	private double initialSpan;
	private DoubleClickListener doubleClickListener = new DefaultDoubleClickListener(
			this);

	public InterestBubbleView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * On-screen width of the edit text: its width times its own scale and the container's scale.
	 */
	private float scaledWidth(int editTextWidth) {
		return bubbleParent.getScaleX() * editTextWidth
				* bubbleEdit.getScaleX();
	}

	/**
	 * Scales the container so its on-screen width again equals initialWidthRatio times the text's
	 * width. The edit's own scale is divided by the same factor, so the text keeps its on-screen
	 * size. Example: ratio 1.5, container 300 wide, both scales 1, text now 250 wide: expandRatio
	 * is 1.2, container scale 1.25, edit scale 0.8, and the container shows 375 wide. Zero sizes
	 * return early, avoiding division by zero.
	 */
	void scaleBubble(int editTextWidth, int editTextHeight) {
		if (bubbleBkg.getHeight() == 0 || bubbleBkg.getWidth() == 0
				|| editTextWidth == 0 || editTextHeight == 0) {
			return;
		}
		float expandRatio = getBubbleParentWidth() / scaledWidth(editTextWidth);
		float parentScale = bubbleParent.getScaleX() * initialWidthRatio
				/ expandRatio;
		float editScale = bubbleParent.getScaleX()
				* bubbleEdit.getScaleX() / parentScale;
		bubbleEdit.setScaleX(editScale);
		bubbleEdit.setScaleY(editScale);
		bubbleParent.setScaleX(parentScale);
		bubbleParent.setScaleY(parentScale);

	}

	/**
	 * Attaches the size callback and byte-limit filter from the constructor, so both are in place
	 * before any input.
	 */
	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.interestbubble_layout, this);
		bubbleParent = findViewById(R.id.bubble_parent);
		bubbleEdit = (InterestBubbleEdit) findViewById(R.id.bubble_content);
		bubbleEdit
				.setSizeChangedCallback(new BubbleSizeListener(this));
		InputFilter[] filters = new InputFilter[]{new ByteLengthInputFilter(this)};
		bubbleEdit.setFilters(filters);
		bubbleBkg = (ImageView) findViewById(R.id.bubble_bkg);
	}

	/**
	 * Taking every event here keeps touches from reaching the edit text directly; the keyboard
	 * path replays one event to it instead.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// super.onLayout would otherwise put the container back at its layout position and undo
		// the drag.
		if (bubbleRect != null) {
			bubbleParent.layout(bubbleRect.left, bubbleRect.top,
					bubbleRect.right, bubbleRect.bottom);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When not editable, events are still consumed but ignored.
		if (editable) {
			if (ev.getPointerCount() == 2) {
				// Clearing the anchor makes the next single-finger event start a fresh drag
				// instead of jumping.
				lastRawX = lastRawY = 0;
				if (!isTwoFingerInside(ev)) {
					return true;
				}
				handlePinchZoom(ev);
			} else {
				// Clearing these makes the next pinch capture its own start span and scale.
				initialSpan = 0;
				baseScale = 1;
				if (!isInsideBubble(ev.getX(), ev.getY())) {
					return true;
				} else {
					// Sets the anchor for an event that arrives after a reset without a prior
					// DOWN.
					if (lastRawX == 0 && lastRawY == 0) {
						lastRawX = ev.getRawX();
						lastRawY = ev.getRawY();
					}
					float deltaX;
					float deltaY;
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastRawX = ev.getRawX();
						lastRawY = ev.getRawY();
						recordTap();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (isDoubleTap()) { // double click
							// Removes a still-pending keyboard task from the first tap so that it
							// does not run.
							handler.removeCallbacks(longPressTask);
							hideKeyboard();
							doubleClickListener.onDoubleClick(bubbleParent);
						} else if (isRecentTap()) { // show keyboard
							// The 300 ms delay gives a second tap time to cancel the task. A press
							// held longer than 500 ms fails isRecentTap and opens nothing.
							longPressTask = new BubbleLongPressTask(this, ev);
							handler.postDelayed(longPressTask, 300L);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						deltaX = ev.getRawX() - lastRawX;
						deltaY = ev.getRawY() - lastRawY;
						// The anchor moves only after a move is applied, so small steps add up:
						// three moves of 4 px move the bubble 12 px on the third.
						if (isSignificantMove(deltaX)
								|| isSignificantMove(deltaY)) {
							moveBubble((int) deltaX, (int) deltaY);
							lastRawX = ev.getRawX();
							lastRawY = ev.getRawY();
						}
						break;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Focuses the edit text, opens the soft keyboard and replays the stored tap to the edit text.
	 */
	void showKeyboardFor(MotionEvent ev) {
		bubbleEdit.requestFocus();
		DensityUtils.showKeyboard(getContext(), bubbleEdit);
		bubbleEdit.onTouchEvent(ev);
	}

	/**
	 * True only beyond 10 px in either direction; exactly 10 counts as no move.
	 */
	private boolean isSignificantMove(float deltaX) {
		return deltaX > 10 || deltaX < -10;
	}

	/**
	 * Matrix values 2 and 5 are the X and Y translation. With the default centre pivot this is
	 * half the size times one minus the scale, so the bounds shrink or widen to the scaled box.
	 * Example: width 200 at scale 1.5 gives -50, widening each side by 50 to 300.
	 */
	private boolean isInsideBubble(float x, float y) {
		float[] matrixVals = getMatrixValues(bubbleParent);
		editBounds.left = bubbleParent.getLeft() + (int) matrixVals[2];
		editBounds.top = bubbleParent.getTop() + (int) matrixVals[5];
		editBounds.right = bubbleParent.getRight() - (int) matrixVals[2];
		editBounds.bottom = bubbleParent.getBottom() - (int) matrixVals[5];
		if (editBounds.contains((int) x, (int) y)) {
			return true;
		}
		return false;
	}

	private float[] getMatrixValues(View view) {
		float[] matrixVals = new float[9];
		view.getMatrix().getValues(matrixVals);
		return matrixVals;
	}

	/**
	 * Uses the X scales; every setter in this class sets X and Y to the same value.
	 */
	private float scaledHeight(int editTextHeight) {
		return bubbleParent.getScaleX() * editTextHeight
				* bubbleEdit.getScaleX();
	}

	/**
	 * Runs on the first sizing. The height ratio is taken against twice the edit height, so text
	 * may reach twice its first height before scaleBubbleHeight grows the container.
	 */
	final void updateRatios() {
		try {
			initialWidthRatio = bubbleParent.getWidth() * 1.0f
					/ bubbleEdit.getWidth();
			initialHeightRatio = bubbleParent.getHeight() * 1.0f
					/ (bubbleEdit.getHeight() << 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grows the container only when the text is taller than initialHeightRatio allows; this method
	 * never shrinks it. Example: ratio 2, container 200 high: text 80 high gives 2.5 and returns
	 * early. Text 120 high gives 1.67, so the container scale becomes 1.2 and the edit scale 0.83,
	 * restoring 240, which is 2 × 120.
	 */
	final void scaleBubbleHeight(int editTextWidth, int editTextHeight) {
		if (bubbleBkg.getHeight() == 0 || bubbleBkg.getWidth() == 0
				|| editTextWidth == 0 || editTextHeight == 0) {
			return;
		}
		float expandRatio = getBubbleParentHeight()
				/ scaledHeight(editTextHeight);
		if (expandRatio > initialHeightRatio) {
			return;
		}
		float parentScaleY = bubbleParent.getScaleX() * initialHeightRatio
				/ expandRatio;
		float editTextScaleY = bubbleParent.getScaleY()
				* bubbleEdit.getScaleY() / parentScaleY;
		bubbleEdit.setScaleX(editTextScaleY);
		bubbleEdit.setScaleY(editTextScaleY);
		bubbleParent.setScaleX(parentScaleY);
		bubbleParent.setScaleY(parentScaleY);

	}

	/**
	 * Both pointers must be inside, so a pinch that starts partly outside the bubble is ignored.
	 */
	private boolean isTwoFingerInside(MotionEvent ev) {
		return isInsideBubble(ev.getX(0), ev.getY(0))
				&& isInsideBubble(ev.getX(1), ev.getY(1));
	}

	private void hideKeyboard() {
		DensityUtils.hideKeyboard(getContext(), bubbleEdit);
	}

	/**
	 * Scale is the ratio of current span to start span times the start scale, clamped to 0.5–3. It
	 * is applied only once half the span change passes 10 px. Example: start span 200 at scale 1:
	 * span 300 gives 1.5, span 210 is ignored, span 700 clamps to 3.
	 */
	private boolean handlePinchZoom(MotionEvent ev) {
		float xDistance = ev.getX(1) - ev.getX(0);
		float yDistance = ev.getY(1) - ev.getY(0);
		if (initialSpan == 0) {
			initialSpan = Math.sqrt(xDistance * xDistance + yDistance
					* yDistance);
			baseScale = bubbleParent.getScaleX();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			double span = Math.sqrt(xDistance * xDistance + yDistance
					* yDistance);
			float deltaSpan = (float) (span - initialSpan) / 2;
			if (isSignificantMove(deltaSpan)) {
				float parentScale = (float) (span / initialSpan) * baseScale;
				if (parentScale < 0.5f) {
					parentScale = 0.5f;
				} else if (parentScale > 3) {
					parentScale = 3;
				}
				bubbleParent.setScaleX(parentScale);
				bubbleParent.setScaleY(parentScale);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}

	/**
	 * Shifts the container by the delta, keeps its size, and saves the bounds so onLayout keeps
	 * them.
	 */
	private void moveBubble(int deltaX, int deltaY) {
		int width = bubbleParent.getWidth();
		int height = bubbleParent.getHeight();
		int left = bubbleParent.getLeft() + deltaX;
		int top = bubbleParent.getTop() + deltaY;
		int right = left + width;
		int bottom = top + height;
		if (bubbleRect == null) {
			bubbleRect = new Rect();
		}
		bubbleRect.left = left;
		bubbleRect.top = top;
		bubbleRect.right = right;
		bubbleRect.bottom = bottom;
		bubbleParent.layout(bubbleRect.left, bubbleRect.top, bubbleRect.right,
				bubbleRect.bottom);
	}

	/**
	 * A double tap needs the latest DOWN at most 500 ms ago and the two recorded DOWNs less than
	 * 300 ms apart. Example: DOWNs at 1000 and 1200 and an UP at 1250 pass, since 50 ≤ 500 and 200
	 * < 300.
	 */
	private boolean isDoubleTap() {
		if (tapTimes.size() == 0) {
			return false;
		}
		return (System.currentTimeMillis() - tapTimes.get(tapTimes.size() - 1) <= 500L)
				&& tapTimes.size() > 1
				&& (tapTimes.get(tapTimes.size() - 1) - tapTimes.get(0) < 300L);
	}

	/**
	 * True when the latest DOWN was at most 500 ms ago; false when no taps are recorded.
	 */
	private boolean isRecentTap() {
		if (tapTimes.size() == 0) {
			return false;
		}
		return System.currentTimeMillis()
				- tapTimes.get(tapTimes.size() - 1) <= 500L;
	}

	/**
	 * Drops the oldest time first so the list never exceeds two entries.
	 */
	private void recordTap() {
		if (tapTimes.size() == 2) {
			tapTimes.remove(0);
		}
		tapTimes.add(System.currentTimeMillis());
	}

	/**
	 * On-screen container size: the layout size times its scale.
	 */
	private float getBubbleParentHeight() {
		return bubbleParent.getHeight() * bubbleParent.getScaleY();
	}

	private float getBubbleParentWidth() {
		return bubbleParent.getWidth() * bubbleParent.getScaleX();
	}

	/**
	 * Text made only of whitespace counts as empty.
	 */
	public boolean isTextEmpty() {
		return TextUtils.isEmpty(bubbleEdit.getText().toString().trim());
	}

	/**
	 * Enables the container's drawing cache and returns its cached bitmap.
	 */
	public Bitmap getBubbleImage() {
		bubbleParent.setDrawingCacheEnabled(true);
		return bubbleParent.getDrawingCache();
	}

	public void setDoubleClick(DoubleClickListener doubleClick) {
		doubleClickListener = doubleClick;
	}

	/**
	 * Also enables or disables the edit text, and sets black text in both cases.
	 */
	public void setEditEnable(boolean editEnable) {
		editable = editEnable;
		bubbleEdit.setEnabled(editEnable);
		bubbleEdit.setTextColor(Color.BLACK);
	}

}
