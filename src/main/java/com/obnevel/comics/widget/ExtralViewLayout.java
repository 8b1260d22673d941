/*
 * Frame that inflates one layout into itself and switches between a progress view and a message
 * with a button. setLoading drives all three views, and the other loading setters just forward to
 * it.
 */
package com.obnevel.comics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevel.comics.R;

/**
 * Overlay shown over a list while it loads, is empty or failed: a progress bar, or a message with
 * a retry button. Starts in the loading state.
 */
public class ExtralViewLayout extends FrameLayout {

	private View progress;

	private TextView textView;

	private Button button;

	public ExtralViewLayout(Context context) {
		super(context);
		init(context);
	}

	public ExtralViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Attached to this frame, so the views can be found right after inflating.
		LayoutInflater.from(context).inflate(R.layout.extral_view_layout, this, true);
		progress = findViewById(R.id.extral_progress);
		textView = (TextView) findViewById(R.id.extral_text);
		button = (Button) findViewById(R.id.extral_button);
		setLoading(true);
	}

	public Button getButton() {
		return button;
	}

	public TextView getTextView() {
		return textView;
	}

	/** true: only the progress bar; false: the message and the button. */
	public void setLoading(boolean loading) {
		progress.setVisibility(loading ? VISIBLE : GONE);
		textView.setVisibility(loading ? GONE : VISIBLE);
		// The button follows the message, so setButtonVisible must be called after any setLoading
		// call to keep a hidden button hidden.
		button.setVisibility(loading ? GONE : VISIBLE);
	}

	public void showLoading(boolean loading) {
		setLoading(loading);
	}

	public void setLoadingVisible(boolean loading) {
		setLoading(loading);
	}

	public void setButtonVisible(int visibility) {
		// Changes only the button; the text and progress views stay as they are.
		button.setVisibility(visibility);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
