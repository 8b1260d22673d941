/*
 * Custom view that draws a ring of fixed diameter, a progress arc starting at the top, and a pause
 * or download glyph chosen by mode. setProgress and setMode only store values and redraw. A tap
 * flips the mode itself and then notifies the listener, while setMode never notifies. Colors,
 * strokes and diameter come from XML attributes with density-based defaults.
 */
package com.obnevel.comics.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obnevel.comics.R;

/**
 * Round download button: a ring with the progress arc and a pause mark while downloading (mode 1),
 * a download arrow while paused (mode 2). A tap switches the mode and tells the listener.
 */
public class DownloadProgress extends View implements View.OnClickListener {

	public static final int MODE_DOWNLOADING = 1;

	public static final int MODE_PAUSED = 2;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pausePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint downloadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int diameter;
	private int mode = MODE_PAUSED;
	private int progress;
	private int max;
	private OnModeChangeListener listener;

	public DownloadProgress(Context context) {
		this(context, null);
	}

	public DownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Defaults when an attribute is absent: a 30 dp diameter and 2 dp strokes.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.downloadprogress);
		diameter = a.getDimensionPixelSize(R.styleable.downloadprogress_diameter, (int) (30 * density));
		setup(circlePaint, a.getColor(R.styleable.downloadprogress_circle_color, 0xffdddddd),
				a.getDimension(R.styleable.downloadprogress_circle_stroke, 2 * density));
		setup(outPaint, a.getColor(R.styleable.downloadprogress_out_color, 0xffff7e00),
				a.getDimension(R.styleable.downloadprogress_out_stroke, 2 * density));
		setup(pausePaint, a.getColor(R.styleable.downloadprogress_pause_color, 0xffff7e00),
				a.getDimension(R.styleable.downloadprogress_pause_stroke, 2 * density));
		setup(downloadPaint, a.getColor(R.styleable.downloadprogress_download_color, 0xff999999),
				a.getDimension(R.styleable.downloadprogress_download_stroke, 2 * density));
		// The TypedArray must be recycled once the values have been read.
		a.recycle();
		setOnClickListener(this);
	}

	private static void setup(Paint paint, int color, float stroke) {
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
		// Stroke style, so the circle and arc are drawn as outlines, not filled discs.
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setOnModeChangeListener(OnModeChangeListener listener) {
		this.listener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public void setProgress(int progress, int max) {
		this.progress = progress;
		this.max = max;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		mode = mode == MODE_DOWNLOADING ? MODE_PAUSED : MODE_DOWNLOADING;
		invalidate();
		if (listener != null) {
			// The listener receives the new mode after the view has already switched.
			listener.onModeChanged(mode);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize uses the diameter unless the parent's spec is exact or smaller.
		setMeasuredDimension(resolveSize(diameter, widthMeasureSpec), resolveSize(diameter, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the wider stroke so the outline is not clipped: a 60 px view with 4 px strokes
		// gives r = 26.
		float r = Math.min(cx, cy) - Math.max(circlePaint.getStrokeWidth(), outPaint.getStrokeWidth());
		canvas.drawCircle(cx, cy, r, circlePaint);
		// Skipped when max is 0, which also avoids dividing by zero.
		if (max > 0) {
			oval.set(cx - r, cy - r, cx + r, cy + r);
			// Sweeps clockwise from -90, the top, with progress clamped to max: 30 of 120 gives a
			// 90-degree arc.
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, outPaint);
		}
		// The glyphs scale with the ring. The pause bars sit s/2 either side of the center, and
		// the arrow is a stem plus two strokes meeting at its tip; all are 2s tall.
		float s = r / 3;
		if (mode == MODE_DOWNLOADING) {
			canvas.drawLine(cx - s / 2, cy - s, cx - s / 2, cy + s, pausePaint);
			canvas.drawLine(cx + s / 2, cy - s, cx + s / 2, cy + s, pausePaint);
		} else {
			canvas.drawLine(cx, cy - s, cx, cy + s, downloadPaint);
			canvas.drawLine(cx - s, cy, cx, cy + s, downloadPaint);
			canvas.drawLine(cx + s, cy, cx, cy + s, downloadPaint);
		}
	}
}
