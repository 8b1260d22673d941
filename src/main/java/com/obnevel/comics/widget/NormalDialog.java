/*
 * A two-button message dialog with a main message and a second message line. The constructor
 * inflates the layout and routes each button through its own forwarder to one shared listener,
 * which is read at click time; the setters then fill the texts. showMessage2 only makes the second
 * line visible, and nothing here hides it again. Clicking a button does not dismiss the dialog by
 * itself.
 */
package com.obnevel.comics.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnevel.comics.R;

public class NormalDialog extends Dialog {
	/**
	 * Package-visible so the two forwarders can read it; may stay null, in which case clicks are
	 * ignored.
	 */
	NormalDialogClickListener clickListener;
	private TextView leftButton, rightButton, messageView, message2View;

	public NormalDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	/**
	 * Factory that applies the common dim-black dialog theme.
	 */
	public static NormalDialog createNormalDialog(Context context) {
		NormalDialog dialog = new NormalDialog(context, R.style.common_dialog_dim_black);
		return dialog;
	}

	public void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.normal_dialog, null);
		leftButton = (TextView) contentView.findViewById(R.id.btn_left);
		rightButton = (TextView) contentView.findViewById(R.id.btn_right);
		messageView = (TextView) contentView.findViewById(R.id.dialog_msg);
		message2View = (TextView) contentView.findViewById(R.id.dialog_msg2);

		leftButton.setOnClickListener(new NormalDialogLeftClickForwarder(this));
		rightButton.setOnClickListener(new NormalDialogRightClickForwarder(this));

		addContentView(contentView, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMessage2TextSize(float size) {
		message2View.setTextSize(size);
	}

	/**
	 * 设置点击监听
	 * @param clickListener 想要完成的功能
	 */
	public void setClickListener(NormalDialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setLeftText(CharSequence text) {
		leftButton.setText(text);
	}

	public void showMessage2() {
		message2View.setVisibility(View.VISIBLE);
	}

	public void setRightText(CharSequence text) {
		rightButton.setText(text);
	}

	public void setMessageText(CharSequence text) {
		messageView.setText(text);
	}

	public void setMessage2Text(CharSequence text) {
		message2View.setText(text);
	}

}
