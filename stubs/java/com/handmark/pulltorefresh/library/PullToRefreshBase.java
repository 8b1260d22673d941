// Stand-in for the customised Android-PullToRefresh 1.x (no served jar): pull down to refresh, pull up for more.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header and footer are plain text labels here, grown by padding as the finger moves; the library
 * scrolls the whole view and shows animated loading layouts instead.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
	/** Called with getCurrentRefreshMode() 1 after a pull down, 2 after a pull up; with none set, a pull ends at once. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	static final int MODE_PULL_UP_TO_REFRESH = 2;

	final T refreshableView;
	final TextView header;
	final TextView footer;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListener listener;
	private int currentMode = MODE_PULL_DOWN_TO_REFRESH;
	private int pulling;
	private boolean refreshing;
	private float startY;
	private String pullTime;
	private String shownTime;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	/**
	 * The AttributeSet is only passed on and no pull mode is read, so both pull directions are
	 * always on; the library reads its mode from XML and defaults to pull down only.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setPadding(0, 0, 0, 0);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		header = label(context);
		footer = label(context);
		addViews(refreshableView, header, footer);
	}

	private static TextView label(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(0xff888888);
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Header above and footer below the list view; the list version puts them inside the list. */
	void addViews(T view, View top, View bottom) {
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		refreshableView.setOnScrollListener(scrollListener);
	}

	public int getCurrentRefreshMode() {
		return currentMode;
	}

	public void setPullTime(String pullTime) {
		this.pullTime = pullTime;
	}

	/** Shows the label given to setPullTime under the pull-down text. */
	public void setPullTimeData() {
		shownTime = pullTime;
	}

	/** Shows the pull-down refreshing state without calling the listener. */
	public void setRefreshing() {
		setRefreshing(true);
	}

	public void setRefreshing(boolean doScroll) {
		refreshing = true;
		currentMode = MODE_PULL_DOWN_TO_REFRESH;
		show(header, "正在刷新…", 0);
		if (doScroll)
			refreshableView.setSelection(0);
	}

	public void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	private void show(TextView label, String text, int extra) {
		int pad = Math.min(extra, threshold * 2) / 2 + threshold / 4;
		label.setPadding(0, pad, 0, pad);
		label.setText(label == header && shownTime != null ? text + "\n" + shownTime : text);
		label.setVisibility(View.VISIBLE);
	}

	private boolean atTop() {
		T v = refreshableView;
		return v.getChildCount() == 0
				|| (v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop());
	}

	private boolean atBottom() {
		T v = refreshableView;
		int n = v.getChildCount();
		return n == 0 || (v.getLastVisiblePosition() == v.getCount() - 1
				&& v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			pulling = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - startY;
			if (dy > touchSlop && atTop())
				pulling = MODE_PULL_DOWN_TO_REFRESH;
			else if (dy < -touchSlop && atBottom())
				pulling = MODE_PULL_UP_TO_REFRESH;
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0 || refreshing)
			return super.onTouchEvent(event);
		int distance = (int) Math.abs(event.getY() - startY);
		boolean enough = distance / 2 > threshold;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling == MODE_PULL_DOWN_TO_REFRESH)
				show(header, enough ? "松开立即刷新" : "下拉刷新", distance);
			else
				show(footer, enough ? "松开加载更多" : "上拉加载更多", distance);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int mode = pulling;
			pulling = 0;
			if (enough && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
				refreshing = true;
				currentMode = mode;
				show(mode == MODE_PULL_DOWN_TO_REFRESH ? header : footer,
						mode == MODE_PULL_DOWN_TO_REFRESH ? "正在刷新…" : "正在加载…", 0);
				listener.onRefresh();
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return true;
	}
}
