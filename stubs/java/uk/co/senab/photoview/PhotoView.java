// Stand-in for PhotoView (zoomable image view, no served jar): pinch and double-tap zoom, drag when zoomed, tap listener.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private final Matrix base = new Matrix();
	private final Matrix current = new Matrix();
	private float zoom = 1f;
	private PhotoViewAttacher.OnViewTapListener tapListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null)
					tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles between 1x and 2x, unlike PhotoView, which steps through
				// medium, maximum and minimum scale.
				if (zoom > 1.01f) {
					zoom = 1f;
					current.set(base);
					PhotoView.super.setImageMatrix(current);
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (zoom <= 1.01f)
					return false;
				// Dragging is not held at the image edges, unlike PhotoView, which keeps the
				// picture against the view's bounds.
				current.postTranslate(-dx, -dy);
				PhotoView.super.setImageMatrix(current);
				return true;
			}
		});
	}

	void zoomBy(float factor, float x, float y) {
		float next = Math.max(1f, Math.min(3f, zoom * factor));
		factor = next / zoom;
		zoom = next;
		current.postScale(factor, factor, x, y);
		super.setImageMatrix(current);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		tapListener = listener;
	}

	/** A matrix set from outside becomes the unzoomed state. */
	@Override
	public void setImageMatrix(Matrix matrix) {
		base.set(matrix);
		current.set(matrix);
		zoom = 1f;
		super.setImageMatrix(current);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(zoom > 1.01f || event.getPointerCount() > 1);
		return true;
	}
}
