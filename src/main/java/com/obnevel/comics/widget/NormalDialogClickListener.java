/*
 * Receives the dialog and the pressed button for each side of a two-button dialog.
 */
package com.obnevel.comics.widget;

import android.app.Dialog;
import android.view.View;

public interface NormalDialogClickListener {
	void onLeftClick(Dialog dialog, View button);
	void onRightClick(Dialog dialog, View button);
}
