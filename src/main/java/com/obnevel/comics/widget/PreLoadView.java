/*
 * A panel that covers content while it loads: showLoading shows only the progress bar, and
 * showError hides it and shows a hint, a retry button and a text with a clickable link. Retry
 * clicks go to one listener through onClick; link clicks go through a span to a second,
 * package-visible listener. The panel consumes every touch that reaches it.
 */
package com.obnevel.comics.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.base.utils.Log;

public class PreLoadView extends LinearLayout implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView hintView;
	private TextView tryButton;
	private TextView gotoView;

	private PreLoadClickListener tryButtonListener;
	/**
	 * Package-visible because the goto span reads it when the link is clicked.
	 */
	PreLoadClickListener gotoListener;

	public PreLoadView(Context context) {
		super(context);
		initUI(context);
	}

	private void initUI(Context context) {
		Log.i("PreLoadViewLayout", "initUI(context)");
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.preloadview_layout, this, true);
		progressBar = (ProgressBar) rootView.findViewById(R.id.preload_progressbar);
		hintView = (TextView) rootView.findViewById(R.id.preload_hint);
		tryButton = (TextView) rootView.findViewById(R.id.preload_btn);
		tryButton.setOnClickListener(this);
		gotoView = (TextView) rootView.findViewById(R.id.preload_goto);
		gotoView.setText(buildGotoText());
		// Needed for the clickable span to receive clicks; the transparent highlight hides the
		// pressed-state background.
		gotoView.setMovementMethod(LinkMovementMethod.getInstance());
		gotoView.setHighlightColor(Color.TRANSPARENT);
	}

	private CharSequence buildGotoText() {
		SpannableStringBuilder tvt = new SpannableStringBuilder();
		String title = getResources().getString(R.string.my_download);
		String gotoStr = getResources().getString(R.string.preload_goto, title);
		tvt.append(gotoStr);
		PreLoadGotoSpan gotoSpan = new PreLoadGotoSpan(this);
		// The formatted string must contain the title, or indexOf returns -1 and setSpan throws;
		// the span covers the first occurrence, e.g. a title at index 3 with length 4 gives the
		// range 3 to 7.
		int ss = gotoStr.indexOf(title);
		int ee = gotoStr.indexOf(title);
		// With EXCLUSIVE_INCLUSIVE, text inserted right after the title would also fall inside the
		// span.
		tvt.setSpan(gotoSpan, ss, ee + title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return tvt;
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		tryButton.setVisibility(View.GONE);
		gotoView.setVisibility(View.GONE);
	}

	public void showError() {
		progressBar.setVisibility(View.GONE);
		hintView.setVisibility(View.VISIBLE);
		tryButton.setVisibility(View.VISIBLE);
		gotoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preload_btn:
			if (tryButtonListener != null) {
				tryButtonListener.onButtonClick(v);
			}
			break;
		default:
			break;
		}
	}

	// 拦截TouchEvent
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v("PreLoadViewLayout", "onTouchEvent()");
		// Returning true consumes the touch so it does not reach views behind the panel.
		return true;
	}

	public void setGotoOnClick(PreLoadClickListener gotoListener) {
		this.gotoListener = gotoListener;
	}

	public void setTryButtonOnClick(PreLoadClickListener tryButtonListener) {
		this.tryButtonListener = tryButtonListener;
	}

}
