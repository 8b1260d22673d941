/*
 * Marks a run of text in CreateCaobarActivity as a link: a tap opens the activity's protocol
 * dialog, and the text is drawn in color_333333 with an underline.
 */
package com.obnevel.comics.read.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnevel.comics.R;

class ClickableLinkSpan extends ClickableSpan {
	final CreateCaobarActivity activity;

	ClickableLinkSpan(CreateCaobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.showProtocolDialog();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(activity.getResources().getColor(R.color.color_333333));
		ds.setUnderlineText(true);
	};
}
