/*
 * Title bar inflated from the actionbar layout with four text items. loadConfig stores a config
 * and copies each ActionBarItem onto its view. A click maps the view back to its item in the
 * stored config, passes the item to the item listener, then passes its type to the position
 * listener. Changing an item object after loadConfig affects clicks at once, but the views only
 * after another loadConfig.
 */
package com.obnevel.comics.base.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnevel.comics.R;

/**
 * The title bar: a left item (back or title), a center title and two right items. Each item is
 * drawn from an {@link ActionBarItem} of the loaded {@link ActionBarConfig}; a click hands the
 * very item object to the listener.
 */
public class ActionBarView extends RelativeLayout implements View.OnClickListener {

	public static class ActionBarItem {
		/** 0 left, 1 right, 2 center, 3 second right. */
		public int type;
		public int state;
		public int visibility = View.VISIBLE;
		public String text;
		/**
		 * A value of 0 clears the view's background when loaded.
		 */
		public int backgoundId;
		/**
		 * A left margin in pixels; 0 leaves the layout's margin as it is.
		 */
		public int postion_l;
		public boolean isSelected;
	}

	public static class ActionBarConfig {
		public ActionBarItem leftConfig = new ActionBarItem();
		public ActionBarItem centerConfig = new ActionBarItem();
		public ActionBarItem rightConfig = new ActionBarItem();
		public ActionBarItem rightConfig00 = new ActionBarItem();
	}

	public interface OnActionBarClickListener {
		boolean onActionBarTouchEvent(ActionBarItem item);
	}

	private TextView mLeft;
	private TextView mCenter;
	private TextView mRight;
	private TextView mRight00;
	private ActionBarConfig mConfig;
	private OnActionBarClickListener mListener;
	private ActionBarClickListener mPositionListener;

	public ActionBarView(Context context) {
		super(context);
		init(context);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.actionbar, this, true);
		mLeft = (TextView) findViewById(R.id.actionbar_left);
		mCenter = (TextView) findViewById(R.id.actionbar_center);
		mRight = (TextView) findViewById(R.id.actionbar_right);
		mRight00 = (TextView) findViewById(R.id.actionbar_right00);
		mLeft.setOnClickListener(this);
		mCenter.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mRight00.setOnClickListener(this);
	}

	public static ActionBarConfig getDefaultBarConfig() {
		ActionBarConfig config = new ActionBarConfig();
		// Each slot gets a fixed type so listeners can tell the items apart. Both right items
		// start hidden, while left and center stay visible.
		config.leftConfig.type = 0;
		config.rightConfig.type = 1;
		config.centerConfig.type = 2;
		config.rightConfig00.type = 3;
		config.rightConfig.visibility = View.GONE;
		config.rightConfig00.visibility = View.GONE;
		return config;
	}

	public ActionBarConfig getActionBarConfig() {
		return mConfig;
	}

	public void loadConfig(ActionBarConfig config) {
		// The config is stored even when null, and a null config makes clicks do nothing.
		mConfig = config;
		if (config == null) {
			return;
		}
		apply(mLeft, config.leftConfig);
		apply(mCenter, config.centerConfig);
		apply(mRight, config.rightConfig);
		apply(mRight00, config.rightConfig00);
	}

	private void apply(TextView view, ActionBarItem item) {
		view.setVisibility(item.visibility);
		view.setText(item.text);
		view.setSelected(item.isSelected);
		// A zero id clears any background left by an earlier config.
		if (item.backgoundId != 0) {
			view.setBackgroundResource(item.backgoundId);
		} else {
			view.setBackgroundDrawable(null);
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// The margin applies only when the item sets one and the view's params support margins.
		if (item.postion_l != 0 && lp instanceof MarginLayoutParams) {
			((MarginLayoutParams) lp).leftMargin = item.postion_l;
			view.setLayoutParams(lp);
		}
	}

	public void setOnActionBarClickListener(OnActionBarClickListener listener) {
		mListener = listener;
	}

	public void setOnActionBarClickListener(ActionBarClickListener listener) {
		mPositionListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mConfig == null) {
			return;
		}
		// Any view other than the three compared is the second right item.
		ActionBarItem item = v == mLeft ? mConfig.leftConfig : v == mCenter ? mConfig.centerConfig
				: v == mRight ? mConfig.rightConfig : mConfig.rightConfig00;
		if (mListener != null) {
			// The item listener's return value is ignored, and both listeners are called when set.
			mListener.onActionBarTouchEvent(item);
		}
		if (mPositionListener != null) {
			mPositionListener.onActionBarClick(item.type);
		}
	}
}
