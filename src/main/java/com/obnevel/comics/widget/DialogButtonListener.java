/*
 * Two-button click callbacks, each given the dialog and the tapped view so the handler can dismiss
 * the dialog.
 */
package com.obnevel.comics.widget;

import android.app.Dialog;
import android.view.View;

/**
 * Button callbacks of AbstractNormalDialog: the left button is the negative one, the right button
 * the positive one.
 */
public interface DialogButtonListener {

	void onNegativeClick(Dialog dialog, View view);

	void onPositiveClick(Dialog dialog, View view);
}
