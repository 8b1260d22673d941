package com.obnevel.comics.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevel.comics.R;

/**
 * ListView with a pull-down header and a load-more footer. Mode bits: MODE_LOAD_MORE asks the
 * OnLoadListener for the next page when the last row shows; MODE_PULL_DOWN lets the header be
 * pulled down and, once released past its height, also calls the listener. finishLoading ends a
 * request; its argument says whether more pages may follow (footer stays) or not.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	public static final int MODE_NONE = 0;

	public static final int MODE_LOAD_MORE = 1;

	public static final int MODE_PULL_DOWN = 2;

	private View header;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerTips;
	private int headerHeight;

	private View footer;
	private TextView footerTips;

	private int mode = MODE_NONE;
	private OnLoadListener onLoadListener;
	private boolean loading;
	private boolean hasMore = true;
	private float downY = -1;
	private boolean readyToRelease;

	public PullListView(Context context) {
		super(context);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pulllistview_header, this, false);
		headerArrow = (ImageView) header.findViewById(R.id.header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.header_progressBar);
		headerTips = (TextView) header.findViewById(R.id.header_tips);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		addHeaderView(header, null, false);

		View footerRoot = inflater.inflate(R.layout.pulllistview_footer, this, false);
		footer = footerRoot.findViewById(R.id.relative_footer);
		footerTips = (TextView) footerRoot.findViewById(R.id.tv_footer_tips);
		addFooterView(footerRoot, null, false);
		footer.setVisibility(View.GONE);
		super.setOnScrollListener(this);
	}

	public void setMode(int mode) {
		this.mode = mode;
		footer.setVisibility((mode & MODE_LOAD_MORE) != 0 && hasMore ? View.VISIBLE : View.GONE);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void finishLoading(boolean more) {
		loading = false;
		hasMore = more;
		footerTips.setText(R.string.pulllistview_load_more);
		footer.setVisibility((mode & MODE_LOAD_MORE) != 0 && more ? View.VISIBLE : View.GONE);
		headerProgress.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		headerTips.setText(R.string.pulllistview_pull_down);
		setHeaderPadding(-headerHeight);
	}

	private void startLoading() {
		if (loading || onLoadListener == null) {
			return;
		}
		loading = true;
		onLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((mode & MODE_LOAD_MORE) != 0 && hasMore && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1 && !loading && onLoadListener != null) {
			footer.setVisibility(View.VISIBLE);
			footerTips.setText(R.string.pulllistview_loading);
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((mode & MODE_PULL_DOWN) != 0 && !loading) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					int pulled = (int) ((ev.getY() - downY) / 2);
					if (pulled > 0) {
						setHeaderPadding(pulled - headerHeight);
						boolean ready = pulled >= headerHeight;
						if (ready != readyToRelease) {
							readyToRelease = ready;
							headerTips.setText(ready ? R.string.pulllistview_release : R.string.pulllistview_pull_down);
							RotateAnimation turn = new RotateAnimation(ready ? 0 : 180, ready ? 180 : 360,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							turn.setDuration(200);
							turn.setFillAfter(true);
							headerArrow.startAnimation(turn);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0) {
					downY = -1;
					if (readyToRelease && onLoadListener != null) {
						setHeaderPadding(0);
						headerArrow.clearAnimation();
						headerArrow.setVisibility(View.GONE);
						headerProgress.setVisibility(View.VISIBLE);
						headerTips.setText(R.string.pulllistview_loading);
						startLoading();
					} else {
						setHeaderPadding(-headerHeight);
					}
					readyToRelease = false;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}
}
