/*
 * Filters the bubble's edit text so that typed or pasted input is shortened until the whole
 * resulting content fits the byte limit.
 */
package com.obnevel.comics.reader.view;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Trims the input so the resulting text stays within 64 bytes in GBK.
 */
class ByteLengthInputFilter implements InputFilter {
	final InterestBubbleView bubble;

	ByteLengthInputFilter(InterestBubbleView bubble) {
		this.bubble = bubble;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {
			boolean chop = true;
			// Each pass builds the text as it would look after the edit and drops the last
			// inserted character if the text is too long. For example, with 63 bytes already
			// present, inserting "ab" gives 65 bytes, so only "a" is returned.
			do {
				SpannableStringBuilder strBuilder = new SpannableStringBuilder(
						dest);
				strBuilder.replace(dstart, dend, source.subSequence(start, end));
				chop = strBuilder.toString().getBytes("GBK").length > 64;
				if (chop) {
					end--;
					source = source.subSequence(start, end);
				}
			} while (chop);
		} catch (UnsupportedEncodingException e) {
			Log.e("InterestBubbleView",
					"InputFilter has unsupportedEncodingException");
			// The empty result rejects the insertion when the encoding is unavailable.
			source = "";
		}
		return source;
	}
}
