// Stand-in for the customised Android-PullToRefresh 1.x (no served jar): a ListView with one header row (pull down) and one footer row (pull up).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	void addViews(ListView view, View top, View bottom) {
		view.setHeaderDividersEnabled(false);
		view.setFooterDividersEnabled(false);
		// Wrapped, because a gone list row still takes its height.
		view.addHeaderView(wrap(top), null, false);
		view.addFooterView(wrap(bottom), null, false);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private View wrap(View label) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return frame;
	}
}
