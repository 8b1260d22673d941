/*
 * Draws a horizontal row of equal circles, with the one at selectedIndex in the selected color and
 * the rest in the unselected color. Size, spacing, colors and alignment come from XML attributes,
 * read once in the two attribute-taking constructors. The caller supplies the number of dots and
 * the selected index through the setters. Neither setter redraws, so new values only show on the
 * next onDraw.
 */
package com.obnevel.comics.caobar.tucao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obnevel.comics.Styleable;

/**
 * <p>抽象成圆点样式的viewPager</p>
 */
public class DotView extends View {

	/**
	 * A single Paint is reused for every circle, with only its color changed per dot.
	 */
	private Paint paint = new Paint();

	private int count;

	private int selectedIndex;// 当前位置

	private int selectedColor;

	private int unselectedColor;

	private float dotSize;

	private float dotSpacing;

	private int alignment;// 显示位置 STANDARD_DOT_ALIGNMENT_LEFT:0

							// STANDARD_DOT_ALIGNMENT_RIGHT:1

							// STANDARD_DOT_ALIGNMENT_CENTER:2

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	/**
	 * This constructor reads no attributes, so the colors stay 0, size and spacing stay 0, and
	 * alignment stays 0, which means left. With a dot size of 0 every circle has radius 0.
	 */
	public DotView(Context context) {
		super(context);
	}

	/**
	 * Initializes dots based on attributes in xml
	 */
	private void readAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		// Attribute indexes 0 to 4 follow the order in Styleable.DotView. The defaults are a
		// transparent selected color, a gray unselected color, 10 pixels for size and spacing, and
		// alignment 2, which is centered.
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.DotView, defStyle, 0);
		selectedColor = a.getColor(0,
				Color.TRANSPARENT);
		unselectedColor = a.getColor(
				1, Color.GRAY);
		dotSize = a.getDimension(2, 10);
		dotSpacing = a.getDimension(3, 10);
		alignment = a.getInteger(4,
				2);
		a.recycle();
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		float cx = 0;
		// Span of the whole row. For example, 3 dots of size 10 with spacing 10 give 30 + 20 = 50.
		// With a count of 0 the loop below draws nothing.
		final float totalWidth = count * dotSize + (count - 1) * dotSpacing;
		float pointWidth = dotSize;
		for (int i = 0; i < count; i++) {
			if (i == selectedIndex) {
				paint.setColor(selectedColor);
			} else {
				paint.setColor(unselectedColor);
			}
			// height / 2 is integer division, so for an odd height the center is rounded down.
			float cy = height / 2;
			if (alignment == 2) {
				// The row is centered. For width 100 and a row of 50, it starts at 25, so the dot
				// centers fall at 30, 50 and 70.
				cx = ((width - totalWidth) / 2) + pointWidth / 2
						+ (dotSpacing + pointWidth) * i;
			} else if (alignment == 0) {
				cx = pointWidth / 2 + (dotSpacing + pointWidth) * i;
			} else if (alignment == 1) {
				// The row is measured from the right edge. With width 100, size 10 and spacing 10,
				// dot 0 of 3 lands at 100 - (5 + 20 * 2) = 55, and the last dot at 95.
				cx = width - (pointWidth / 2 + (dotSpacing + pointWidth)
						* (count - 1 - i));
			}
			canvas.drawCircle(cx, cy, dotSize / 2, paint);
		}
	}

	public void setCount(int dots) {
		count = dots;
	}

	public void setSelected(int index) {
		selectedIndex = index;
	}
}
