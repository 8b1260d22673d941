/*
 * Shows a message in a plain alert dialog built from a simple layout.
 */
package com.obnevel.comics.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obnevel.comics.R;

public class DialogHelper {

	/**
	 * Returns the dialog already shown; if inflating, building or showing throws, the stack trace
	 * is printed and null is returned, so callers must check for null before using it.
	 */
	public static Dialog showMessageDialog(Context context, String message, boolean cancelable) {
		Dialog dialog = null;
		try {
			View view = LayoutInflater.from(context).inflate(R.layout.simple_dialog, null);
			TextView textView = (TextView) view.findViewById(R.id.msg_view);
			textView.setText(message);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(view);
			builder.setCancelable(cancelable);
			dialog = builder.create();
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			dialog = null;
		}
		return dialog;

	}
}
