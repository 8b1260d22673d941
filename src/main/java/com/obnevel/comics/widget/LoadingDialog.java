/*
 * Dialog whose content is chosen at its first show: the picture source chooser if an item listener
 * has been set by then, otherwise the loading layout with a message. Tapping an item dismisses the
 * dialog through ItemClick before the listener is called; cancel passes -1 and calls nothing.
 */
package com.obnevel.comics.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obnevel.comics.R;

/**
 * Two uses: a progress dialog with a message, or (once an item listener is set) a chooser between
 * camera and album. The chooser reports ITEM_CAMERA or ITEM_ALBUM as "which" and closes itself.
 */
public class LoadingDialog extends Dialog {

	public static final int ITEM_CAMERA = 0;

	public static final int ITEM_ALBUM = 1;

	private String message;

	private TextView messageView;

	private DialogInterface.OnClickListener itemListener;

	/**
	 * Set at the first show; later shows keep the content built then, so the listener must be set
	 * before the first show.
	 */
	private boolean built;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(String message) {
		this.message = message;
		// Before the first show, the message is only stored and is applied when the loading layout
		// is built; in chooser mode messageView stays null.
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setLoadingText(String text) {
		setMessage(text);
	}

	public void attachActivity(Activity activity) {
		setOwnerActivity(activity);
	}

	public void bindActivity(Activity activity) {
		attachActivity(activity);
	}

	public void setItemListener(DialogInterface.OnClickListener listener) {
		itemListener = listener;
	}

	public void setOnPickListener(DialogInterface.OnClickListener listener) {
		setItemListener(listener);
	}

	@Override
	public void show() {
		if (!built) {
			built = true;
			if (itemListener != null) {
				setContentView(R.layout.dialog_picture_source);
				findViewById(R.id.picture_source_camera).setOnClickListener(new ItemClick(this, ITEM_CAMERA));
				findViewById(R.id.picture_source_album).setOnClickListener(new ItemClick(this, ITEM_ALBUM));
				findViewById(R.id.picture_source_cancel).setOnClickListener(new ItemClick(this, -1));
			} else {
				setContentView(R.layout.dialog_loading);
				messageView = (TextView) findViewById(R.id.loading_message);
				if (message != null) {
					messageView.setText(message);
				}
			}
		}
		super.show();
	}

	final void onItem(int which) {
		// Dismisses first, so the listener runs with the dialog already closed.
		dismiss();
		if (which >= 0 && itemListener != null) {
			itemListener.onClick(this, which);
		}
	}
}

/**
 * Click listener bound to one item number, forwarding taps to LoadingDialog.onItem.
 */
class ItemClick implements View.OnClickListener {
	final LoadingDialog dialog;
	private final int which;

	ItemClick(LoadingDialog dialog, int which) {
		this.dialog = dialog;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		dialog.onItem(which);
	}
}
