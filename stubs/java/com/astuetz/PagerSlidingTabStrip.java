// Stand-in for PagerSlidingTabStrip (no served jar): equal-width tabs (title, optional icon from IconTabProvider) that follow a ViewPager.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends LinearLayout {
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private int position;
	private float offset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		// Indicator colour and 3 dp height are fixed in this stub; the library reads them from its
		// pstsIndicatorColor and pstsIndicatorHeight attributes.
		paint.setColor(0xffff6600);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int p, float o, int px) {
				position = p;
				offset = o;
				invalidate();
				if (delegate != null)
					delegate.onPageScrolled(p, o, px);
			}

			public void onPageSelected(int p) {
				position = p;
				offset = 0f;
				select();
				if (delegate != null)
					delegate.onPageSelected(p);
			}

			public void onPageScrollStateChanged(int state) {
				if (delegate != null)
					delegate.onPageScrollStateChanged(state);
			}
		});
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	/** Rebuilds the tabs from the pager's adapter (titles may have changed). */
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without adapter gives no tabs here, unlike the library, whose setViewPager
		// throws IllegalStateException.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			int icon = adapter instanceof IconTabProvider ? ((IconTabProvider) adapter).getPageIconResId(i) : -1;
			if (icon > 0)
				tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		position = pager.getCurrentItem();
		select();
	}

	private void select() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == position);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() == 0)
			return;
		View tab = getChildAt(Math.min(position, getChildCount() - 1));
		float left = tab.getLeft() + offset * tab.getWidth();
		canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), paint);
	}

	/** The adapter gives each tab an icon; -1 means a tab without icon. */
	public interface IconTabProvider {
		int getPageIconResId(int position);
	}
}
