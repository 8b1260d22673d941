/*
 * Base for two-button dialogs: the constructor inflates a shared layout, inserts the subclass's
 * body view into its body container, and wires the left and right buttons to report negative and
 * positive clicks to an optional callback. Subclasses supply the body through createBodyView, and
 * callers set the title and callback after construction.
 */
package com.obnevel.comics.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;

public abstract class AbstractNormalDialog extends Dialog {

	protected ViewGroup bodyContainer;
	protected TextView titleView;
	protected TextView rightButton;
	protected TextView leftButton;
	DialogButtonListener callback;

	public AbstractNormalDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	/**
	 * Called from initView during the constructor, so a subclass's own fields are not yet
	 * initialized when it runs.
	 */
	public abstract View createBodyView();

	public void setCallback(DialogButtonListener callback) {
		this.callback = callback;
	}

	public void initView() {

		View container = LayoutInflater.from(getContext()).inflate(R.layout.abstract_normal_dialog, null);
		bodyContainer = (ViewGroup) container.findViewById(R.id.dialog_body);
		bodyContainer.addView(createBodyView());

		titleView = (TextView) container.findViewById(R.id.dialog_title);

		leftButton = (TextView) container.findViewById(R.id.btn_left);
		rightButton = (TextView) container.findViewById(R.id.btn_right);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no callback set, a click does nothing and does not dismiss the dialog.
				if (callback != null) {
					callback.onNegativeClick(AbstractNormalDialog.this, view);
				}
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.onPositiveClick(AbstractNormalDialog.this, view);
				}
			}
		});

		setContentView(container, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

}
